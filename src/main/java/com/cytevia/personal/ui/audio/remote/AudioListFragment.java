/*
 * Shows one paged list of server audio: the general list when audio_source is 1, otherwise the
 * list for the category in biz_type. It has the same preview and use controls as the device list.
 * initViews asks RemoteAudioPresenter for page 1. Each result arrives in showAudios, which appends
 * it to the shared list and advances pageNo. The adapter's load-more callback then requests
 * pageNo. A page holds up to 20 items, and a shorter page stops further loading. MusicSelectEvent
 * keeps the highlighted row in step with the other lists.
 */
package com.cytevia.personal.ui.audio.remote;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单个类型音乐列表
 */
public class AudioListFragment extends BaseFragment implements RemoteAudioView, CommonAdapter.OnLoadMoreListener {

    @BindView(R.id.rv_audio)
    RecyclerView rvAudio;
    private AudioItemAdapter adapter;
    /**
     * The next page to request. It starts at 1 and rises by one after each page is delivered.
     */
    private int pageNo = 1;
    /**
     * Backing list shared with the adapter. It is created with the first delivered page, so the
     * adapter exists only once data has arrived.
     */
    private List<Audio> audios;
    private String selectedUrl;
    private String bizType;
    /**
     * A value of 1 selects the general list. Any other value, including 0 when the argument is
     * absent, loads by bizType.
     */
    private int audioSource;
    private AudioPlayListener audioListener;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void readArguments() {
        bizType = getArguments().getString("biz_type");
        selectedUrl = getArguments().getString("selected_music_url");
        // getInt returns 0 when the key is missing, and pages built by LibraryAudioFragment rely
        // on that to load by category.
        audioSource = getArguments().getInt("audio_source");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio;
    }

    protected RemoteAudioPresenter buildPresenter() {
        return new RemoteAudioPresenter();
    }

    @Override
    protected void initListeners() {
        rvAudio.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                Audio music = (Audio) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_play:
                        // Uses the same stop-or-switch toggle as the device list, so one selection
                        // path is shared through MusicSelectEvent across all lists.
                        if (selectedUrl != null && selectedUrl.equals(music.getPath())) {
                            //正在播放，点击后停止
                            selectedUrl = null;
                            EventBus.getDefault().post(new MusicSelectEvent(null, null, null));
                            if (audioListener != null) {
                                audioListener.stop();
                            }
                        } else {
                            selectedUrl = music.getPath();
                            AudioListFragment.this.adapter.setSelectedUrl(selectedUrl);
                            EventBus.getDefault().post(new MusicSelectEvent(music.getName(), music.getPath(), music.getSize()));

                            if (audioListener != null) {
                                // The old preview is stopped before the new path plays, so two
                                // previews never run together through the listener.
                                audioListener.stop();
                                audioListener.play(music.getPath());
                            }
                        }
                        break;

                    case R.id.tv_use_audio:
                        EventBus.getDefault().post(new MusicSelectEvent(null, null, null));
                        EventBus.getDefault().post(new AudioUseEvent(music.getName(), music.getPath(), music.getSize()));
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvAudio.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration
                .Builder(context)
                .size(4)
                .color(getResources().getColor(R.color.theme_bg_line))
                .build();
        rvAudio.addItemDecoration(itemDecoration);
        // Both branches ask for page 1, which showAudios treats as a refresh.
        if (audioSource == 1) {
            ((RemoteAudioPresenter) presenter).loadAudios(1);
        } else {
            ((RemoteAudioPresenter) presenter).loadAudiosByCategory(bizType, 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The next view builds its own list and adapter.
        audios = null;
        adapter = null;
    }

    @Override
    public void showAudios(List<Audio> audios, int pageNo) {
        // The first delivery creates the list and the adapter and enables load-more with a page
        // size of 20.
        if (this.audios == null) {
            this.audios = new ArrayList<>();
            adapter = new AudioItemAdapter(this.audios);
            rvAudio.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            adapter.enableLoadMore(20);
        }
        // Page 1 is a refresh. It clears old rows and re-enables load-more, in case an earlier
        // short page ended it.
        if (pageNo == 1) {
            this.audios.clear();
            this.pageNo = pageNo;
            adapter.enableLoadMore(20);//重置为可以加载更多
        }

        // After page 1 arrives, pageNo becomes 2, which is the page the next load-more request
        // asks for.
        this.pageNo++;

        this.audios.addAll(audios);
        // Releases the adapter's loading state so the next scroll to the end can request again.
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();

        // A page shorter than 20 is taken as the last one; for example, 13 items ends loading. A
        // full page of 20 allows one more request, which may come back empty and then end.
        if (audios.size() < 20) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showLoadError() {
        // A failure before any page arrives shows nothing, because there is no adapter yet and
        // pageNo is still 1.
        if (adapter != null && pageNo > 1) {
            adapter.loadMoreFail();
        }
    }

    @Subscribe
    public void onEvent(MusicSelectEvent event) {
        // A null path from a stop or use event clears the highlight on every row.
        selectedUrl = event.getPath();
        if (adapter != null) {
            adapter.setSelectedUrl(selectedUrl);
            adapter.notifyDataSetChanged();
        }
    }

    public void setAudioListener(AudioPlayListener listener) {
        this.audioListener = listener;
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNo was already advanced by showAudios, so this asks for the page after the last one
        // shown.
        if (audioSource == 1) {
            ((RemoteAudioPresenter) presenter).loadAudios(pageNo);
        } else {
            ((RemoteAudioPresenter) presenter).loadAudiosByCategory(bizType, pageNo);
        }

    }
}
