/*
 * Runs the user profile screen: a logged-out user sees a prompt with a login button, and a
 * logged-in user sees a profile header over a paged, pull-to-refresh list of LongPage cards. Loads
 * go through requestPages to the presenter, and showPages and showError, the view-interface
 * overrides, take the outcome. Both share the pages list and currentPage with the adapter. While
 * the list scrolls, a pixel offset is rebuilt from the layout, and the large header collapses into
 * a compact top bar. EventBus events for login, logout and list refresh are received between
 * onCreate's register and onDestroy's unregister.
 */
package com.cytevia.personal.ui.user.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.app.AppConfig2;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.about.view.AboutActivity;
import com.cytevia.personal.ui.edit.setting.SettingActivity;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.login.event.LogoutEvent;
import com.cytevia.personal.ui.login.third.view.ThirdLoginFragment;
import com.cytevia.personal.ui.operate.OperateDialogFragment;
import com.cytevia.personal.ui.share.event.PageListRefreshEvent;
import com.cytevia.personal.ui.share.view.ShareActivity;
import com.cytevia.personal.ui.ucenter.view.UserCenterActivity;
import com.cytevia.personal.ui.user.presenter.UserPresenter;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.LoginStateUtils;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.StringUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseFragment implements CommonAdapter.ItemEventListener, UserView {

    /**
     * Used as the log tag in showUser and as the fragment tag when the login dialog is shown.
     */
    private static final String TAG = UserFragment.class.getSimpleName();

    @BindView(R.id.anonymous_users_layout)
    LinearLayout anonymousUsersLayout;
    @BindView(R.id.login_user_layout)
    LinearLayout loginUserLayout;
    /**
     * Its height sets the scroll offset of items past position 0, the collapse threshold and the
     * refresh indicator's position.
     */
    @BindView(R.id.user_info_layout)
    View userInfoView;// 头部布局

    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_nickname)
    TextView userNickname;
    @BindView(R.id.user_account)
    TextView userAccount;

    /**
     * Compact bar with the small avatar and nickname that take over from the large ones once the
     * header has scrolled away.
     */
    @BindView(R.id.user_top_layout)
    View userTopLayout;
    @BindView(R.id.user_avatar2)
    View userAvatar2;
    @BindView(R.id.user_nickname2)
    TextView userNickname2;

    @BindView(R.id.user_setting)
    ImageView userSetting;// 设置图标
    @BindView(R.id.user_info_edit)
    ImageView userInfoEdit;// 编辑图标

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_cards)
    RecyclerView rvCards;

    @BindView(R.id.ll_no_content)
    View llNoContent;
    @BindView(R.id.ll_no_network)
    View llNoNetWork;
    @BindView(R.id.tv_no_network)
    View tvNoNetwork;

    /**
     * Next page number for reloadPages. showPages raises it after every load, so after a reset
     * load of page 1 it is 2 and after the next append it is 3.
     */
    private int currentPage = 1;// 当前页，初始为第一页

    /**
     * The adapter is built on this same list instance, so clearing or appending here and then
     * notifying the adapter updates the screen.
     */
    private List<LongPage> pages = new ArrayList<>();// 数据源

    /**
     * Built lazily by the first non-empty showPages. Null means no list has been shown yet, which
     * showError and setupList check.
     */
    private ProductionAdapter adapter;

    private UserBean user;

    /**
     * Fallback nickname from preferences, used when the user's name is empty.
     */
    private String weixinName;

    @Override
    protected int getLayoutId() {
        return R.layout.my_self_fragment;
    }

    @Override
    protected BasePresenter getPresenter() {
        // Goes through newPresenter so a subclass can supply a different presenter.
        return newPresenter();
    }

    @Override
    protected void initListeners() {
        srl.setOnRefreshListener(this::onSwipeRefresh);

        llNoNetWork.setOnClickListener(this::onRetryClick);

        rvCards.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void b(CommonAdapter adapter, View childView, int position) {
                // Repeated fast taps are dropped before any screen opens.
                if (ToastUtils.isFastClick()) {
                    return;
                }
                // Only the share and operate buttons inside a card react. Any other child id is
                // ignored.
                switch (childView.getId()) {
                    case R.id.tv_share:
                        openShare(position);
                        break;
                    case R.id.tv_operate:
                        openSettings(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void d(CommonAdapter adapter, View view, int position) {
                if (ToastUtils.isFastClick()) {
                    return;
                }
                // The tapped position indexes pages directly.
                final OperateDialogFragment fragment = new OperateDialogFragment();
                fragment.setLongPage(pages.get(position));
                fragment.show(getChildFragmentManager(), OperateDialogFragment.TAG);
            }
        });

        // 添加列表装饰
        rvCards.addItemDecoration(new HorizontalDividerItemDecoration.a(activity)
                .b(4)
                .a(getResources().getColor(R.color.theme_bg_line))
                .a(ToastUtils.getDimensionPixelSize(R.dimen.space_middle), ToastUtils.getDimensionPixelSize(R.dimen.space_middle)).b());

        // dx and dy are ignored. Each scroll rebuilds the total offset from the first visible
        // child and restyles the header from it.
        rvCards.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                applyScrollOffset(getScrollOffset());
            }
        });
    }

    @Override
    protected void initData() {
        // Read before showUser runs so the fallback nickname is ready.
        weixinName = PrefUtils.getString("loginWeiXinName", "");

        // An empty session token counts as logged out: only the anonymous layout is shown and the
        // list is never set up.
        if (TextUtils.isEmpty(SessionUtils.getToken())) {
            anonymousUsersLayout.setVisibility(View.VISIBLE);

            loginUserLayout.setVisibility(View.GONE);

            userTopLayout.setVisibility(View.GONE);

        } else {
            anonymousUsersLayout.setVisibility(View.GONE);

            loginUserLayout.setVisibility(View.VISIBLE);

            userTopLayout.setVisibility(View.VISIBLE);

            // Draws the large avatar above its overlapping siblings.
            userAvatar.bringToFront();

            showUser(AppConfig.getUser());

            setupList();
        }
    }

    protected UserPresenter newPresenter() {
        return new UserPresenter();
    }

    /**
     * With no network it only shows a toast. Otherwise it hides the error page, shows loading and
     * refreshes from page 1 after a 1000 ms delay.
     */
    void onRetryClick(View view) {
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showToast(R.string.network_unavailable);
            return;
        }
        llNoNetWork.setVisibility(View.GONE);
        showLoading();
        ToastUtils.postDelayed(this::onRetryLoad, 1000L);
    }

    public void refreshPages() {
        // Page 1 with reset, so showPages replaces the list instead of appending.
        requestPages(1, true);
    }

    @Override
    public void reloadPages() {
        // Requests the next page (currentPage) without reset, so results are appended.
        requestPages(currentPage, false);
    }

    void onSwipeRefresh() {
        refreshPages();
    }

    void onRetryLoad() {
        refreshPages();
    }

    private void setupList() {
        srl.setColorSchemeResources(R.color.colorAccent);
        // The spinner is placed below the header. If the header hasn't been measured yet, its
        // height is 0, so the start is dpToPx(0) and the end is dpToPx(160).
        srl.setProgressViewOffset(true, ToastUtils.dpToPx(userInfoView.getHeight()), ToastUtils.dpToPx(userInfoView.getHeight() + 160));

        LinearLayoutManager manager = new LinearLayoutManager(activity);

        rvCards.setLayoutManager(manager);

        // Checked again because onUserLogin also calls this.
        if (TextUtils.isEmpty(SessionUtils.getToken())) {
            llNoContent.setVisibility(View.VISIBLE);
        } else {
            // 已登录
            llNoContent.setVisibility(View.GONE);
            // Only the first setup triggers a load. Once an adapter exists, the current list is
            // kept.
            if (adapter == null) {
                showLoading();
                requestPages(1, true);
            }
        }
    }

    @Override
    public void showPages(List<LongPage> list, boolean resetPage) {
        dismissLoading();
        srl.setVisibility(View.VISIBLE);

        llNoContent.setVisibility(View.GONE);// 隐藏无内容页面
        llNoNetWork.setVisibility(View.GONE);// 隐藏无网络页面
        if (resetPage) {
            pages.clear();
            currentPage = 1;
        }
        currentPage++;
        if (list != null) {
            pages.addAll(list);
        }
        if (pages.size() == 0) {
            llNoContent.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
        } else {
            if (adapter == null) {
                adapter = new ProductionAdapter(pages);
                View headView = ToastUtils.inflate(R.layout.user_info_head);
                adapter.addHeaderView(headView);
                adapter.openLoadMore(10);
                rvCards.setAdapter(adapter);
                adapter.setItemEventListener(this);
            } else {
                adapter.resetLoadMoreState();
                adapter.notifyDataSetChanged();
            }

            if (resetPage) {
                adapter.openLoadMore(10);
                rvCards.smoothScrollToPosition(0);

                applyScrollOffset(0);
            }

            if (list != null && list.size() < 10) {
                adapter.loadComplete();
            }

            srl.setRefreshing(false);
        }
    }

    @Override
    public void showError(boolean resetPage) {
        // With no adapter nothing has been shown yet, so the full-screen network error takes the
        // list's place.
        if (adapter == null) {
            llNoNetWork.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
        }
        // A failed append with a list already on screen shows only the load-more failure footer. A
        // failed reset keeps the existing list.
        if (adapter != null && !resetPage) {
            adapter.showLoadMoreFailedView();
        }
        dismissLoading();
        srl.setRefreshing(false);
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Sends the card's LongPage as the "page_info" extra, which needs LongPage to be Serializable
     * or Parcelable.
     */
    private void openSettings(int position) {
        Intent intent = new Intent(activity, SettingActivity.class);
        LongPage p = pages.get(position);
        intent.putExtra("page_info", p);
        startActivity(intent);
    }

    private void openShare(int position) {
        Intent intent = new Intent(activity, ShareActivity.class);
        LongPage p = pages.get(position);
        intent.putExtra("page_info", p);
        startActivity(intent);
    }

    @OnClick({R.id.user_setting, R.id.user_info_edit, R.id.goto_login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_setting:
                openActivity(AboutActivity.class);
                break;
            case R.id.user_info_edit:
                Intent intent = new Intent(activity, UserCenterActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.goto_login_btn:
                showThirdLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Fills item_production for each LongPage: the cover URL is IMAGE_HOST plus the page's cover
     * path, and the view count shows "0" when it is null.
     */
    class ProductionAdapter extends CommonAdapter<LongPage> {

        public ProductionAdapter(List<LongPage> data) {
            super(data);
        }

        @Override
        protected void convert(BaseViewHolder holder, LongPage page, int position) {
            holder.a(R.id.production_cover, AppConfig2.IMAGE_HOST + page.getCover())
                    .d(R.id.production_author_head)
                    .d(R.id.production_author_name)
                    .a(R.id.production_pv, page.getPv() != null ? (CharSequence) page.getPv().toString() : "0")
                    .a(R.id.production_time, (CharSequence) DateUtils.format(Long.valueOf(page.getCreateTime()).longValue()))
                    .a(R.id.production_title, (CharSequence) page.getTitle())
                    .d(R.id.production_description);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_production;
        }
    }

    /**
     * A null user is ignored. The user is saved to AppConfig and the "userId" preference before
     * the try, so these stay stored even if a later step throws. Any exception inside is logged
     * and the remaining steps are skipped. Type 21 also saves extPermi. Sex 1 gets the man icon
     * and every other value the woman icon. The small nickname's icon is 14 dp square, converted
     * to pixels.
     */
    public void showUser(UserBean user) {
        int nicknameDrawablePadding = 14;

        if (user != null) {
            this.user = user;
            AppConfig.setUser(user);
            PrefUtils.putString("userId", this.user.getId());
            try {
                this.user = user;
                if (user.getType() == 21) {
                    LoginStateUtils.saveExtPermi(user.getExtPermi());
                }
                if (!TextUtils.isEmpty(this.user.getName())) {
                    userNickname.setText(this.user.getName());
                    userNickname2.setText(this.user.getName());
                } else {
                    if (weixinName != null) {
                        userNickname.setText(weixinName);
                        userNickname2.setText(weixinName);
                    }
                }
                int width = DensityUtils.dip2px(getContext(), nicknameDrawablePadding);
                if (this.user.getSex() == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_man);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    userNickname.setCompoundDrawables(null, null, drawable, null);
                    drawable.setBounds(0, 0, width, width);
                    userNickname2.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_woman);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    userNickname.setCompoundDrawables(null, null, drawable, null);
                    drawable.setBounds(0, 0, width, width);
                    userNickname2.setCompoundDrawables(null, null, drawable, null);
                }

                if (!StringUtils.isEmpty(this.user.getHeadImg())) {
                    loadAvatar(this.user.getHeadImg());
                }
                PrefUtils.putInt("user_type", this.user.getType());
                userAccount.setText(this.user.getLoginName());
            } catch (Exception e) {
                LogUtils.error(TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            showUser(AppConfig.getUser());
        }
    }

    /**
     * Estimates how far the list has scrolled: the item at position 0 is treated as userInfoView's
     * height and every other item as the height of the first visible one. Example: position 3,
     * card height 200, header height 300, top -40 gives 2*200+300+40 = 740.
     */
    public int getScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvCards.getLayoutManager();
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        View current = layoutManager.findViewByPosition(currentPosition);
        int cardHeight = current.getHeight();
        int offset;
        if (currentPosition == 0) {
            offset = currentPosition * cardHeight - current.getTop();
        } else {
            offset = (currentPosition - 1) * cardHeight + userInfoView.getHeight() - current.getTop();
        }
        return offset;
    }

    /**
     * There are three states. At 0 the header is fully shown. Below the threshold (header height
     * minus top bar height, for example 600-150 = 450) the header moves up by the offset, so 200
     * gives translationY -200, and the two icons can't be clicked. Past the threshold the header
     * is hidden behind a white top bar, with 4 dp elevation on API 21 and later.
     */
    private void applyScrollOffset(int offset) {
        int transitionStartOffset = userInfoView.getHeight() - userTopLayout.getHeight();
        if (offset == 0) {
            // 头部布局完全显示 (滚动到顶部)
            userTopLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            userInfoView.setVisibility(View.VISIBLE);
            userInfoView.setTranslationY(0);
            userInfoEdit.setClickable(true);
            userSetting.setClickable(true);
        } else if (offset < transitionStartOffset) {
            // 头部布局过渡区域，头部布局随滚动上移
            userTopLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            userInfoView.setVisibility(View.VISIBLE);
            userInfoView.setTranslationY(-offset);
            userInfoEdit.setClickable(false);
            userSetting.setClickable(false);

            // Reads userNickname2's visibility as left by the previous transitionTitle call,
            // because this runs before the calls at the end.
            if (userNickname2.getVisibility() == View.VISIBLE) {
                userAccount.setVisibility(View.INVISIBLE);
            } else if (userNickname2.getVisibility() == View.INVISIBLE) {
                userAccount.setVisibility(View.VISIBLE);
            }
        } else {
            // 超过过渡区域，头部布局隐藏
            userTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= 21) {
                userTopLayout.setElevation(ToastUtils.dpToPx(4));
            }
            userInfoEdit.setClickable(true);
            userSetting.setClickable(true);
            userInfoView.setVisibility(View.INVISIBLE);
        }

        transitionTitle(offset, transitionStartOffset, userNickname, userNickname2);
        transitionTitle(offset, transitionStartOffset, userAvatar, userAvatar2);
    }

    private void loadAvatar(String url) {
        // Skips loading when the avatar's tag already equals this url. URLs containing "qlogo" are
        // used as they are. Any other URL is encoded and prefixed with IMAGE_HOST.
        if (userAvatar.getTag() == null || !url.equals(userAvatar.getTag())) {
            if (!url.contains("qlogo")) {
                url = AppConfig2.IMAGE_HOST + StringUtils.encodeUrl(url);
            }
            ImageLoader.load(url, R.dimen.img_width_common, R.dimen.img_height_common, userAvatar, R.drawable.ic_user_default);
        }
    }

    /**
     * Moves v1 toward v2 while scaling it from 1 down to v2's width divided by v1's width as the
     * offset goes from 0 to dy, then swaps to v2. Example: widths 200 and 100, dy 300, offset 150
     * gives scale 1-0.5*150/300 = 0.75 and shifts v1 by half of -dx. Past the threshold only v2 is
     * changed, and v1 keeps what the last call set.
     */
    private void transitionTitle(int offset, int transitionStartOffset, View v1, View v2) {
        if (offset == 0) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.INVISIBLE);
            v1.setTranslationX(0);
            v1.setScaleX(1.0f);
            v1.setScaleY(1.0f);
        } else if (offset < transitionStartOffset) {
            // 两个控件中心的纵向之差
            int dy = v1.getTop() - v2.getTop() + (v1.getHeight() - v2.getHeight()) / 2;
            // 两个控件中心的横向之差
            int dx = v1.getLeft() - v2.getLeft() + (v1.getWidth() - v2.getWidth()) / 2;
            // 当前控件缩放比例
            float scale = 1.0f - (1.0f - v2.getWidth() / (float) v1.getWidth()) * offset / dy;
            if (offset < dy) {
                v2.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.VISIBLE);
                v1.setTranslationX(-((float) dx * offset / dy));
                v1.setScaleX(scale);
                v1.setScaleY(scale);
            } else {
                v2.setVisibility(View.VISIBLE);
                v1.setVisibility(View.INVISIBLE);
            }
        } else {
            v2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshPageListEvent(PageListRefreshEvent event) {
        refreshPages();
    }

    @Subscribe
    public void onUserLogin(LoginSuccessEvent event) {
        anonymousUsersLayout.setVisibility(View.GONE);
        loginUserLayout.setVisibility(View.VISIBLE);

        userTopLayout.setVisibility(View.VISIBLE);
        showUser(AppConfig.getUser());

        showLoading();
        setupList();
        refreshPages();
    }

    @Subscribe
    public void onUserLogout(LogoutEvent event) {
        anonymousUsersLayout.setVisibility(View.VISIBLE);
        loginUserLayout.setVisibility(View.GONE);

        llNoContent.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);

        userTopLayout.setVisibility(View.GONE);
        pages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showThirdLogin() {
        // Shown through getFragmentManager, not the child manager the operate dialog uses.
        new ThirdLoginFragment().show(getFragmentManager(), TAG);
    }

    private void requestPages(int page, boolean resetPage) {
        // Nothing happens when no presenter exists. The page number, current user id and reset
        // flag are passed through unchanged.
        if (presenter != null) {
            ((UserPresenter) presenter).loadPages(page, AppConfig.getUserId(), resetPage);
        }
    }
}
