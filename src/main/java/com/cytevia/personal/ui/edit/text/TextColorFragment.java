/*
 * Lets the user pick the text colour of the element being edited from a horizontal row of eleven
 * swatches. Tapping a swatch resolves its colour string resource, applies it to the edit text at
 * once and writes the same string into the element's css, creating the css object first when there
 * is none. The list and adapter are built on the first refreshValues call; later calls only redraw
 * the rows. Each row compares its own colour string with the element's stored colour to choose its
 * background, so the ring always follows the element rather than the last tap.
 */
package com.cytevia.personal.ui.edit.text;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.ColorItem;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the text colour from the same palette as the button editor; the chosen colour is stored
 * in the element's css as "#RRGGBB" and the current one is ringed.
 */
public class TextColorFragment extends BaseTextControlFragment {

	@BindView(R.id.rv_colors)
	RecyclerView rvColors;

	private List<ColorItem> colors;
	private TextColorAdapter colorAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_text_color;
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void setListener() {
		rvColors.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onItemClick(CommonAdapter adapter, View view, int position) {
				// The position indexes the adapter's own data, so the item is the same ColorItem
				// the tapped row was drawn from.
				ColorItem item = (ColorItem) adapter.getData().get(position);
				// The string resource holds the colour text. Color.parseColor throws
				// IllegalArgumentException on text it cannot read, so every custom_color string
				// must be a valid colour.
				String color = UiUtils.getString(item.getColorStrId());
				editText.setTextColor(Color.parseColor(color));
				// An element without css gets an empty one here. Without it, setColor on the next
				// step would throw a NullPointerException.
				if (element.getCss() == null) {
					PageItem.Element.CssBean css = new PageItem.Element.CssBean();
					element.setCss(css);
				}
				element.getCss().setColor(color);
				// Redraws every row rather than one, because both the newly chosen row and the
				// previously ringed row change background.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void refreshValues() {
		// colorAdapter doubles as the "already built" flag. The first call builds the list, the
		// layout manager and the adapter; later calls, such as from updateControls when the
		// element changes, only rebind the rows.
		if (colorAdapter == null) {
			initColors();
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			rvColors.setLayoutManager(layoutManager);
			colorAdapter = new TextColorAdapter(colors);
			rvColors.setAdapter(colorAdapter);
		} else {
			colorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Black first, as the usual text colour, then the other colours of the palette.
	 */
	private void initColors() {
		colors = new ArrayList<>();
		colors.add(new ColorItem(R.color.custom_color0, R.string.custom_color0));
		colors.add(new ColorItem(R.color.custom_color1, R.string.custom_color1));
		colors.add(new ColorItem(R.color.custom_color2, R.string.custom_color2));
		colors.add(new ColorItem(R.color.custom_color3, R.string.custom_color3));
		colors.add(new ColorItem(R.color.custom_color4, R.string.custom_color4));
		colors.add(new ColorItem(R.color.custom_color5, R.string.custom_color5));
		colors.add(new ColorItem(R.color.custom_color6, R.string.custom_color6));
		colors.add(new ColorItem(R.color.custom_color7, R.string.custom_color7));
		colors.add(new ColorItem(R.color.custom_color8, R.string.custom_color8));
		colors.add(new ColorItem(R.color.custom_color9, R.string.custom_color9));
		colors.add(new ColorItem(R.color.custom_color10, R.string.custom_color10));
	}

	@Override
	protected void updateControls() {
		refreshValues();
	}

	class TextColorAdapter extends CommonAdapter<ColorItem> {

		TextColorAdapter(List<ColorItem> data) {
			super(data);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.rv_item_text_color;
		}

		@Override
		protected void convert(BaseViewHolder holder, ColorItem item, int position) {
			String color = UiUtils.getString(item.getColorStrId());
			// With no css, or no colour in it, current stays null. equalsIgnoreCase(null) is
			// false, so no row is ringed. Ignoring case lets "#FF0000" match a stored "#ff0000".
			String current = element.getCss() != null ? element.getCss().getColor() : null;
			holder.setImageResource(R.id.iv_color, item.getColorId());
			// A match gets the blue round shape behind the swatch; every other row gets the plain
			// theme background, which also clears a ring left by view recycling.
			holder.setBackgroundRes(R.id.iv_color, color.equalsIgnoreCase(current) ? R.drawable.shape_bg_blue_round
					: R.color.theme_background);
		}
	}
}
