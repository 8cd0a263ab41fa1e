/*
 * Renders each Audio as a row with its name, its artist and a preview label. The row whose path
 * equals selectedUrl is labelled as playing. The two controls on each row are registered so their
 * taps reach the list's child-click listener.
 */
package com.cytevia.personal.ui.audio.remote;

import com.cytevia.personal.R;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.Audio;

import java.util.List;

public class AudioItemAdapter extends CommonAdapter<Audio> {

    private String selectedUrl;

    /**
     * Only stores the value. The caller must refresh the adapter for the labels to change.
     */
    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public AudioItemAdapter(List<Audio> audios) {
        super(audios);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.music_item;
    }

    @Override
    protected void convert(BaseViewHolder holder, Audio item, int position) {
        // Without these registrations, taps on play and use would never reach onItemChildClick.
        holder.addOnClickListener(R.id.tv_play).addOnClickListener(R.id.tv_use_audio);

        holder.setText(R.id.tv_music_name, item.getName())
                .setText(R.id.tv_music_size, item.getArtistName() != null ? item.getArtistName() : "未知");
        // Rows are matched by path, so a null selection means no row shows as playing.
        boolean selected = selectedUrl != null && selectedUrl.equals(item.getPath());
        holder.setText(R.id.tv_play, selected ? "播放中" : "试听");
    }

}
