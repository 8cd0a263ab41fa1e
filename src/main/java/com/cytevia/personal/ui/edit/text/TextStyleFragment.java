/*
 * Bold, italic, underline and line-through control for a text element. refreshValues copies
 * weight, style and decoration from the element's css into local fields and selects the matching
 * icons. Each click toggles one field, restyles the shared edit text through TextStyleHelper,
 * writes the value back to css (creating css if absent) and refreshes the icons. Underline and
 * line-through share one decoration field, so choosing one replaces the other.
 */
package com.cytevia.personal.ui.edit.text;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PageItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TextStyleFragment extends BaseTextControlFragment implements
		View.OnClickListener {

	/**
	 * 粗体
	 */
	private String fontWeight;

	/**
	 * 斜体
	 */
	private String fontStyle;

	@BindView(R.id.iv_bold)
	ImageView ivBold;
	@BindView(R.id.iv_italic)
	ImageView ivItalic;
	/**
	 * 下划线，删除线
	 */
	private String textDecoration;
	@BindView(R.id.iv_underline)
	ImageView ivUnderline;
	@BindView(R.id.iv_line_through)
	ImageView ivLineThrough;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_text_style;
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void setListener() {
		ivBold.setOnClickListener(this);
		ivItalic.setOnClickListener(this);
		ivUnderline.setOnClickListener(this);
		ivLineThrough.setOnClickListener(this);
	}

	@Override
	protected void refreshValues() {
		// With no css the fields are reset to unset.
		if (element.getCss() != null) {
			fontWeight = element.getCss().getFontWeight();
			fontStyle = element.getCss().getFontStyle();
			textDecoration = element.getCss().getTextDecoration();
		} else {
			fontWeight = null;
			fontStyle = null;
			textDecoration = null;
		}

		updateIconStates();
	}

	private void updateIconStates() {
		// Only the exact values bold, italic, underline and line-through select an icon; any other
		// stored value, such as normal, leaves the icon unselected.
		ivBold.setSelected(fontWeight != null && fontWeight.equals("bold"));
		ivItalic.setSelected(fontStyle != null && fontStyle.equals("italic"));
		ivUnderline.setSelected(textDecoration != null && textDecoration.equals("underline"));
		ivLineThrough.setSelected(textDecoration != null && textDecoration.equals("line-through"));
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_bold:// 粗体
			toggleBold();
			break;
		case R.id.iv_italic:// 斜体
			toggleItalic();
			break;

		case R.id.iv_underline:// 下划线
			toggleTextDecoration("underline");
			break;
		case R.id.iv_line_through:// 删除线
			toggleTextDecoration("line-through");
			break;
		default:
			break;
		}
	}

	/**
	 * 切换下划线和删除线
	 */
	private void toggleTextDecoration(String which) {
		// Tapping the active decoration clears it to null; tapping the other one switches to it,
		// so underline followed by line-through leaves only line-through.
		if (textDecoration != null && textDecoration.equals(which)) {
			textDecoration = null;
		} else {
			textDecoration = which;
		}

		applyTextDecoration();

		ensureCss();
		element.getCss().setTextDecoration(textDecoration);
		updateIconStates();
	}

	private void toggleItalic() {
		// Null and normal both count as off, so the first tap turns italic on; after that the
		// toggle alternates between italic and normal and never returns to null.
		if (fontStyle == null || fontStyle.equals("normal")) {
			fontStyle = "italic";
		} else {
			fontStyle = "normal";
		}

		applyFontStyle();

		ensureCss();
		element.getCss().setFontStyle(fontStyle);
		updateIconStates();
	}

	private void toggleBold() {
		if (fontWeight == null || fontWeight.equals("normal")) {
			fontWeight = "bold";
		} else {
			fontWeight = "normal";
		}

		// Bold and italic both go through applyFontStyle because they combine into one typeface
		// style; the font family comes from css and is null while css does not exist yet.
		applyFontStyle();

		ensureCss();
		element.getCss().setFontWeight(fontWeight);
		updateIconStates();
	}

	private void ensureCss() {
		if (element.getCss() == null) {
			PageItem.Element.CssBean css = new PageItem.Element.CssBean();
			element.setCss(css);
		}
	}

	/**
	 * 设置粗体、斜体样式
	 */
	private void applyFontStyle() {
		TextStyleHelper.applyTypeface(editText, fontWeight, fontStyle, element.getCss() != null ? element.getCss().getFontFamily() : null);
	}

	private void applyTextDecoration() {
		TextStyleHelper.applyUnderlineOrStrike(editText, textDecoration);
	}

	@Override
	protected void updateControls() {
		refreshValues();
	}
}
