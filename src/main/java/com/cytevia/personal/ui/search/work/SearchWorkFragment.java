/*
 * Shows a paged list of works matching a keyword, and, when cleared or when nothing matches, a
 * recommendation list topped by a header of hot words and search history. Keywords arrive as
 * EventBus events: a search runs at once if the tab is visible, otherwise setUserVisibleHint runs
 * it later when the keyword differs from lastKeyword. Results return through showSearchResult and
 * showSearchError tagged with their page: page 1 rebuilds the list and adapter, and later pages
 * append through the adapter's load-more. Taps on hot words or history rows post a TextHolder
 * instead of searching directly. A ClearSearchEvent brings the recommendation view back.
 */
package com.cytevia.personal.ui.search.work;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.Logger;
import com.cytevia.personal.TextHolder;
import com.cytevia.personal.ClearSearchEvent;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.FindSearchWorks;
import com.cytevia.personal.model.domain.RecommendWorks;
import com.cytevia.personal.model.domain.SearchItem;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.works.WorksBaseFragment;
import com.cytevia.personal.utils.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索主题
 */
public class SearchWorkFragment extends WorksBaseFragment<SearchWorkPresenter>
        implements SearchWorkView {

    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    private View hotSearchView;
    private View historyView;
    private LinearLayout historyContainer;
    private List<WorksInfo> worksList;
    private List<WorksInfo> recommendWorksList;
    /**
     * keyword is the latest text from a search event. lastKeyword is the one last searched, so
     * becoming visible again with the same word does not repeat the search.
     */
    private String keyword;
    private String lastKeyword;
    private WorkAdapter searchAdapter;
    private WorkAdapter recommendAdapter;

    public static final String TAG = SearchWorkFragment.class.getSimpleName();
    /**
     * Last value given to setUserVisibleHint; while false, search events only store their keyword.
     */
    private boolean userVisible;

    /**
     * Page most recently requested. Load-more increments it, and showSearchError steps it back
     * when that page fails.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_search;
    }

    @Override
    protected SearchWorkPresenter createPresenter() {
        return newPresenter();
    }

    protected SearchWorkPresenter newPresenter() {
        return new SearchWorkPresenter();
    }

    @Override
    protected void setListener() {
        // Both lists use the same handler type, which reads the tapped item from whichever adapter
        // reported the tap.
        rvRecommend.addOnItemTouchListener(new WorkItemClickListener());
        rvSearch.addOnItemTouchListener(new WorkItemClickListener());
    }

    @Override
    protected void loadData() {
        // Registered here and unregistered in onDestroyView; the @Subscribe methods receive events
        // only in between.
        EventBus.getDefault().register(this);
        viewType = 3;
        worksList = getWorks();
        rvSearch.setLayoutManager(new LinearLayoutManager(context));
        rvRecommend.setLayoutManager(new LinearLayoutManager(context));
        rvSearch.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(1).color(getResources().getColor(R.color.white)).build());
        rvRecommend.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(1).color(getResources().getColor(R.color.white)).build());
        // Recommendations are fetched up front so the header and list exist before any search. The
        // presenter answers with showRecommendWorks or hideRecommend.
        presenter.loadRecommendWorks();
    }

    /**
     * Only page 1 shows the loading indicator, and both showSearchResult and showSearchError
     * dismiss it. If there is no presenter, nothing is requested.
     */
    private void searchPage(int pageNo) {
        if (this.presenter != null) {
            if (pageNo == 1) {
                showLoading();
            }
            presenter.searchWorks(keyword, pageNo);
        }
    }

    @Override
    public void showSearchResult(FindSearchWorks resp, int pageNo) {
        dismissLoading();
        // Page 1 means a new search. The summary line is rebuilt, and the shared worksList is
        // emptied. searchAdapter is dropped so a fresh adapter is built below, and the list
        // returns to the top.
        if (pageNo == 1) {
            if (resp.getList() != null && resp.getList().size() > 0) {
                // For keyword cat and a count of 25, head is 9 characters and s is 13. The middle
                // span then covers indices 9 to 12 (the count and the space after it), and the
                // last character gets its own span.
                String head = "搜索\"" + keyword + "\"共 ";
                String s = head + resp.getMap().getCount() + " 条";
                SpannableStringBuilder span = new SpannableStringBuilder(s);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(0xFFFF7E7E);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF606060);
                span.setSpan(redSpan, 0, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(blackSpan, head.length(), s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(redSpan, s.length() - 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvSearchResult.setText(span);
            } else {
                tvSearchResult.setText("抱歉主人，找不到和您查询相符的内容和信息");
            }
            tvSearchResult.setVisibility(View.VISIBLE);
            worksList.clear();
            searchAdapter = null;
            rvSearch.scrollToPosition(0);// 滚到顶
        }
        // Items are appended to the same worksList the adapter was built on, so later pages only
        // need notifyDataSetChanged.
        if (resp != null && resp.getList() != null)
            worksList.addAll(resp.getList());

        // A new adapter gets a load-more listener that advances this.pageNo and fetches that page.
        // An existing adapter just ends its load-more state and refreshes.
        if (searchAdapter == null) {
            searchAdapter = new WorkAdapter(worksList);
            setAdapter(searchAdapter);
            rvSearch.setAdapter(searchAdapter);
            searchAdapter.setOnLoadMoreListener(() -> {
                this.pageNo++;
                searchPage(this.pageNo);
            });
        } else {
            searchAdapter.loadMoreComplete();
            searchAdapter.notifyDataSetChanged();
        }
        // 10 is the page size SearchWorkPresenter sends. A shorter page, such as 7 items, is
        // treated as the last, otherwise load-more stays open.
        if (resp != null && resp.getList() != null && resp.getList().size() < 10)
            searchAdapter.loadMoreEnd();
        else
            searchAdapter.openLoadMore(10);

        // An empty first page hides the hot-search and history sections and shows the
        // recommendation list under the no-match message. It also passes the recommendation list
        // and adapter to setWorks and setAdapter.
        if (resp != null && resp.getList() != null && resp.getList().size() == 0 && pageNo == 1) {
            if (historyView != null)
                historyView.setVisibility(View.GONE);
            if (hotSearchView != null)
                hotSearchView.setVisibility(View.GONE);
            rvRecommend.setVisibility(View.VISIBLE);
            rvRecommend.scrollToPosition(0);
            setWorks(recommendWorksList);
            setAdapter(recommendAdapter);
        } else {
            // Every other case, including all later pages, keeps the recommendation list hidden.
            rvRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showSearchError(int pageNo) {
        dismissLoading();
        // A failed first page only shows a toast. A failed later page undoes the load-more
        // increment, but only if no newer page was requested since. For example, a failure on page
        // 3 sets pageNo back to 2, and the next load-more asks for page 3 again.
        if (pageNo == 1) {
            UiUtils.postShortToast(R.string.load_fail);
        } else {
            if (this.pageNo == pageNo)
                this.pageNo--;
            if (searchAdapter != null)
                searchAdapter.loadMoreFail();
        }
    }

    @Override
    public void showRecommendWorks(RecommendWorks resp) {
        // The map holds both the recommended works and the hot words. A null works list leaves any
        // earlier adapter and header in place.
        recommendWorksList = resp.getMap().getHotFotoList();
        List<SearchItem> searchWordsList = resp.getMap().getHotWordsList();
        if (null != recommendWorksList) {
            recommendAdapter = new WorkAdapter(recommendWorksList);
            setWorks(recommendWorksList);
            setAdapter(recommendAdapter);
            // The header has to follow the creation of recommendAdapter, because
            // addHotSearchHeader attaches to it.
            addHotSearchHeader(searchWordsList);
            rvRecommend.setAdapter(recommendAdapter);
        }
    }

    @Override
    public void hideRecommend() {
        rvRecommend.setVisibility(View.GONE);
    }

    // 添加热搜头部
    private void addHotSearchHeader(List<SearchItem> searchWordsList) {
        // Each call inflates a new header and repoints hotSearchView, historyView and
        // historyContainer at it, so these fields refer to the latest header.
        View header = UiUtils.inflate(R.layout.header_work_recommend);
        hotSearchView = header.findViewById(R.id.ll_hot_search);
        historyView = header.findViewById(R.id.ll_search_history);
        historyContainer = (LinearLayout) header.findViewById(R.id.ll_history_container);
        LinearLayout hotContainer = (LinearLayout) header.findViewById(R.id.ll_hot_container);
        header.findViewById(R.id.tv_clear_history).setOnClickListener(new ClearHistoryClickListener(this));
        if (searchWordsList != null) {
            for (int i = 0; i < searchWordsList.size(); i++) {
                View view = UiUtils.inflate(R.layout.item_hot_search);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                // Icons follow rank: the first word gets ic_hot0, the second ic_hot1, and every
                // later word ic_hot2.
                ivIcon.setImageResource(i == 0 ? R.drawable.ic_hot0 : i == 1 ? R.drawable.ic_hot1 : R.drawable.ic_hot2);
                TextView textHot = (TextView) view.findViewById(R.id.tv_text);
                String text = searchWordsList.get(i).getWords();
                textHot.setText(text);
                view.setOnClickListener(new HotWordClickListener(text));
                hotContainer.addView(view);
            }
        }
        // refreshHistory uses historyView and historyContainer, so it must run after they are
        // looked up above.
        refreshHistory();
        recommendAdapter.addHeaderView(header);
    }

    final void clearSearchHistory(View v) {
        // The section is hidden at once, and the presenter removes the stored history.
        historyView.setVisibility(View.GONE);
        presenter.clearSearchHistory();
    }

    /**
     * Posts the word as a TextHolder on the default EventBus rather than searching here, leaving
     * the search to that event's subscriber.
     */
    static final void openSearch(String keyword, View v) {
        EventBus.getDefault().post(new TextHolder(keyword));
    }

    /**
     * Rebuilds the history rows from the presenter's stored list. A null or empty list changes
     * nothing, so the section keeps its current visibility.
     */
    private void refreshHistory() {
        List<SearchItem> historyList = presenter.loadSearchHistory();
        if (historyList != null && historyList.size() > 0) {
            historyView.setVisibility(View.VISIBLE);
            historyContainer.removeAllViews();
            for (SearchItem histally : historyList) {
                View view = UiUtils.inflate(R.layout.item_search_history);
                TextView textHistory = (TextView) view.findViewById(R.id.tv_text);
                textHistory.setText(histally.getWords());
                historyContainer.addView(view);
                view.setOnClickListener(new HistoryItemClickListener(histally));
            }
        }
    }

    static final void openHistoryWord(SearchItem histally, View v) {
        EventBus.getDefault().post(new TextHolder(histally.getWords()));
    }

    /**
     * Item taps open BrowseActivity with the work's code. Taps on the author avatar or name open
     * UserInfoActivity, sending an empty userId when the work has no user info.
     */
    class WorkItemClickListener extends OnItemClickListener {

        @Override
        public void onItemClick(CommonAdapter adapter, View view, int position) {
            String worksCode = ((WorksInfo)adapter.getData().get
					(position)).getCode();
            Intent intent = new Intent(context, BrowseActivity.class);
            intent.putExtra("works_code", worksCode);
            startActivity(intent);
        }

        @Override
        public void onItemChildClick(CommonAdapter adapter, View view, int position) {
            switch (view.getId()) {
            case R.id.production_author_head:
            case R.id.production_author_name:
                WorksInfo bean = (WorksInfo) adapter.getData().get(position);
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("userId", bean.getUserInfo() != null ? bean.getUserInfo().getId() : "");
                startActivity(intent);
                break;
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible) {
            // Searches on becoming visible only when a keyword is set and differs from
            // lastKeyword, so returning to this tab does not repeat a finished search.
            if (keyword != null && !keyword.equals(lastKeyword)) {
                pageNo = 1;
                searchPage(this.pageNo);
                lastKeyword = keyword;
            }
        }
    }

    /**
     * Stores the keyword on every event but searches only while visible. Otherwise lastKeyword
     * stays unchanged, so setUserVisibleHint runs the search later.
     */
    @Subscribe
    public void onSearchEvent(Logger evt) {
        keyword = evt.getKeyword();
        if (userVisible) {
            pageNo = 1;
            searchPage(this.pageNo);
            lastKeyword = keyword;
        }
    }

    @Subscribe
    public void onUserLoginEvent(UserLoginEvent evt) {
        // Both requests send the session's userId, so after login the current search reruns from
        // page 1 and recommendations are reloaded.
        if (!TextUtils.isEmpty(keyword)) {
            pageNo = 1;
            searchPage(this.pageNo);
        }
        presenter.loadRecommendWorks();
    }

    @Subscribe
    public void onClearSearchTextEvent(ClearSearchEvent evt) {
        // Ends any gesture still in progress on the result list before switching back to
        // recommendations.
        cancelTouchEvents(rvSearch);
        // hotSearchView stays null until recommendations have loaded, so history and hot words are
        // restored only once a header exists.
        if (hotSearchView != null) {
            refreshHistory();
            hotSearchView.setVisibility(View.VISIBLE);
        }
        tvSearchResult.setVisibility(View.GONE);
        rvRecommend.setVisibility(View.VISIBLE);
        // 显示推荐数据
        if (recommendWorksList != null) {
            setWorks(recommendWorksList);
            setAdapter(recommendAdapter);
        }
        rvRecommend.scrollToPosition(0);
        // Clearing keyword makes the next visibility change skip searching until a new keyword
        // arrives; lastKeyword is cleared too, so the same word searched again while the tab is
        // hidden reruns when it becomes visible.
        keyword = null;
        lastKeyword = null;
    }

    /***
     * 取消列表的触摸事件
     */
    public void cancelTouchEvents(RecyclerView recyclerView) {
        // Dispatches a synthetic ACTION_CANCEL at 0,0, stamped with the current uptime, so the
        // list drops any press or scroll it is tracking.
        MotionEvent evt = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(evt);
    }

}
