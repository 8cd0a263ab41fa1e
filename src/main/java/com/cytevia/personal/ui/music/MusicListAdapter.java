package com.cytevia.personal.ui.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.model.domain.Music;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 音乐列表：每行显示音乐名和大小，选中的一行高亮。
 * mode 0 我的音乐，1 乱序音乐库，2 本地音乐（本地音乐的大小是字节数）。
 */
public class MusicListAdapter extends BaseAdapter {

    private Context context;
    private List<Music> musicList;
    private int mode;
    /**
     * -1 means no row is highlighted; any index that matches no row has the same effect.
     */
    private int selectedPosition = -1;

    public MusicListAdapter(Context context, List<Music> musicList, int mode) {
        this.context = context;
        this.musicList = musicList;
        this.mode = mode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 字节数转换为 MB，保留两位小数
     */
    public String formatSize(String size) {
        // Size is a byte count: "1572864" gives 1.5 MB, shown as "1.50MB". A null or non-numeric
        // string throws.
        float mb = Float.parseFloat(size) / 1024 / 1024;
        String text = new DecimalFormat(".00").format(mb) + "MB";
        // The ".00" pattern drops the integer digit below 1 MB (0.5 formats as ".50"), so a "0" is
        // put back in front.
        return mb < 1 ? "0" + text : text;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_music_item, parent, false);
        }
        Music music = musicList.get(position);
        ((TextView) convertView.findViewById(R.id.music_name)).setText(music.getName());
        TextView sizeView = (TextView) convertView.findViewById(R.id.music_size);
        // Only local music (mode 2) with a known size shows it. Otherwise the view is hidden,
        // because a recycled row may still hold an old size.
        if (mode == 2 && music.getSize() != null) {
            sizeView.setText(formatSize(music.getSize()));
            sizeView.setVisibility(View.VISIBLE);
        } else {
            sizeView.setVisibility(View.GONE);
        }
        // Set on every bind because convertView may be a recycled row that was selected.
        convertView.setSelected(position == selectedPosition);
        return convertView;
    }
}
