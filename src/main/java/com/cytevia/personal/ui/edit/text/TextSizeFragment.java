/*
 * Font-size control for a text element. The seek bar's position is an index into a size array
 * loaded from resources. Each move updates the label, the shared edit text's size and the
 * element's css font size. refreshValues, also run by updateControls, takes the reverse path from
 * the stored size back to an index.
 */
package com.cytevia.personal.ui.edit.text;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TextSizeFragment extends BaseTextControlFragment implements
		SeekBar.OnSeekBarChangeListener {

	/**
	 * 字号数组
	 */
	private int[] textSizes;

	@BindView(R.id.seekbar)
	SeekBar seekBar;
	@BindView(R.id.tv_text_num)
	TextView tvTextNum;

	public TextSizeFragment() {
		textSizes = UiUtils.getIntArray(R.array.text_size);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_text_size;
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void setListener() {
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void refreshValues() {
		// Index 2 is the fallback when there is no css, the font size is 0, or findSizeIndex finds
		// no match; for example, a stored size missing from the array shows and selects
		// textSizes[2].
		int index = 2;
		if (element.getCss() != null) {
			if (element.getCss().getFontSize() != 0) {
				index = findSizeIndex(element.getCss().getFontSize());
			}
		}

		tvTextNum.setText(textSizes[index] + "号");
		seekBar.setProgress(index);
		editText.setTextSize(textSizes[index]);
	}

	private int findSizeIndex(int size) {
		for (int i = 0; i < textSizes.length; i++) {
			if (textSizes[i] == size) {
				return i;
			}
		}

		return 2;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		tvTextNum.setText(textSizes[progress] + "号");
		editText.setTextSize(textSizes[progress]);

		// Css is created on the first change, so the chosen size is stored even for an element
		// that had no css.
		if (element.getCss() == null) {
			PageItem.Element.CssBean css = new PageItem.Element.CssBean();
			element.setCss(css);
		}

		element.getCss().setFontSize(textSizes[progress]);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	@Instrumented
	public void onStopTrackingTouch(SeekBar seekBar) {
		VdsAgent.onStopTrackingTouch(this, seekBar);
	}

	@Override
	protected void updateControls() {
		refreshValues();
	}
}
