/*
 * Shows one tab of the find screen: a swipe-refreshable list of works for a single Theme, fetched
 * through FindChildPresenter, which answers through the FindView methods here. For the theme named
 * "精选", loadHotWorks feeds HotWorksAdapter, whose header is a banner carousel; the banners are
 * requested only after the first hot list arrives. For any other theme, loadThemeWorks feeds
 * ThemeWorksAdapter, with a heading row inserted at the top. The first load starts in initViews
 * for "精选", or otherwise when the tab first becomes visible, and the loaded flag stops that first
 * load from running twice. Tapping a row opens the work, tapping its author opens a profile, and
 * the footer link or the heading row opens FindMoreFragment as a dialog.
 */
package com.cytevia.personal.ui.find.child;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.base.adapter.listener.TouchFeedbackListener;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.FindRecommendBean;
import com.cytevia.personal.model.domain.FindThemeWorks;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.find.more.FindMoreFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.BannerColorPointHintView;
import com.cytevia.personal.widget.FixedDurationScroller;
import com.cytevia.personal.widget.LoopViewPagerAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jude.rollviewpager.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FindChildFragment extends BaseFragment implements FindView {

    public static final String TAG = FindChildFragment.class.getSimpleName();

    @BindView(R.id.rv_cards)
    RecyclerView rvCards;
    @BindView(R.id.ll_no_network)
    View llNoNetWork;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * Backing lists handed to the adapters. A refresh clears and refills the same list objects, so
     * each adapter keeps reading the list it was built with.
     */
    private ArrayList<WorksInfo> hotWorks = new ArrayList<>();
    private ArrayList<WorksInfo> themeWorks = new ArrayList<>();
    private HotWorksAdapter hotAdapter;
    private ThemeWorksAdapter themeAdapter;
    /**
     * Set by addHeader. showBanners uses it, so banners can only be shown after the hot adapter's
     * header has been created.
     */
    private RollPagerView rollPagerView;
    private Theme theme;
    /**
     * True once the first request has been sent from initViews or setUserVisibleHint. reload and
     * onRetryClick ignore it.
     */
    private boolean loaded;//是否加载过

    /**
     * The theme is kept only in a field, not in the fragment arguments. Every load path and the
     * footer call theme.getName(), so the fragment has to be created through this method.
     */
    public static FindChildFragment newInstance(Theme theme) {
        FindChildFragment fragment = new FindChildFragment();
        fragment.theme = theme;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_child;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply another FindChildPresenter. Every cast of mPresenter
     * below depends on that type.
     */
    protected FindChildPresenter newPresenter(){
        return new FindChildPresenter();
    }

    @Override
    protected void bindListeners() {
        // Pull-to-refresh reloads without the full-screen loading overlay. The show* callbacks
        // stop the spinner.
        srl.setOnRefreshListener(this::reload);

        llNoNetWork.setOnClickListener(this::onRetryClick);

        // Child clicks are the views that the adapters' convert methods register with
        // addOnClickListener.
        rvCards.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                final WorksInfo worksInfo = (WorksInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.production_author_head:
                    case R.id.production_author_name:
                        Intent intent = new Intent(mActivity, UserInfoActivity.class);
                        // A work without user info still opens the profile screen, with an empty
                        // userId.
                        intent.putExtra("userId", worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getId() : "");
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        break;
                }
            }

            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                final WorksInfo worksInfo = (WorksInfo) adapter.getData().get(position);
                final Intent intent = new Intent(mActivity, BrowseActivity.class);
                intent.putExtra("work_info", worksInfo);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @Override
    protected void initViews() {
        srl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        rvCards.setLayoutManager(manager);
        // Draws a one-pixel white divider between cards.
        rvCards.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .size(1)
                .color(getResources().getColor(R.color.white))
                .build());

        //网络请求数据
        if (theme.getName().equals("精选")) {
            // Only the "精选" tab loads as soon as its views exist. Other themes wait until
            // setUserVisibleHint reports that they are visible.
            llNoNetWork.setVisibility(View.GONE);
            flLoading.setVisibility(View.VISIBLE);
            ((FindChildPresenter) mPresenter).loadHotWorks();
            // Prevents setUserVisibleHint from sending the first request again.
            loaded = true;
        }
    }

    @Override
    public void showHotWorks(FindRecommendBean findHotWorks) {
        flLoading.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        rvCards.setVisibility(View.VISIBLE);
        // A null response, map or hot list leaves the list empty instead of failing.
        hotWorks.clear();
        if (findHotWorks != null && findHotWorks.getMap() != null && findHotWorks.getMap().getHotList() != null) {
            hotWorks.addAll(findHotWorks.getMap().getHotList());
        }
        // The first response builds the adapter, header and footer once. addHeader has to run
        // before loadBanners, because showBanners uses the rollPagerView that addHeader sets.
        if (hotAdapter == null) {
            hotAdapter = new HotWorksAdapter(hotWorks);
            addHeader();
            addFooter(hotAdapter);
            rvCards.setAdapter(hotAdapter);
            ((FindChildPresenter) mPresenter).loadBanners();
        } else {
            // An empty result clears the old rows as well.
            hotAdapter.setNewData(hotWorks);
            srl.setRefreshing(false);
        }
    }

    @Override
    public void showThemeWorks(FindThemeWorks findThemeWorks) {
        flLoading.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        rvCards.setVisibility(View.VISIBLE);
        themeWorks.clear();
        // The heading row is added only when a list came back, so an empty or failed result shows
        // no heading.
        if (findThemeWorks != null && findThemeWorks.getMap() != null&& findThemeWorks.getList() != null) {
            themeWorks.addAll(findThemeWorks.getList());
            if (!theme.getName().equals("精选")) {
                // A WorksInfo flagged as head is a heading, not a work. ThemeWorksAdapter draws it
                // as a title with a link to more works, and at index 0 it moves every real work
                // down by one.
                WorksInfo worksInfo = new WorksInfo();
                worksInfo.setHead(true);
                worksInfo.setTitle("最新作品");
                themeWorks.add(0, worksInfo);
            }
        }
        // The adapter and footer are created once. Later responses reuse them.
        if (themeAdapter == null) {
            themeAdapter = new ThemeWorksAdapter(themeWorks);
            rvCards.setAdapter(themeAdapter);
            addFooter(themeAdapter);
        } else {
            // themeWorks is the same list the adapter was built with, so notifying it is enough.
            themeAdapter.notifyDataSetChanged();
            srl.setRefreshing(false);
        }
    }

    /**
     * Both failure callbacks leave the screen in the same state: overlay hidden, retry view shown,
     * spinner stopped.
     */
    @Override
    public void showError() {
        flLoading.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.VISIBLE);
        srl.setRefreshing(false);
    }

    @Override
    public void showLoadFailure() {
        flLoading.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.VISIBLE);
        srl.setRefreshing(false);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Unlike reload, this shows the full-screen overlay and hides the retry view while the request
     * runs.
     */
    void onRetryClick(View view){
        flLoading.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);
        if (theme.getName().equals("精选")) {
            ((FindChildPresenter) mPresenter).loadHotWorks();
        } else {
            ((FindChildPresenter) mPresenter).loadThemeWorks(theme.getValue());
        }
    }

    /**
     * Picks the request by theme in the same way as onRetryClick, and leaves all visibility
     * changes to the callbacks.
     */
    void reload(){
        if (theme.getName().equals("精选")) {
            ((FindChildPresenter) mPresenter).loadHotWorks();
        } else {
            ((FindChildPresenter) mPresenter).loadThemeWorks(theme.getValue());
        }
    }

    /**
     * 添加头部视图
     */
    private void addHeader() {
        // Only the hot list gets this banner header. Its RollPagerView is kept for showBanners.
        View headerView = UiUtils.inflate(R.layout.header_find);
        rollPagerView = (RollPagerView) headerView.findViewById(R.id.roll_pager);
        hotAdapter.addHeaderView(headerView);
    }

    /**
     * 添加底部视图
     */
    private void addFooter(CommonAdapter commonAdapter) {
        View footerView = UiUtils.inflate(R.layout.footer_find);
        TextView tvMore = (TextView) footerView.findViewById(R.id.tv_more);
        // On the "精选" tab the link is gone. Its listener is still attached, but a gone view
        // receives no clicks.
        if (theme.getName().equals("精选")) {
            tvMore.setVisibility(View.GONE);
        }

        tvMore.setOnClickListener(this::showMore);
        tvMore.setOnTouchListener(new TouchFeedbackListener());

        commonAdapter.addFooterView(footerView);
    }

    /**
     * 精选作品列表
     */
    class HotWorksAdapter extends CommonAdapter<WorksInfo> {

        public HotWorksAdapter(ArrayList<WorksInfo> datas) {
            super(datas);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_find_production;
        }

        @Override
        protected void convert(BaseViewHolder holder, WorksInfo findHotWorks, int position) {
            // Every row here is a work card, so the heading section is hidden. The cover path is
            // appended to ServerUrls.resourceHost. A negative view or like count is shown as 0,
            // for example a pv of -1 is passed to formatCount as 0.
            holder.setGone(R.id.find_more_works)
                    .setVisible(R.id.find_works)
                    .setImageUrl(R.id.production_cover, ServerUrls.resourceHost + findHotWorks.getCover(), 6)
                    .setVisible(R.id.production_author_head)
                    .setVisible(R.id.production_author_name)
                    .setText(R.id.production_author_name, findHotWorks.getUserInfo() != null ? findHotWorks.getUserInfo().getAuthorName() : "")
                    .setText(R.id.production_pv, "浏览：" + CommonUtils.formatCount(findHotWorks.getPv() > 0 ? findHotWorks.getPv() : 0))
                    .setText(R.id.production_upvote, "点赞：" + CommonUtils.formatCount(findHotWorks.getUpvote() > 0 ? findHotWorks.getUpvote() : 0))
                    .setText(R.id.production_time, DateUtils.formatRelativeTime(Long.valueOf(findHotWorks.getCreateTime())))
                    .setText(R.id.production_title, findHotWorks.getTitle());

            if (findHotWorks.getUserInfo() != null && findHotWorks.getUserInfo().getHeadImg() != null) {
                if (!findHotWorks.getUserInfo().getHeadImg().startsWith("http://") && !findHotWorks.getUserInfo().getHeadImg().startsWith("https://"))
                    holder.setSizedImageUrl(R.id.production_author_head, ServerUrls.resourceHost + findHotWorks.getUserInfo().getHeadImg(), R.dimen.img_width18, R.dimen.img_height18);
                else
                    holder.setSizedImageUrl(R.id.production_author_head, findHotWorks.getUserInfo().getHeadImg(), R.dimen.img_width18, R.dimen.img_height18);
            } else {
                holder.setSizedImageResource(R.id.production_author_head, R.drawable.logoicon, R.dimen.img_width18, R.dimen.img_height18);
            }

            // Makes the avatar and the name child-click targets, which onItemChildClick turns into
            // a profile launch.
            holder.addOnClickListener(R.id.production_author_head)
                    .addOnClickListener(R.id.production_author_name);
        }
    }

    /**
     * 普通的作品列表
     */
    class ThemeWorksAdapter extends CommonAdapter<WorksInfo> {

        public ThemeWorksAdapter(ArrayList<WorksInfo> datas) {
            super(datas);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_find_production;
        }

        @Override
        protected void convert(BaseViewHolder holder, WorksInfo worksInfo, int position) {
            // A heading row reuses the card layout but shows only the find_more_works section with
            // the row's title. Tapping that section opens the more dialog for this theme.
            if (worksInfo.isHead()) {
                holder.setVisible(R.id.find_more_works)
                        .setGone(R.id.find_works)
                        .setText(R.id.works_type_title, worksInfo.getTitle())
                        .addOnClickListener(R.id.find_more_works)
                        .setOnClickListener(R.id.find_more_works, view -> showMoreDialog(worksInfo, view));
            } else {
                // Non-heading rows are drawn exactly as in HotWorksAdapter.convert.
                holder.setGone(R.id.find_more_works)
                        .setVisible(R.id.find_works)
                        .setImageUrl(R.id.production_cover, ServerUrls.resourceHost + worksInfo.getCover(), 6)
                        .setVisible(R.id.production_author_head)
                        .setVisible(R.id.production_author_name)
                        .setText(R.id.production_author_name, worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getAuthorName() : "")
                        .setText(R.id.production_pv, "浏览：" + CommonUtils.formatCount(worksInfo.getPv() > 0 ? worksInfo.getPv() : 0))
                        .setText(R.id.production_upvote, "点赞：" + CommonUtils.formatCount(worksInfo.getUpvote() > 0 ? worksInfo.getUpvote() : 0))
                        .setText(R.id.production_time, DateUtils.formatRelativeTime(Long.valueOf(worksInfo.getCreateTime())))
                        .setText(R.id.production_title, worksInfo.getTitle());

                if (worksInfo.getUserInfo() != null && worksInfo.getUserInfo().getHeadImg() != null) {
                    if (!worksInfo.getUserInfo().getHeadImg().startsWith("http://") && !worksInfo.getUserInfo().getHeadImg().startsWith("https://"))
                        holder.setSizedImageUrl(R.id.production_author_head, ServerUrls.resourceHost + worksInfo.getUserInfo().getHeadImg(), R.dimen.img_width18, R.dimen.img_height18);
                    else
                        holder.setSizedImageUrl(R.id.production_author_head, worksInfo.getUserInfo().getHeadImg(), R.dimen.img_width18, R.dimen.img_height18);
                } else {
                    holder.setSizedImageResource(R.id.production_author_head, R.drawable.logoicon, R.dimen.img_width18, R.dimen.img_height18);
                }
                holder.addOnClickListener(R.id.production_author_head)
                        .addOnClickListener(R.id.production_author_name);
            }
        }

        /**
         * Passes the heading row to FindMoreFragment and shows it through the child fragment
         * manager, so it belongs to this fragment. A DialogFragment is shown through
         * VdsAgent.showDialogFragment; anything else is shown by calling show directly.
         */
        void showMoreDialog(WorksInfo worksInfo, View view) {
            FindMoreFragment moreDialogFragment = FindMoreFragment.newInstance(theme, worksInfo);
            FragmentManager childFragmentManager = getChildFragmentManager();
            String tag = String.valueOf(loaded);
            if (moreDialogFragment instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) moreDialogFragment, childFragmentManager, tag);
            } else {
                moreDialogFragment.show(childFragmentManager, tag);
            }
        }
    }

    /**
     * The footer's "more" link. It works like showMoreDialog but passes no WorksInfo and uses TAG
     * as the fragment tag.
     */
    void showMore(View view) {
        FindMoreFragment moreFragment = FindMoreFragment.newInstance(theme, null);
        FragmentManager childFragmentManager = getChildFragmentManager();
        String tag = TAG;
        if (moreFragment instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) moreFragment, childFragmentManager, tag);
        } else {
            moreFragment.show(childFragmentManager, tag);
        }
    }

    @Override
    public void showBanners(List<Banner> banners) {
        try {
            // Replaces ViewPager's private mScroller field with a FixedDurationScroller that has a
            // linear interpolator and a duration of 300, so every page change runs at one fixed
            // speed. If the reflection throws, the stack trace is printed and the carousel keeps
            // its default scroller.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(mActivity, new LinearInterpolator());
            scroller.setmDuration(300);
            f.set(rollPagerView.getViewPager(), scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set after the scroller swap and needs rollPagerView from addHeader.
        rollPagerView.setAdapter(new BannerAdapter(rollPagerView, banners));
        rollPagerView.setHintView(new BannerColorPointHintView(mActivity, getResources().getColor(R.color.white), getResources().getColor(R.color.white40p)));
        // Click positions go through openBanner, which maps them onto the banner list.
        rollPagerView.setOnItemClickListener(position -> openBanner(banners, position));
    }

    void openBanner(List banners, int position) {
        // The modulo maps a looping position onto the list. For example, position 5 with 3 banners
        // opens the banner at index 2.
        Banner banner = (Banner) banners.get(position % banners.size());
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("name", banner.getTitle());
        // A banner without properties opens the web view with only the title extra.
        if (banner.getProperties() != null) {
            intent.putExtra("aboutyqx", banner.getProperties().getUrl());
        }
        startActivity(intent);
    }

    /**
     * As a static nested class it has no implicit reference to the enclosing fragment. It reads
     * only the list it is given.
     */
    static class BannerAdapter extends LoopViewPagerAdapter {
        List<Banner> banners;

        public BannerAdapter(RollPagerView viewPager, List<Banner> newBanners) {
            super(viewPager);
            this.banners = newBanners;
        }

        @Override
        public int getRealCount() {
            return banners.size();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Creates a new full-size, center-cropped ImageView for each page and loads it from
            // the banner's path.
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ImageLoader.loadPlain(banners.get(position).getPath(), view);
            return view;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the first load when the tab becomes visible. This can be called before the views
        // are bound or the presenter exists, hence the null checks. If there is no presenter yet,
        // loaded stays false, so the next visible call tries again.
        if(isVisibleToUser && !loaded && hotWorks.size() == 0){
            if(llNoNetWork != null){
                llNoNetWork.setVisibility(View.GONE);
            }
            if(mPresenter != null){
                flLoading.setVisibility(View.VISIBLE);
                if (theme.getName().equals("精选")) {
                    ((FindChildPresenter) mPresenter).loadHotWorks();
                } else {
                    ((FindChildPresenter) mPresenter).loadThemeWorks(theme.getValue());
                }
                loaded = true;
            }
        }
    }

}
