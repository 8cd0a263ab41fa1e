/*
 * Shows a swipe-refreshable list of recommended authors, one page at a time, each row with a
 * follow button and a horizontal strip of that author's works. Loads go through
 * RecommendAuthorPresenter, which calls back into the RecommendAuthorView methods here. The
 * fragment keeps pageNumber as the next page to ask for and wraps it back to 1 after the last
 * page, so each reload shows the next batch. Login and logout events arriving over EventBus
 * restart from page 1, and follow or unfollow results post a FollowChangedEvent and redraw the
 * list.
 */
package com.cytevia.personal.ui.author.recommend;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.ConsumeTouchListener;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.FindAuthorBean;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.LoadingView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendAuthorFragment extends BaseFragment<RecommendAuthorPresenter>
    implements RecommendAuthorView {
  @BindView(R.id.find_author_srl) SwipeRefreshLayout findAuthorSrl;
  @BindView(R.id.find_author_rv) RecyclerView findAuthorRv;
  @BindView(R.id.loading) LoadingView loading;
  /**
   * Created on the first successful load and set to null in onDestroyView, so a recreated view
   * gets a fresh adapter and header.
   */
  private RecommendAuthorAdapter adapter;
  /**
   * Backing list shared with the adapter; it is cleared and refilled in place rather than
   * replaced, so the adapter keeps reading the same list object.
   */
  private List<FindAuthorBean.ListBean> authors;
  /**
   * Page to request on the next load, starting at 1; onAuthorsLoaded advances it after every
   * success.
   */
  private int pageNumber;

  public RecommendAuthorFragment() {
  }

  public static RecommendAuthorFragment newInstance() {
    RecommendAuthorFragment fragment = new RecommendAuthorFragment();
    fragment.pageNumber = 1;
    return fragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_recommend_author;
  }

  @Override protected RecommendAuthorPresenter createPresenter() {
    return new RecommendAuthorPresenter();
  }

  @Override protected void initListeners() {
    loading.setReloadListener(() -> loadAuthors(pageNumber));
    // A guest reloads authors directly; a logged-in user first refreshes the stored user info, and
    // onUserInfoUpdated then loads the page.
    findAuthorSrl.setOnRefreshListener(() -> {
      if (UserSession.getCurrentUser() == null) {
        loadAuthors(pageNumber);
      } else {
        mPresenter.loadCurrentUser();
      }
    });
    findAuthorRv.addOnItemTouchListener(new OnItemClickListener() {
      @Override public void onItemChildClick(CommonAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.author_head_img:
          case R.id.author_name:
          case R.id.author_tag:
            // Clicks on the avatar, name or tag of a row all open that author's profile.
            FindAuthorBean.ListBean bean = (FindAuthorBean.ListBean) adapter.getData().get(position);
            openUserInfo(bean);
            break;
          default:
            break;
        }
      }

      @Override public void onItemClick(CommonAdapter adapter, View view, int position) {

      }
    });
  }

  /**
   * Opens the profile screen for the row's author, passing the author's id as the "userId" extra,
   * with a slide-in transition.
   */
  public void openUserInfo(FindAuthorBean.ListBean bean) {
    Intent intent = new Intent(mActivity, UserInfoActivity.class);
    intent.putExtra("userId", bean.getUserId());
    startActivity(intent);
    mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
  }

  @Override protected void initData() {
    loading.setLoading();
    // Registered here and unregistered in onDestroyView, so events are received only while the
    // view exists.
    EventBus.getDefault().register(this);
    findAuthorSrl.setColorSchemeResources(R.color.colorAccent);
    LinearLayoutManager manager = new LinearLayoutManager(mActivity);
    findAuthorRv.setLayoutManager(manager);
    pageNumber = 1;
    loadAuthors(pageNumber);
  }

  @Override public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    // Clearing the adapter makes the next onAuthorsLoaded build a new one and attach it, with its
    // header, to the new RecyclerView.
    adapter = null;
    super.onDestroyView();
  }

  /**
   * Sends the signed-in user's id from UserSession along with the page; nothing is requested while
   * there is no presenter.
   */
  private void loadAuthors(int page) {
    if (mPresenter != null) {
      mPresenter.loadAuthors(UserSession.getUserId(), page);
    }
  }

  /**
   * Header row above the list; tapping it loads the page in pageNumber, which after a success is
   * already the next one, so it shows another batch.
   */
  private void addHeaderView() {
    View view = UiUtils.inflate(R.layout.header_recommend_author);
    view.setOnTouchListener(new ConsumeTouchListener());
    view.setOnClickListener(v -> loadAuthors(pageNumber));
    adapter.addHeaderView(view);
  }

  /**
   * Logging in or out changes whose follow states the list shows, so paging restarts at page 1.
   */
  @Subscribe public void onUserLogin(UserLoginEvent event) {
    pageNumber = 1;
    loadAuthors(pageNumber);
  }

  @Subscribe public void onUserLogout(UserLogoutEvent event) {
    pageNumber = 1;
    loadAuthors(pageNumber);
  }

  /**
   * The page argument is not read; pageNumber moves forward by one per success and wraps.
   */
  @Override public void onAuthorsLoaded(FindAuthorBean bean, int page) {
    FindAuthorBean.MapBean map = bean.getMap();
    pageNumber++;
    // Pages hold 10 authors, the page size the presenter requests. Example: a count of 25 gives
    // ceil(2.5) = 3 pages; after page 3 loads, pageNumber becomes 4, which exceeds 3, so it wraps
    // to 1. A count of 0 gives 0 pages and always wraps to 1.
    int pageCount = (int) Math.ceil(map.getCount() / 10f);
    if (pageNumber > pageCount) {
      pageNumber = 1;
    }
    dismissLoading();
    loading.setLoadSucceed();
    if (authors == null) {
      authors = new ArrayList<>();
    }
    // On the first load for this view, the adapter wraps the shared authors list and gets its
    // header before it is set on the RecyclerView.
    if (adapter == null) {
      adapter = new RecommendAuthorAdapter(authors);
      addHeaderView();
      findAuthorRv.setAdapter(adapter);
    }
    // Each load replaces the shown rows instead of appending to them, so the list shows one page
    // at a time.
    authors.clear();
    authors.addAll(bean.getList());
    adapter.notifyDataSetChanged();
    findAuthorSrl.setRefreshing(false);
  }

  @Override public void onLoadFailed(int page) {
    findAuthorSrl.setRefreshing(false);
    loading.setLoadFail();
  }

  /**
   * The presenter has already changed the bean's status in place, so a redraw is enough to update
   * the button.
   */
  @Override public void onFollowSucceeded() {
    dismissLoading();
    EventBus.getDefault().post(new FollowChangedEvent());
    adapter.notifyDataSetChanged();
  }

  @Override public void onFollowFailed() {
    dismissLoading();
  }

  @Override public void onUnfollowSucceeded() {
    dismissLoading();
    EventBus.getDefault().post(new FollowChangedEvent());
    adapter.notifyDataSetChanged();
  }

  @Override public void onUnfollowFailed() {
    dismissLoading();
  }

  /**
   * Called after a refresh has saved new user info; reloads the current page for that user.
   */
  @Override public void onUserInfoUpdated() {
    loadAuthors(pageNumber);
  }

  @Override public void onRefreshFailed() {
    findAuthorSrl.setRefreshing(false);
  }

  /**
   * Binds each author row. It is an inner class, so it can use the fragment's activity, presenter
   * and dialog methods.
   */
  class RecommendAuthorAdapter extends CommonAdapter<FindAuthorBean.ListBean> {

    RecommendAuthorAdapter(List<FindAuthorBean.ListBean> list) {
      super(list);
    }

    @Override protected int getItemLayoutId() {
      return R.layout.item_find_author;
    }

    @Override protected void convert(BaseViewHolder holder, FindAuthorBean.ListBean bean, int position) {
      // A missing avatar shows the bundled logo. A relative path is prefixed with
      // ServerUrls.resourceHost, while a full http or https URL is used unchanged.
      if (bean.getHeadImg() != null) {
        String headImgUrl = bean.getHeadImg();
        if (!headImgUrl.startsWith("http://")&&!headImgUrl.startsWith("https://")) {
          headImgUrl = ServerUrls.resourceHost + bean.getHeadImg();
        } else {
          headImgUrl = bean.getHeadImg();
        }
        holder.setImageUrl(R.id.author_head_img, headImgUrl,
            R.dimen.img_width20, R.dimen.img_height20);
      } else {
        holder.setImageResource(R.id.author_head_img, R.drawable.logoicon,
            R.dimen.img_width20, R.dimen.img_height20);
      }
      String authorName = bean.getName();
      // Names longer than 15 characters are cut to their first 14 plus an ellipsis, so a
      // 20-character name shows as 14 characters followed by "...".
      if (authorName != null && authorName.length() > 15) {
        authorName = authorName.substring(0, 14) + "...";
      }
      // Commas in the tag become slashes. The follow button is hidden on the user's own row, where
      // the signed-in id equals the author's id.
      holder.setText(R.id.author_name, authorName)
          .setText(R.id.author_tag, bean.getTag() != null ? bean.getTag().replace(",", "/") : "")
          .setVisible(R.id.author_follow_tag,
              UserSession.getUserId() != null && UserSession.getUserId().equals(bean.getUserId())
                  ? false : true)
          .addOnClickListener(R.id.author_follow_tag)
          .setOnClickListener(R.id.author_follow_tag, v -> onFollowClick(bean));
      // Status 2 and status 1 both use the grey followed style with different labels; any other
      // value, including 0, uses the blue follow style.
      if (bean.getStatus() == 2) {//互相关注
        holder.setText(R.id.author_follow_tag, "互相关注");
        holder.setBackgroundRes(R.id.author_follow_tag, R.drawable.rectangle_gray);
        holder.setTextColor(R.id.author_follow_tag, UiUtils.getColor(R.color.theme_txt_hint1));
      } else if (bean.getStatus() == 1) {  //已关注
        holder.setText(R.id.author_follow_tag, "已关注");
        holder.setBackgroundRes(R.id.author_follow_tag, R.drawable.rectangle_gray);
        holder.setTextColor(R.id.author_follow_tag, UiUtils.getColor(R.color.theme_txt_hint1));
      } else {
        holder.setText(R.id.author_follow_tag, "+关注");
        holder.setBackgroundRes(R.id.author_follow_tag, R.drawable.shape_bg_blue_stroke);
        holder.setTextColor(R.id.author_follow_tag, UiUtils.getColor(R.color.theme_main_color));
      }

      // The strip is rebuilt on every bind. It is emptied first because a recycled holder still
      // carries the previous author's views, then filled in order: spacer, one card per work, the
      // more link, spacer.
      View footerView = UiUtils.inflate(R.layout.item_find_author_works_more);
      TextView textView = (TextView) footerView.findViewById(R.id.find_author_works_more);
      textView.setOnClickListener(v -> openUserInfo(bean));
      LinearLayout authorContainerLl = (LinearLayout) holder.getView(R.id.author_works);
      authorContainerLl.removeAllViews();
      authorContainerLl = addSpacer(authorContainerLl);
      LinearLayout.LayoutParams rivParams =
          new LinearLayout.LayoutParams(UiUtils.dpToPx(200), LinearLayout.LayoutParams.MATCH_PARENT);
      rivParams.setMargins(UiUtils.dpToPx(6), 0, UiUtils.dpToPx(6), 0);
      // Covers are always prefixed with ServerUrls.resourceHost and loaded cropped to 200 by 108
      // dp; a null work list leaves only the spacers and the more link.
      if (bean.getFotoList() != null) {
        for (int i = 0; i < bean.getFotoList().size(); i++) {
          // Copied into a final local so each card's click listener opens its own work, by code,
          // in BrowseActivity.
          final int workIndex = i;
          View itemView = UiUtils.inflate(R.layout.item_find_author_works);
          RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.find_author_works_img);
          ImageLoader.loadCroppedBitmap(ServerUrls.resourceHost + bean.getFotoList().get(i).getCover(), imageView,
              UiUtils.dpToPx(200), UiUtils.dpToPx(108), 0);
          TextView nameView = (TextView) itemView.findViewById(R.id.find_author_works_title);
          nameView.setText(bean.getFotoList().get(i).getTitle());
          itemView.setOnClickListener(v -> {
            String worksCode = bean.getFotoList().get(workIndex).getCode();
            Intent intent = new Intent(mActivity, BrowseActivity.class);
            intent.putExtra("works_code", worksCode);
            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
          });
          authorContainerLl.addView(itemView);
        }
      }
      authorContainerLl.addView(footerView);
      addSpacer(authorContainerLl);
      holder.addOnClickListener(R.id.author_head_img)
          .addOnClickListener(R.id.author_name)
          .addOnClickListener(R.id.author_tag);
    }

    /**
     * Adds a 10 dp wide blank view at the current end of the strip as padding and returns the same
     * container.
     */
    @NonNull private LinearLayout addSpacer(LinearLayout authorContainerLl) {
      TextView spacerView = new TextView(mContext);
      spacerView.setLayoutParams(
          new LinearLayout.LayoutParams(UiUtils.dpToPx(10), LinearLayout.LayoutParams.MATCH_PARENT)
      );
      authorContainerLl.addView(spacerView);
      return authorContainerLl;
    }

    /**
     * Does nothing if the login check fails or the author has no id. An author with status 0 is
     * followed at once with the loading indicator shown; any other status asks for confirmation
     * before unfollowing.
     */
    private void onFollowClick(FindAuthorBean.ListBean bean) {
      if (!LoginHelper.checkAndLogin(getFragmentManager())) {
        return;
      }
      if (bean == null || bean.getUserId() == null) {
        return;
      }
      if (bean.getStatus() == 0) {
        showLoading();
        mPresenter.followAuthor(bean);
      } else {
        showUnfollowDialog(bean);
      }
    }
  }

  /**
   * Only the positive button starts the unfollow and shows loading; the negative button just
   * closes the dialog.
   */
  private void showUnfollowDialog(FindAuthorBean.ListBean bean) {
    new AlertDialog.Builder(getContext())
        .setTitle("提示")
        .setMessage("确定不在关注此人？")
        .setPositiveButton("确认", (dialog, which) -> {
          showLoading();
          mPresenter.unfollowAuthor(bean);
        })
        .setNegativeButton("取消", null)
        .show();
  }
}
