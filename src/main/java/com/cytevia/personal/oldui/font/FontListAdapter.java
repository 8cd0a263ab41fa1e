/*
 * Shows a flat list of Font items in a ListView whose section rows stay pinned at the top. Each
 * Font flagged as a header becomes a title row that sticks while scrolling. Every other Font
 * becomes a row with its name and either a price or a bought label. The adapter keeps the caller's
 * list itself, not a copy, so changes to that list show after notifyDataSetChanged.
 */
package com.cytevia.personal.oldui.font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.widget.PinnedSectionListView;

import java.util.List;

/**
 * 字体列表：分组标题行（吸顶）和字体行；字体行显示名称，未购买的显示价格，已购买的显示“已购买”
 */
public class FontListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * View types must stay within 0 and getViewTypeCount() minus one, as BaseAdapter requires.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FONT = 1;

    private final List<Font> fonts;
    private final Context context;

    public FontListAdapter(List<Font> fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Font getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, the header and the font row, one for each TYPE constant.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Picking the type by isHeader keeps recycling correct: ListView only hands back a
        // convertView of the same type, so each inflate branch below gets only its own layout.
        return getItem(position).isHeader() ? TYPE_HEADER : TYPE_FONT;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stick to the top while the list scrolls.
        return viewType == TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Font font = getItem(position);
        if (font.isHeader()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_font_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(font.getName());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(font.getName());
        TextView price = convertView.findViewById(R.id.tv_price);
        // An isPaid of 0 means not bought: the row shows the formatted price on the buy
        // background. Any other value counts as bought and shows the gray label.
        if (font.getIsPaid() == 0) {
            price.setText(context.getString(R.string.font_price, font.getPrice()));
            price.setBackgroundResource(R.drawable.shape_bg_buy_font);
        } else {
            price.setText(R.string.font_bought);
            price.setBackgroundResource(R.drawable.shape_bg_buy_font_gray);
        }
        return convertView;
    }
}
