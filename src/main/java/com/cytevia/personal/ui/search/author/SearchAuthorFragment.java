/*
 * Lists authors that match the current search keyword, paged through SearchAuthorPresenter, and
 * shows recommended authors when there are no matches. The keyword arrives through Logger events.
 * The search runs at once if the tab is visible; otherwise setUserVisibleHint runs it when the tab
 * is shown, and lastKeyword stops it from repeating. Results come back through showSearchResult
 * and showSearchFailure, which share the page counter and fansList for load-more paging. Follow
 * buttons in both lists either follow at once or, for an author already followed, ask for
 * confirmation through FollowDialogListener; afterwards only the list that was tapped is redrawn.
 */
package com.cytevia.personal.ui.search.author;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ClearSearchEvent;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.Logger;
import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.model.domain.FindSearchAuthors;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.PathUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchAuthorFragment extends BaseFragment implements SearchAuthorView {
    public static final String TAG = SearchAuthorFragment.class.getSimpleName();

    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    /**
     * Rows of the search list, handed to fansAdapter when it is created. A page-1 result clears
     * it, and every result appends its entries.
     */
    private List<Fans> fansList = new ArrayList<>();
    private FansAdapter fansAdapter;
    private FansAdapter recommendAdapter;

    /**
     * Last value passed to setUserVisibleHint; it decides whether a keyword event searches now or
     * waits until the tab is shown.
     */
    private boolean visible;
    /**
     * Next page to request. It is reset to 1 for each new search and advanced only in
     * showSearchResult, so a retry after a failed load-more asks for the same page again.
     */
    private int page = 1;
    private String keyword;
    /**
     * Keyword of the last search started by a keyword event or by the tab becoming visible;
     * setUserVisibleHint compares against it so that switching tabs back and forth does not rerun
     * the same search.
     */
    private String lastKeyword;

    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_find_search;
    }

    protected SearchAuthorPresenter createSearchPresenter() {
        return new SearchAuthorPresenter();
    }

    @Override
    protected void setListener() {
        // One listener class serves both lists; each callback reads the row from whichever adapter
        // reported the click.
        rvSearch.addOnItemTouchListener(new AuthorItemClickListener());
        rvRecommend.addOnItemTouchListener(new AuthorItemClickListener());
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        rvSearch.setLayoutManager(new LinearLayoutManager(activity));
        rvRecommend.setLayoutManager(new LinearLayoutManager(activity));

        rvSearch.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(1).style(2).margin(UiUtils.dpToPx(16), UiUtils.dpToPx(16))
                .color(getResources().getColor(R.color.theme_bg_line)).build());
        rvRecommend.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(1).style(2).margin(UiUtils.dpToPx(16), UiUtils.dpToPx(16))
                .color(getResources().getColor(R.color.theme_bg_line)).build());

        ((SearchAuthorPresenter) presenter).loadRecommendAuthors(UserSession.getUserId());
    }

    private void loadPage(final int pageNo) {
        // 只有第一页的时候才显示loading
        if (pageNo == 1) {
            showLoading();
        }
        ((SearchAuthorPresenter) presenter).searchAuthors(keyword, pageNo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initData; after this the fragment gets no keyword, login or
        // clear events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showSearchResult(FindSearchAuthors model, final int pageNo) {
        dismissLoading();

        // 搜索结果的个数提示的显示隐藏
        if (pageNo == 1) {
            if (model.getList() == null || model.getList().size() <= 0) {
                tvSearchResult.setText("抱歉主人，找不到和您查询相符的内容和信息");
            } else {
                // With keyword ab and count 7, headText is 搜索"ab"共 followed by a space (8 chars)
                // and text is 11 chars: gray covers 0–8, red covers 8–10 (the 7 and the following
                // space), and gray covers the last char.
                String headText = "搜索\"" + keyword + "\"共 ";
                String text = headText + model.getMap().getCount() + " 条";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff7e7e);
                ForegroundColorSpan graySpan = new ForegroundColorSpan(0xff606060);
                builder.setSpan(graySpan, 0, headText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(redSpan, headText.length(), text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(graySpan, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSearchResult.setText(builder);
            }

            tvSearchResult.setVisibility(View.VISIBLE);
            // Clearing before the append below makes page 1 replace the previous search's rows,
            // while later pages add to them.
            fansList.clear();
            rvSearch.scrollToPosition(0);
        }

        // After page 1 arrives, page becomes 2, so the next load-more requests page 2; after that
        // response it becomes 3.
        page++;

        if (model != null && model.getList() != null) {
            fansList.addAll(model.getList());
        }

        if (fansAdapter == null) {
            fansAdapter = new FansAdapter(fansList);
            fansAdapter.openLoadMore(10);
            rvSearch.setAdapter(fansAdapter);
            // The lambda reads the page field when it fires, not when it is created, so it always
            // asks for the current next page.
            fansAdapter.setOnLoadMoreListener(() -> loadPage(page));
        } else {
            fansAdapter.loadMoreComplete();
            fansAdapter.notifyDataSetChanged();
        }

        if (pageNo == 1) {
            // Re-opening load-more on page 1 lets a new search page again after an earlier search
            // was ended by loadMoreEnd.
            fansAdapter.openLoadMore(10);
        }

        // A page with fewer than 10 entries is treated as the last one: 23 matches arrive as 10,
        // 10 and 3, and the third page ends loading. For exactly 20 matches, a third request that
        // returns 0 ends it.
        if (model != null && model.getList() != null && model.getList().size() < 10) {
            fansAdapter.loadMoreEnd();
        }

        // 没有搜索结果时要显示推荐内容
        if (fansList == null || fansList.size() <= 0) {
            rvRecommend.setVisibility(View.VISIBLE);
            rvRecommend.scrollToPosition(0);
        } else {
            rvRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchFailure(final int pageNo) {
        dismissLoading();

        // A failed first page only shows a toast; a failed later page marks the adapter's
        // load-more as failed. page is not advanced, so a retry asks for the same page.
        if (pageNo == 1) {
            UiUtils.postShortToast(R.string.load_fail);
        } else if (fansAdapter != null) {
            fansAdapter.loadMoreFail();
        }
    }

    @Override
    public void showRecommendAuthors(List<Fans> fansList) {
        if (recommendAdapter == null) {
            // The header is added only when the adapter is first created; later calls swap the
            // adapter's own data list in place, so the header stays.
            recommendAdapter = new FansAdapter(fansList);
            rvRecommend.setAdapter(recommendAdapter);
            View header = UiUtils.inflate(R.layout.header_author_recommend);
            recommendAdapter.addHeaderView(header);
        } else {
            recommendAdapter.getData().clear();
            recommendAdapter.getData().addAll(fansList);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecommendFailure() {

    }

    @Override
    public void showFollowFailure() {
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    @Override
    public void showFollowStatus(Fans fans, CommonAdapter adapter) {
        // Posts FollowChangedEvent for other subscribers, then redraws only the adapter passed in
        // from toggleFollow, i.e. the list whose button was tapped.
        EventBus.getDefault().post(new FollowChangedEvent());
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUnfollowFailure() {
        dismissLoading();
        UiUtils.postShortToast("操作失败,请重新尝试");
    }

    @Override
    public void showUnfollowStatus(Fans fans, CommonAdapter adapter) {
        EventBus.getDefault().post(new FollowChangedEvent());
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        // For example, a search for "cat" made on the works tab only stores the keyword; showing
        // this tab loads page 1 and sets lastKeyword, and later tab switches with "cat" unchanged
        // do not reload.
        if (visible && keyword != null && !keyword.equals(lastKeyword)) {
            page = 1;
            loadPage(page);
            lastKeyword = keyword;
        }
    }

    @Subscribe
    public void onSearchEvent(Logger data) {
        keyword = data.getKeyword();
        // While hidden, the keyword is only stored; setUserVisibleHint starts the search later
        // because lastKeyword still differs.
        if (visible) {
            page = 1;
            loadPage(page);
            lastKeyword = keyword;
        }
    }

    @Subscribe
    public void onUserLoginEvent(UserLoginEvent event) {
        // After login, the current search restarts from page 1 and the recommendations are fetched
        // again with the new user id; with no keyword, only the recommendations reload.
        if (!TextUtils.isEmpty(keyword)) {
            page = 1;
            loadPage(page);
        }
        ((SearchAuthorPresenter) presenter).loadRecommendAuthors(UserSession.getUserId());
    }

    @Subscribe
    public void onClearSearchTextEvent(ClearSearchEvent event) {
        // Only visibility changes here; fansList and rvSearch keep their old rows until the next
        // page-1 result clears them.
        tvSearchResult.setVisibility(View.GONE);
        rvRecommend.setVisibility(View.VISIBLE);
        rvRecommend.scrollToPosition(0);
        // Clearing the keyword stops login reloads from searching; lastKeyword is cleared too, so
        // searching the same word again while the tab is hidden reruns it when it becomes
        // visible.
        keyword = null;
        lastKeyword = null;
    }

    class AuthorItemClickListener extends OnItemClickListener {
        @Override
        public void onItemChildClick(CommonAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tv_follow:
                    // Follow actions need a logged-in user; checkAndLogin decides, using the child
                    // fragment manager, and nothing happens when it returns false.
                    if (LoginHelper.checkAndLogin(getChildFragmentManager())) {
                        Fans fans = (Fans) adapter.getData().get(position);
                        toggleFollow(fans, adapter);
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(CommonAdapter adapter, View view, int position) {
            Intent intent = new Intent(activity, UserInfoActivity.class);
            Fans fans = (Fans) adapter.getData().get(position);
            // The userId extra is added only when the row has user info; otherwise
            // UserInfoActivity starts without it.
            if (fans.getUserInfo() != null) {
                intent.putExtra("userId", fans.getUserInfo().getId());
            }
            startActivity(intent);
        }
    }

    private void toggleFollow(Fans fans, CommonAdapter adapter) {
        // Status 0 means not followed and follows at once; any other status, shown as 已关注 or 互相关注,
        // first asks for confirmation before unfollowing.
        if (fans.getStatus() == 0) {
            showLoading();
            ((SearchAuthorPresenter) presenter).followAuthor(fans, adapter);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("确定不再关注此人？")
                    .setPositiveButton("确认", new FollowDialogListener(this, fans, adapter))
                    .setNegativeButton("取消", null)
                    .show();

        }
    }

    /**
     * Called by FollowDialogListener after the user confirms; the result comes back through
     * showUnfollowStatus or showUnfollowFailure.
     */
    final void onUnfollowConfirmed(Fans fans, CommonAdapter adapter, DialogInterface dialog, int which) {
        showLoading();
        ((SearchAuthorPresenter) presenter).unfollowAuthor(fans, adapter);
    }

    class FansAdapter extends CommonAdapter<Fans> {
        public FansAdapter(List<Fans> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rv_item_author_recommend;
        }

        @Override
        protected void convert(BaseViewHolder holder, Fans item, int position) {
            if (item.getUserInfo() != null) {
                String imgUrl = item.getUserInfo().getHeadImg();
                // A non-null URL without "qlogo" is joined to ServerUrls.resourceHost after its
                // leading slashes are trimmed, e.g. "/img/a.png" becomes resourceHost +
                // "img/a.png"; other URLs, null included, are used unchanged.
                String headImg = imgUrl != null && !imgUrl.contains("qlogo") ? ServerUrls.resourceHost + PathUtils.trimLeadingSlashes(imgUrl) : imgUrl;
                holder.loadImage(R.id.iv_fans, headImg, R.dimen.img_width_common, R.dimen.img_height_common);
                holder.setText(R.id.tv_name, item.getUserInfo().getAuthorName());
                // sex 2 shows the woman icon; any other value, 0 included, shows the man icon.
                holder.setImageResource(R.id.iv_gender, item.getUserInfo().getSex() == 2 ? R.drawable.ic_woman : R.drawable.ic_man);
                holder.setText(R.id.tv_desc, item.getUserInfo().getIntroduction());
            }

            holder.setVisible(R.id.iv_vip, item.getUserInfo() != null && item.getUserInfo().getApplyStatus() == 2);

            // The follow button is hidden on the logged-in user's own row. Both branches set
            // visibility because rows are reused for other items.
            if (UserSession.getUserId() != null && item.getUserInfo() != null
                    && item.getUserInfo().getId() != null && UserSession.getUserId()
                    .equals(item.getUserInfo().getId())) {
                holder.hideView(R.id.tv_follow);
            } else {
                holder.showView(R.id.tv_follow);
            }

            // Status 2 and 1 get gray followed styles, and every other status gets the blue follow
            // style. This matches toggleFollow, where only 0 follows directly.
            if (item.getStatus() == 2) {
                holder.setText(R.id.tv_follow, "互相关注");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray);
                holder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1));
            } else if (item.getStatus() == 1) {
                holder.setText(R.id.tv_follow, "已关注");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.rectangle_gray);
                holder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_txt_hint1));
            } else {
                holder.setText(R.id.tv_follow, "+关注");
                holder.setBackgroundRes(R.id.tv_follow, R.drawable.shape_bg_blue_stroke);
                holder.setTextColor(R.id.tv_follow, UiUtils.getColor(R.color.theme_main_color));
            }

            // Registers tv_follow for child clicks, so taps reach
            // AuthorItemClickListener.onItemChildClick.
            holder.addOnClickListener(R.id.tv_follow);
        }
    }
}
