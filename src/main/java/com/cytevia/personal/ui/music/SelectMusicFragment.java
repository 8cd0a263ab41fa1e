/*
 * One page of the library pager: it loads the music list for one tab through its presenter and
 * shows it, using a progress bar as the empty view until rows arrive. A row click highlights it
 * and passes the Music to the host through OnMusicSelectedListener, and clearSelection removes the
 * highlight and passes null. The host activity is taken as the listener in onAttach.
 */
package com.cytevia.personal.ui.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cytevia.personal.R;
import com.cytevia.personal.model.domain.Music;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SelectMusicFragment extends BaseFragment implements MusicFragmentView {

    // 乱序音乐库列表
    private List<Music> musicList = new ArrayList<>();

    // 乱序库标签项目
    private MusicTabItem tabItem;

    // 当前选中位置
    private int selectedPosition = -1;

    // 音乐选中回调
    private OnMusicSelectedListener listener;

    // 音乐列表视图
    private ListView listView;

    // 列表音乐适配器
    private MusicListAdapter adapter;

    private long topicId;

    private ProgressBar progressBar;

    private String type;

    /**
     * type is kept only when it is "2" or "4"; any other value leaves it null.
     */
    public SelectMusicFragment(MusicTabItem tabItem, String type, long topicId) {
        this.tabItem = tabItem;
        if (type.equals("2")) {
            this.type = "2";
        } else if (type.equals("4")) {
            this.type = type;
        }
        this.topicId = topicId;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_music_fragment;
    }

    @Override
    protected void initViews() {
        listView = (ListView) getView().findViewById(R.id.library_music_listview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        // The progress bar shows until addMusic gives the list rows.
        listView.setEmptyView(progressBar);
        // 如果列表ID为 0，证明大标签为自助专题, 加载专题列表
        if (tabItem.getId() == 0 && topicId > 0) {
            ((MusicFragmentPresenter) mPresenter).loadMusicList(true, type, topicId + "");
        } else {
            ((MusicFragmentPresenter) mPresenter).loadMusicList(false, type, tabItem.getQueryId());
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 加入音频集合
     */
    @Override
    public void addMusic(List<Music> musicList) {
        // Results are appended. The first call creates the adapter in mode 1 and the click
        // listener, later calls only refresh it.
        this.musicList.addAll(musicList);
        if (adapter == null) {
            adapter = new MusicListAdapter(getActivity(), this.musicList, 1);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectPosition(position);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择某项目
     */
    private void selectPosition(int position) {
        selectedPosition = position;
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            // Passes the row's Music to the host, which previews it.
            listener.onMusicSelected(musicList.get(selectedPosition));
        }
    }

    /**
     * 清除选择
     */
    public void clearSelection() {
        // Does nothing when no row was picked or no adapter exists yet. selectedPosition keeps its
        // value, so every later call sends null again.
        if (selectedPosition > -1 && adapter != null) {
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                // 回调方法返回空
                listener.onMusicSelected(null);
            }
        }
    }

    /**
     * 音频选中回调方法
     * 选中时传入音乐，取消选中时传入 null
     */
    public interface OnMusicSelectedListener {
        void onMusicSelected(Music music);
    }

    /**
     * 绑定宿主 Activity 作为音乐选中监听器，未实现时打印异常
     */
    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement the listener, the error is printed and picks are not
        // reported.
        try {
            listener = (OnMusicSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    /**
     * Protected factory; initViews casts the presenter to MusicFragmentPresenter.
     */
    protected MusicFragmentPresenter newPresenter() {
        return new MusicFragmentPresenter();
    }

    @Override
    public void onNoData() {

    }
}
