/*
 * Screen that searches audio by keyword, lists the results page by page, previews a track and
 * hands the chosen one back. Pressing the keyboard search action calls doSearch, which asks
 * SearchAudioPresenter for page 1. The presenter answers through onAudioLoaded or onLoadFailed,
 * and scrolling to the end calls onLoadMoreRequested for the page held in pageNo. Preview state is
 * shared between playingPath, the adapter's selected URL and the single AudioPlayer, which is
 * released whenever another track starts or the screen pauses. Choosing a track finishes the
 * screen and posts an AudioUseEvent with its name, path and size.
 */
package com.cytevia.personal.ui.audio.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.StatusBarUtils;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.Audio;
import com.cytevia.personal.AudioUseEvent;
import com.cytevia.personal.ui.audio.AudioPlayer;
import com.cytevia.personal.ui.audio.remote.AudioItemAdapter;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAudioActivity extends BaseActivity implements View.OnClickListener, CommonAdapter.OnLoadMoreListener,
        SearchAudioView {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.ll_search_result)
    LinearLayout llSearchResult;
    @BindView(R.id.tv_search_cnt)
    TextView tvSearchCnt;
    @BindView(R.id.tv_key_word)
    TextView tvKeyWork;

    /**
     * Created lazily on the first search answer, so it is null until a search has returned.
     */
    private AudioItemAdapter adapter;
    /**
     * Backing list handed to the adapter; pages are added to it or cleared from it, and it is
     * assigned only once.
     */
    private List<Audio> audioList;
    private AudioPlayer audioPlayer;

    /**
     * Next page to request; onAudioLoaded resets it on page 1 and then moves it one past each page
     * received.
     */
    private int pageNo = 1;
    /**
     * Path of the track being previewed, or null when nothing plays; compared with the tapped row
     * to decide between stopping and playing.
     */
    private String playingPath;

    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_search_audio;
    }

    protected SearchAudioPresenter createSearchPresenter() {
        return new SearchAudioPresenter();
    }

    @Override
    protected void setListener() {
        tvCancel.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        rvSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                // Both the parameter and the field are named adapter; the parameter supplies the
                // row data and the refresh, and the field takes the selected URL.
                Audio audio = (Audio) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_use_audio:
                        // The screen closes first and then the event carries the chosen track's
                        // name, path and size to whoever listens.
                        finish();
                        EventBus.getDefault().post(new AudioUseEvent(audio.getName(), audio.getPath(), audio.getSize()));
                        break;
                    case R.id.tv_play:
                        // Tapping the row that is already playing stops it; playingPath is cleared
                        // first so the adapter's selected URL becomes null and no row shows as
                        // playing.
                        if (playingPath != null && playingPath.equals(audio.getPath())) {
                            playingPath = null;
                            audioPlayer.release();
                            SearchAudioActivity.this.adapter.setSelectedUrl(playingPath);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any earlier preview is released before the new path is recorded and
                            // played, so only one track sounds at a time.
                            audioPlayer.release();
                            playingPath = audio.getPath();
                            SearchAudioActivity.this.adapter.setSelectedUrl(playingPath);
                            adapter.notifyDataSetChanged();
                            audioPlayer.play(audio.getPath());
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.theme_main_color),
                ContextCompat.getColor(this, R.color.theme_main_color), false);
        audioPlayer = new AudioPlayer();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSearch.setLayoutManager(linearLayoutManager);
        rvSearch.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1).color(getResources().getColor(R.color.theme_bg_line)).build());

        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean done = true;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
            } else {
                done = false;
            }
            return done;
        });
    }

    private void doSearch() {
        String keyWord = etSearch.getText().toString().trim();
        // Blank or whitespace-only input shows a prompt instead of sending a request.
        if (TextUtils.isEmpty(keyWord)) {
            UiUtils.postShortToast("请输入要搜索的音乐");
        } else {
            // A new search always asks for page 1, so onAudioLoaded clears the old rows and
            // refreshes the result header.
            showLoading();
            ((SearchAudioPresenter) mPresenter).searchAudio(1, keyWord);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks that come too soon after the previous one are ignored.
        if (!CommonUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    onBackPressed();
                    break;
                case R.id.iv_clear:
                    etSearch.setText(null);
                    try {
                        etSearch.requestFocus();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    // Clearing the text restarts paging at 1 and stops load-more until the next
                    // search answers; the rows already shown stay until then.
                    pageNo = 1;
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                    showKeyboard();
                    break;
            }
        }
    }

    /**
     * Adds one page of results. The first call creates the list and adapter with load-more opened
     * at 20 per page. Page 1 clears the old rows and shows totalCnt and the keyword, and every
     * page then moves pageNo one past the page received. Example: page 1 returns 20 rows, so
     * pageNo becomes 2 and load-more stays open; page 2 returns 7 rows, so pageNo becomes 3 and,
     * since 7 < 20, loadMoreEnd stops further requests.
     */
    @Override
    public void onAudioLoaded(List<Audio> audioList, int pageNo, int totalCnt) {
        dismissLoading();
        if (this.audioList == null) {
            this.audioList = new ArrayList<>();
            adapter = new AudioItemAdapter(this.audioList);
            rvSearch.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            adapter.openLoadMore(20);
        }

        if (pageNo == 1) {
            this.audioList.clear();
            // Resetting from the answer keeps paging right after a new search or after the clear
            // button.
            this.pageNo = pageNo;
            llSearchResult.setVisibility(View.VISIBLE);
            tvSearchCnt.setText(String.valueOf(totalCnt));
            tvKeyWork.setText(etSearch.getText().toString().trim());
            adapter.openLoadMore(20);
        }

        this.pageNo++;
        this.audioList.addAll(audioList);
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        // A page shorter than 20 rows is taken as the last one.
        if (audioList.size() < 20) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadFailed(int pageNo) {
        dismissLoading();
        // A failed first page only hides the loading indicator; the load-more failure state is
        // shown only for later pages, and only once the adapter exists.
        if (adapter != null && pageNo > 1) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        String keyword = etSearch.getText().toString().trim();
        ((SearchAudioPresenter) mPresenter).searchAudio(pageNo, keyword);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any preview and forgets its path.
        if (audioPlayer != null) {
            audioPlayer.release();
            playingPath = null;
        }
    }

    private void showKeyboard() {
        // Asks the input method service to show the keyboard for the search box, which the clear
        // button has just refocused.
        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);
    }
}
