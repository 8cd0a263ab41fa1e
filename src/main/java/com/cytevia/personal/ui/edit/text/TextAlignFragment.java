/*
 * Reflects and changes the text alignment of the element being edited. refreshValues reads the
 * element's css alignment into the three icons. A tap applies the alignment to the edit text,
 * writes it into the element's css and reselects the icons. A stored value other than left, center
 * or right selects no icon.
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

/**
 * Sets the text alignment: left, center or right. An element without an alignment counts as left.
 */
public class TextAlignFragment extends BaseTextControlFragment implements View.OnClickListener {

	@BindView(R.id.iv_align_left)
	ImageView ivAlignLeft;
	@BindView(R.id.iv_align_center)
	ImageView ivAlignCenter;
	@BindView(R.id.iv_align_right)
	ImageView ivAlignRight;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_text_align;
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void setListener() {
		ivAlignLeft.setOnClickListener(this);
		ivAlignCenter.setOnClickListener(this);
		ivAlignRight.setOnClickListener(this);
	}

	@Override
	protected void refreshValues() {
		// A missing css and a missing alignment both fall back to left.
		String align = element.getCss() != null ? element.getCss().getTextAlign() : null;
		updateIconStates(align == null ? "left" : align);
	}

	private void updateIconStates(String align) {
		// Each icon's selected state is set on its own, so only the matching one shows as chosen.
		ivAlignLeft.setSelected("left".equals(align));
		ivAlignCenter.setSelected("center".equals(align));
		ivAlignRight.setSelected("right".equals(align));
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_align_left:
			applyAlignment("left");
			break;
		case R.id.iv_align_center:
			applyAlignment("center");
			break;
		case R.id.iv_align_right:
			applyAlignment("right");
			break;
		default:
			break;
		}
	}

	private void applyAlignment(String align) {
		// The text view changes first and the element second, so both end up with the same value.
		TextStyleHelper.setAlignment(editText, align);
		// An element without css gets a new CssBean, so the alignment has somewhere to be stored.
		if (element.getCss() == null) {
			PageItem.Element.CssBean css = new PageItem.Element.CssBean();
			element.setCss(css);
		}
		element.getCss().setTextAlign(align);
		updateIconStates(align);
	}

	@Override
	protected void updateControls() {
		// Reads from the element again, so a value set elsewhere shows up in the icons.
		refreshValues();
	}
}
