/*
 * Shows recommended works in a card list under a looping banner header, and can slot an activity
 * card into the list at index 3. RecommendPresenter loads the works on first display or loadData,
 * on pull-to-refresh, on retry, and whenever a login or logout event arrives. Banners are
 * requested only after the first works response builds the adapter and header. Results come back
 * through showRecommend, showBanners and the error methods. The loaded flag keeps the first load
 * from running twice, and hasActivity tells the click handler whether index 3 is the activity
 * card.
 */
package com.cytevia.personal.ui.find.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.FindRecommendBean;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.find.FindFragment;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.ui.works.WorksBaseFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.BannerColorPointHintView;
import com.cytevia.personal.widget.FixedDurationScroller;
import com.cytevia.personal.widget.LoopViewPagerAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FindRecommendFragment extends WorksBaseFragment implements RecommendView {
    public static final String TAG = FindRecommendFragment.class.getSimpleName();
    @BindView(R.id.rv_cards)
    RecyclerView rvCards;
    @BindView(R.id.ll_no_network)
    View llNoNetWork;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * Set once an initial load has been started, from either loadData or setUserVisibleHint.
     */
    private boolean loaded;
    /**
     * List obtained from getWorks(); showRecommend clears and refills this same list instead of
     * replacing it.
     */
    private List<WorksInfo> worksList;
    private FindFragment parentFragment;
    private RollPagerView bannerView;
    private WorksBaseFragment<RecommendPresenter>.WorkAdapter workAdapter;
    /**
     * True only while worksList holds the activity card at index 3.
     */
    private boolean hasActivity;

    public static FindRecommendFragment newInstance(FindFragment parentFragment) {
        FindRecommendFragment instance = new FindRecommendFragment();
        instance.parentFragment = parentFragment;
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the login and logout
        // handlers stop once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_child;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected RecommendPresenter newPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected void initListeners() {
        srl.setOnRefreshListener(() -> ((RecommendPresenter) mPresenter).loadRecommend());
        llNoNetWork.setOnClickListener(new RecommendRetryListener(this));
        // Taps at index 3 are ignored while that slot holds the activity card. Any other position
        // opens BrowseActivity with the work's code and a recommended flag, using a slide-in
        // transition.
        rvCards.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                if (position != 3 || !hasActivity) {
                    String code = ((WorksInfo) adapter.getData().get(position)).getCode();
                    Intent intent = new Intent(mActivity, BrowseActivity.class);
                    intent.putExtra("works_code", code);
                    intent.putExtra("RecommendWorks", true);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });
    }

    /**
     * Called by RecommendRetryListener: it shows the loading overlay and reloads, leaving the list
     * untouched until the reply arrives.
     */
    final void onRetryClick(View v) {
        flLoading.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);
        ((RecommendPresenter) mPresenter).loadRecommend();
    }

    /**
     * Sets up the base fragment, the list and the layout manager, shows the loading overlay and
     * starts the first load. It then marks that load as started, so a later setUserVisibleHint
     * will not repeat it.
     */
    @Override
    protected void loadData() {
        viewType = 0;
        setFindFragment(parentFragment);
        worksList = getWorks();
        srl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager lm = new LinearLayoutManager(mActivity);
        rvCards.setLayoutManager(lm);
        llNoNetWork.setVisibility(View.GONE);
        flLoading.setVisibility(View.VISIBLE);
        hasActivity = false;
        ((RecommendPresenter) mPresenter).loadRecommend();
        loaded = true;
    }

    /**
     * Starts a load when the page becomes visible and none has run yet. Views may not be bound at
     * that point, hence the null check on llNoNetWork. Nothing loads until mPresenter exists, and
     * loaded stays false so a later call or loadData can still start it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded) {
            if (llNoNetWork != null) {
                llNoNetWork.setVisibility(View.GONE);
            }
            if (mPresenter != null) {
                flLoading.setVisibility(View.VISIBLE);
                ((RecommendPresenter) mPresenter).loadRecommend();
                loaded = true;
            }
        }
    }

    /**
     * 显示推荐作品
     */
    @Override
    public void showRecommend(FindRecommendBean bean) {
        flLoading.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        rvCards.setVisibility(View.VISIBLE);
        // Clearing also drops any activity card inserted by an earlier response, which is why
        // hasActivity is reset along with it.
        worksList.clear();
        hasActivity = false;
        if (bean != null && bean.getMap() != null && bean.getMap().getHotList() != null) {
            worksList.addAll(bean.getMap().getHotList());
        }
        // On the first response this builds the adapter and banner header, attaches them and asks
        // for banners, so banners are requested only once. Later responses hand the refilled list
        // to the adapter only when it is non-empty, then stop the refresh spinner.
        if (workAdapter == null) {
            workAdapter = getAdapter();
            initHeader();
            rvCards.setAdapter(workAdapter);
            ((RecommendPresenter) mPresenter).loadBanners();
        } else {
            if (worksList.size() > 0) {
                workAdapter.setNewData(worksList);
            }
            srl.setRefreshing(false);
        }
        // The activity card needs at least 3 works ahead of it. With 5 works the list becomes
        // three works, the card at index 3, then two works; with 2 works no card is added.
        if (worksList.size() >= 3 && bean != null && bean.getMap() != null && bean.getMap().getActivityList() != null && !bean.getMap().getActivityList().isEmpty()) {
            hasActivity = true;
            WorksInfo item = new WorksInfo();
            item.setActionList(bean.getMap().getActivityList());
            worksList.add(3, item);
        }
        workAdapter.notifyDataSetChanged();
    }

    /**
     * Needs workAdapter to exist already, because the header is added to it.
     */
    private void initHeader() {
        View header = UiUtils.inflate(R.layout.header_find);
        bannerView = (RollPagerView) header.findViewById(R.id.roll_pager);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The banner keeps a 75:28 width-to-height ratio: a 1080 px wide screen gives 1080 * 28 /
        // 75 = 403 px after integer division.
        int height = width * 28 / 75;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(linearParams);
        workAdapter.addHeaderView(header);
    }

    @Override
    public void showRecommendError() {
        flLoading.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.VISIBLE);
        srl.setRefreshing(false);
    }

    /**
     * Without banners the header stays empty; the works below are unaffected.
     */
    @Override
    public void showBannerError() {
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // ViewPager's private mScroller field is swapped by reflection for a
        // FixedDurationScroller, so each page change takes 300 ms. If that fails, the error is
        // logged and the default scroller stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");//mScroller是ViewPager的字段
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(mActivity, new LinearInterpolator());
            scroller.setmDuration(300);
            mScroller.set(bannerView.getViewPager(), scroller);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        bannerView.setAdapter(new BannerAdapter(bannerView, banners));
        bannerView.setHintView(new BannerColorPointHintView(mActivity, getResources().getColor(R.color.white), getResources().getColor(R.color.white40p)));
        // The looping pager can report positions past the real count, so the index is taken modulo
        // the banner count: with 3 banners, position 7 maps to banner 1.
        bannerView.setOnItemClickListener((position) -> {
            Banner banner = banners.get(position % banners.size());
            // Properties are parsed from the banner's JSON content on the first click and stored
            // on the banner, so later clicks reuse them. A parse error leaves them null, and the
            // banner then falls through to the web view branch.
            if (banner.getProperties() == null) {
                try {
                    banner.setProperties(JsonUtils.fromJson(new JSONObject(banner.getContent()).toString(), Banner.Properities.class));
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }
            }
            Intent intent;
            // Target 1 or 2 opens BrowseActivity with the properties.
            if (banner.getProperties() != null && ("1".equals(banner.getProperties().getTarget()) || "2".equals(banner.getProperties().getTarget()))) {
                intent = new Intent(mActivity, BrowseActivity.class);
                intent.putExtra("banner", banner.getProperties());
            } else if (banner.getProperties() != null && "6".equals(banner.getProperties().getTarget())) {
                // Target 6 launches a mini program through IWXAPI, using the banner's sourceId
                // when it is non-empty and the fixed id otherwise. It then returns without
                // starting an activity.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                String userName = banner.getProperties().getSourceId();
                req.userName = TextUtils.isEmpty(userName) ? "YOUR_MINI_PROGRAM_ID" : userName; // 填小程序原ID
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                wxApi.sendReq(req);
                return;
            } else {
                // Any other target, or missing properties, opens WebViewActivity with the banner
                // title, and adds the URL only when properties exist.
                intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("name", banner.getTitle());
                if (banner.getProperties() != null) {
                    intent.putExtra("aboutyqx", banner.getProperties().getUrl());
                }
            }
            startActivity(intent);
        });
        // Notifies the list adapter after the header's banner pager has been reconfigured.
        workAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the adapter's empty view in place of the list content.
     */
    public void showEmptyState() {
        workAdapter.showEmptyView();
        workAdapter.notifyDataSetChanged();
    }

    /**
     * Login and logout both reload the recommendations; events that arrive while mPresenter is
     * still null are dropped.
     */
    @Subscribe
    public void onUserLogin(UserLoginEvent userEvent) {
        if (mPresenter != null) {
            ((RecommendPresenter) mPresenter).loadRecommend();
        }
    }

    @Subscribe
    public void onUserLogout(UserLogoutEvent userEvent) {
        if (mPresenter != null) {
            ((RecommendPresenter) mPresenter).loadRecommend();
        }
    }

    /**
     * Banner pages for the looping pager. getRealCount gives the banner count, and each page is a
     * centre-cropped ImageView sized like the header, width by width * 28 / 75.
     */
    class BannerAdapter extends LoopViewPagerAdapter {

        List<Banner> banners;

        public BannerAdapter(RollPagerView viewPager, List<Banner> banners) {
            super(viewPager);
            this.banners = banners;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            WindowManager wm = (WindowManager) FindRecommendFragment.this.getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = width * 28 / 75;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
            view.setLayoutParams(linearParams);
            ImageLoader.loadCoverWide(banners.get(position).getPath(), view);
            return view;
        }

        @Override
        public int getRealCount() {
            return banners.size();
        }
    }
}
