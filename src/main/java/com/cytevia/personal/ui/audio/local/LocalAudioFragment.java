/*
 * Lists the audio files stored on the device and lets the user preview one or choose one to use.
 * initViews registers on the default EventBus, sets up the RecyclerView and asks
 * LocalAudioPresenter to query the media store, and the presenter returns the list through
 * showAudios. A tap on the play control toggles the selection, posts a MusicSelectEvent and drives
 * the optional AudioPlayListener. A tap on the use control posts an AudioUseEvent. onEvent keeps
 * the highlighted row in step with every MusicSelectEvent, including ones this fragment posts
 * itself.
 */
package com.cytevia.personal.ui.audio.local;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.MusicSelectEvent;
import com.cytevia.personal.model.domain.Audio;
import com.cytevia.personal.AudioUseEvent;
import com.cytevia.personal.ui.audio.AudioPlayListener;
import com.cytevia.personal.ui.audio.remote.AudioItemAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 本地音乐
 */
public class LocalAudioFragment extends BaseFragment implements LocalAudioView {

    @BindView(R.id.rv_audio)
    RecyclerView rvAudio;
    /**
     * Created by the first showAudios call and cleared in onDestroyView, so a recreated view gets
     * an adapter bound to its own RecyclerView.
     */
    private AudioItemAdapter adapter;
    /**
     * Path of the row being previewed, or null when none is. It starts from the
     * "selected_music_url" argument and then follows every MusicSelectEvent.
     */
    private String selectedUrl;
    /**
     * Optional playback hook supplied by the host through setAudioListener. Every use checks it
     * for null, so without it taps only change the highlight.
     */
    private AudioPlayListener audioListener;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void readArguments() {
        // A missing "selected_music_url" key leaves the selection null, so no row starts
        // highlighted.
        selectedUrl = getArguments().getString("selected_music_url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_audio;
    }

    protected LocalAudioPresenter buildPresenter() {
        return new LocalAudioPresenter();
    }

    @Override
    protected void initListeners() {
        // Only taps on a row's child views are handled; a tap on the row itself does nothing.
        rvAudio.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                Audio music = (Audio) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_play:
                        // A second tap on the row already playing stops it. The null event clears
                        // the highlight in every subscriber, and this fragment clears its own
                        // through onEvent.
                        if (selectedUrl != null && selectedUrl.equals(music.getPath())) {
                            //正在播放，点击后停止
                            selectedUrl = null;
                            EventBus.getDefault().post(new MusicSelectEvent(null, null, null));
                            if (audioListener != null) {
                                audioListener.stop();
                            }
                        } else {
                            selectedUrl = music.getPath();
                            // The adapter's URL is set before the event is posted, so the new
                            // label is in place when onEvent refreshes the list.
                            LocalAudioFragment.this.adapter.setSelectedUrl(selectedUrl);
                            EventBus.getDefault().post(new MusicSelectEvent(music.getName(), music.getPath(), music.getSize()));

                            if (audioListener != null) {
                                // stop runs before play so the previous preview ends before the
                                // new path starts.
                                audioListener.stop();
                                audioListener.play(music.getPath());
                            }
                        }
                        break;

                    case R.id.tv_use_audio:
                        // The empty selection event goes out first, so listeners drop any preview
                        // highlight before the chosen audio is announced.
                        EventBus.getDefault().post(new MusicSelectEvent(null, null, null));
                        EventBus.getDefault().post(new AudioUseEvent(music.getName(), music.getPath(), music.getSize()));
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // Must stay paired with the unregister in onDestroyView, because EventBus rejects a
        // subscriber that is already registered.
        EventBus.getDefault().register(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvAudio.setLayoutManager(mLayoutManager);
        // Draws a divider of size 4 in the theme line colour between rows.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration
                .Builder(context)
                .size(4)
                .color(getResources().getColor(R.color.theme_bg_line))
                .build();
        rvAudio.addItemDecoration(itemDecoration);

        ((LocalAudioPresenter) presenter).loadLocalAudios();
    }

    @Override
    public void showAudios(List<Audio> audios) {
        // The adapter is built once per view, around the first list delivered. Later calls only refresh it,
        // so a new list object passed in is not shown.
        if (adapter == null) {
            adapter = new AudioItemAdapter(audios);
            rvAudio.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the adapter forces the next showAudios to build one for the new view.
        adapter = null;
    }

    @Subscribe
    public void onEvent(MusicSelectEvent event) {
        // A null path from a stop or use event clears the selection, and the refresh relabels
        // every row.
        selectedUrl = event.getPath();
        if (adapter != null) {
            adapter.setSelectedUrl(selectedUrl);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before the user taps play, or previews only move the highlight.
     */
    public void setAudioListener(AudioPlayListener listener) {
        this.audioListener = listener;
    }

}
