/*
 * Screen that lists collected works: the session user's own, or another user's when the intent
 * carries a "userId". CollectionPresenter fetches pages of 20 and calls back into showCollections,
 * which adds to collectionList, moves pageNo on and sets up load-more. Tapping a row opens
 * BrowseActivity for a result, and tapping the author opens UserInfoActivity. A cancel runs from
 * the dialog through CancelCollectListener, onCancelConfirmed and the presenter to removeItem,
 * which drops the row and posts FollowChangedEvent. A removal reported back by BrowseActivity
 * takes the same steps in onActivityResult.
 */
package com.cytevia.personal.ui.collection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DateUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionActivity extends BaseActivity implements View.OnClickListener, CollectionView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;
    @BindView(R.id.ll_no_content)
    LinearLayout llNoContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_go_main)
    TextView tvGoMain;

    /**
     * Backing list given to the adapter when it is first built; page 1 clears it and later pages
     * append to it.
     */
    private List<WorksInfo> collectionList = new ArrayList<>();
    private CollectionAdapter adapter;
    /** 当前请求页码 */
    private int pageNo = 1;
    /**
     * Null when showing the session user's own collections, otherwise the id of the user being
     * viewed; it decides the title, whether cancel buttons show and the "from_collection" flag.
     */
    private String userId;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    /**
     * Overridable factory; the casts of mPresenter elsewhere need it to return a
     * CollectionPresenter.
     */
    protected CollectionPresenter providePresenter() {
        return new CollectionPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_collection;
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        tvGoMain.setOnClickListener(this);
        rvCollection.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, final int position) {
                // The row position goes out as "handle_position" so BrowseActivity can send it
                // back; request code 302 is what onActivityResult checks.
                final WorksInfo worksInfo = (WorksInfo) adapter.getData().get(position);
                String worksCode = worksInfo.getCode();
                Intent intent = new Intent(CollectionActivity.this, BrowseActivity.class);
                intent.putExtra("works_code", worksCode);
                intent.putExtra("handle_position", position);
                // True only for the session user's own list.
                intent.putExtra("from_collection", userId == null);
                startActivityForResult(intent, 302);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }

            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, final int position) {
                WorksInfo worksInfo;
                switch (view.getId()) {
                    case R.id.tv_cancel_collect:
                        worksInfo = (WorksInfo) adapter.getData().get(position);
                        showCancelDialog(worksInfo.getId(), position);
                        break;
                    case R.id.iv_author:
                    case R.id.tv_author_name:
                    case R.id.tv_time:
                        worksInfo = (WorksInfo) adapter.getData().get(position);
                        Intent intent = new Intent(CollectionActivity.this, UserInfoActivity.class);
                        // Rows without user info send an empty userId.
                        intent.putExtra("userId", worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getId() : "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves userId null, which means the session user's own collections.
        userId = getIntent().getStringExtra("userId");
        if (userId != null) {
            tvTitle.setText("他的收藏");
        }
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        // The first request is always page 1 with size 20; showCollections then moves pageNo on
        // for load-more.
        showLoading();
        ((CollectionPresenter) mPresenter).loadCollections(1, 20, userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 302 that carries data removes a row; a missing
        // "handle_position" falls back to 0, the first row.
        if (resultCode == Activity.RESULT_OK && requestCode == 302 && data != null) {
            int handlePosition = data.getIntExtra("handle_position", 0);
            adapter.getData().remove(handlePosition);
            // Adapter rows are offset from the data index by the header rows (none here).
            adapter.notifyItemRemoved(handlePosition + adapter.getHeaderLayoutCount());
            // Posted the same way removeItem does after a confirmed cancel.
            EventBus.getDefault().post(new FollowChangedEvent());
            if (collectionList.size() == 0) {
                llNoContent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // When CommonUtils.isFastClick flags the click, it is dropped after being reported to
        // VdsAgent.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_go_main:
                // Hands RESULT_OK back to the caller instead of opening another screen.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showCollections(List<WorksInfo> collectionList, int pageNo) {
        dismissLoading();
        if (collectionList.size() == 0) {
            // An empty later page only ends load-more; an empty first page, or one that comes
            // before any adapter exists, shows the empty view.
            if (adapter != null && pageNo > 1) {
                adapter.loadMoreEnd();
            } else {
                llNoContent.setVisibility(View.VISIBLE);
            }
        } else {
            llNoContent.setVisibility(View.GONE);
            if (pageNo == 1) {
                this.collectionList.clear();
            }
            this.collectionList.addAll(collectionList);
            this.pageNo++;
            // The adapter is built once, on the first non-empty page, so the footer gap is added
            // only once.
            if (adapter == null) {
                adapter = new CollectionAdapter(this.collectionList);
                rvCollection.setAdapter(adapter);
                addFooterView();
            } else {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
            // Page size and the load-more callback are set on page 1 only; the lambda reads the
            // field this.pageNo when it runs, so each trigger asks for the next page.
            if (pageNo == 1) {
                adapter.setPageSize(20);
                adapter.setOnLoadMoreListener(() -> ((CollectionPresenter) mPresenter).loadCollections(CollectionActivity.this.pageNo, 20, userId));
            }
            // A page shorter than 20 is treated as the last one.
            if (collectionList.size() < 20) {
                adapter.loadMoreEnd();
            }
        }
    }

    private void addFooterView() {
        View view = UiUtils.inflate(R.layout.gap_list);
        adapter.addFooterView(view);
    }

    private void showCancelDialog(final String worksId, final int position) {
        // The negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this).setTitle("提醒").setMessage(
                "确认取消收藏此作品么？").setPositiveButton(
                "确认", new CancelCollectListener(this, worksId, position)).setNegativeButton("取消", null).show();
    }

    /**
     * Entry point for CancelCollectListener's confirm click.
     */
    final void onCancelConfirmed(String worksId, int position, DialogInterface dialog, int which) {
        cancelCollect(worksId, position);
    }

    private void cancelCollect(String worksId, int position) {
        // The loading indicator stays up until removeItem or showCancelFailed dismisses it.
        showLoading();
        ((CollectionPresenter) mPresenter).cancelCollect(worksId, position);
    }

    @Override
    public void showLoadFailed() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void removeItem(int position) {
        dismissLoading();
        // position is the one captured when the dialog opened, passed unchanged through the
        // presenter.
        collectionList.remove(position);
        // Same header offset as in onActivityResult.
        adapter.notifyItemRemoved(position + adapter.getHeaderLayoutCount());
        EventBus.getDefault().post(new FollowChangedEvent());
        if (collectionList.size() == 0) {
            llNoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCancelFailed() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    /**
     * Binds each WorksInfo into item_collection and registers the child views whose clicks reach
     * onItemChildClick.
     */
    class CollectionAdapter extends CommonAdapter<WorksInfo> {

        public CollectionAdapter(List<WorksInfo> datas) {
            super(datas);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_collection;
        }

        @Override
        protected void convert(BaseViewHolder holder, WorksInfo worksInfo, int position) {
            // The cover path always gets ServerUrls.resourceHost prepended and is loaded as a
            // rounded image at 256 by 120 dp with a corner value of 5.
            holder.setRoundImageUrl(R.id.iv_cover, ServerUrls.resourceHost + worksInfo.getCover(), UiUtils.dpToPx(256), UiUtils.dpToPx(120), 5)
            .setText(R.id.tv_time, DateUtils.formatRelativeTime(worksInfo.getCreateTime()))
            .setText(R.id.tv_title, worksInfo.getTitle());
            if (worksInfo.getUserInfo() != null && worksInfo.getUserInfo().getHeadImg() != null) {
                String url = worksInfo.getUserInfo().getHeadImg();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = ServerUrls.resourceHost + url;
                }
                holder.setCircleImageUrl(R.id.iv_author, url, R.dimen.img_width18, R.dimen.img_height18);
                holder.setText(R.id.tv_author_name, worksInfo.getUserInfo().getAuthorName());
            } else {
                // Without a head image the default logo is shown; the author name is still set so
                // a recycled row does not keep an older name.
                holder.setImageResource(R.id.iv_author, R.drawable.logoicon, R.dimen.img_width18, R.dimen.img_height18);
                holder.setText(R.id.tv_author_name, (worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getAuthorName() : ""));
            }
            // The VIP badge shows only when the author's apply status is 2, and the cancel button
            // shows only on the session user's own list.
            holder.setVisible(R.id.iv_vip, worksInfo.getUserInfo() != null && 
                    worksInfo.getUserInfo().getApplyStatus() == 2)
                    .setVisible(R.id.tv_cancel_collect, userId == null)
                    .addOnClickListener(R.id.tv_cancel_collect)
                    .addOnClickListener(R.id.iv_author)
                    .addOnClickListener(R.id.tv_author_name)
                    .addOnClickListener(R.id.tv_time);
        }
    }
}
