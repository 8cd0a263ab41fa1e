/*
 * Pages through the user's uploaded pictures, 48 per page, in a four-column grid, and returns the
 * chosen one to the hosting activity. PhotoPresenter.loadPhotos gets currentPage on first load,
 * pull-to-refresh, load-more, and when the tab turns visible while empty. Results arrive in
 * showPhotos, which replaces the list on page 1 and appends on later pages. Failures arrive in
 * showError. The photos list is shared with PicGridAdapter and the preview dialog, so positions
 * from either index into it.
 */
package com.cytevia.personal.ui.picture.replace;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.preview.PreviewPictureFragment;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

/**
* 我的图片
*/
public class MyPicFragment extends BaseFragment implements
        CommonAdapter.OnLoadMoreListener,
        PreviewPictureFragment.PictureSelectListener, PhotoView{
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout pullToRefreshLayout;
    /**
     * 1-based page last requested.
     */
    int currentPage = 1;
    ArrayList<Photo> photos = new ArrayList<>();
    @BindView(R.id.pic_grid) RecyclerView gv_order;
    @BindView(R.id.stub) ViewStub viewStub;
    /**
     * Set when a page comes back empty. It blocks load-more until a refresh clears it.
     */
    private boolean noMoreData = false;
    private PicGridAdapter adapter = null;

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_picture;
    }

    protected PhotoPresenter newPresenter() {
        return new PhotoPresenter();
    }

    @Override protected void initListener() {
        pullToRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A refresh restarts at page 1. The old list stays on screen until page 1 arrives, when
        // showPhotos clears it.
        pullToRefreshLayout.setOnRefreshListener(() -> {
            noMoreData = false;
            currentPage = 1;
            ((PhotoPresenter) mPresenter).loadPhotos(1, currentPage);
            if(adapter != null){
                adapter.setPageSize(48);
            }
        });
        // Four columns per row.
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        gv_order.setLayoutManager(manager);
        // The position indexes photos, the list the adapter wraps. A tap on the cell picks the
        // picture; the preview icon (img_preview) opens the preview.
        gv_order.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onItemClick(CommonAdapter adapter, View view, int position) {
                onPictureChosen(photos.get(position).getPath());
            }
        });
    }

    @Override protected void loadData() {
        ((PhotoPresenter) mPresenter).loadPhotos(1, currentPage);
    }

    /**
     * The page is raised before the request. A failed request lowers it again in showError, so
     * a retry asks for the same page.
     */
    @Override public void onLoadMoreRequested() {
        if (noMoreData) {
            UiUtils.postShortToast(R.string.thelast);
        } else { // 调加载更多接口
            currentPage++;
            ((PhotoPresenter) mPresenter).loadPhotos(1, currentPage);
        }
    }

    /**
     * A page shorter than 48 rows marks the end. For example, with 100 pictures the pages hold 48,
     * 48 and 4 rows, and the 4-row page calls loadMoreEnd.
     */
    @Override public void showPhotos(List<Photo> urls, int total) {
        dismissLoading();
        if (urls != null && urls.size() > 0) {
            if (currentPage == 1) {
                photos.clear();
            }
            photos.addAll(urls);
            refreshAdapter();
            if (urls.size() < 48) {
                adapter.loadMoreEnd();// 数据小于分页数已经加载完
            }
        } else {
            // An empty page after page 1 only toasts. An empty first page hides the grid and shows
            // the empty-folder stub.
            noMoreData = true;
            if (currentPage > 1) {
                Toast toast = Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast((Toast) toast);
                }
            } else { // 显示空空文件夹
                gv_order.setVisibility(View.GONE);
                // A ViewStub inflates only once, so a repeated empty first page falls back to
                // making the stub visible.
                try{
                    viewStub.inflate();
                }catch (Exception e){
                    viewStub.setVisibility(View.VISIBLE);
                }
            }
        }
        // True only when page 1 left the list empty and total is 0 or less; then the refresh
        // layout is hidden.
        if (photos.size() >= total && currentPage == 1 && photos.size() == 0) {
            pullToRefreshLayout.setVisibility(View.GONE);
        }
        pullToRefreshLayout.setRefreshing(false);
    }

    /**
     * A page-1 failure only toasts, while later failures also report load-more failure to the
     * adapter.
     */
    @Override public void showError(int page) {
        pullToRefreshLayout.setRefreshing(false);
        dismissLoading();
        if(page == 1){
            UiUtils.postShortToast(R.string.load_fail);
        }else{
            // The check skips the decrement when currentPage has moved on, such as a refresh
            // resetting it to 1 while the failed request was in flight.
            if (currentPage == page) {
                currentPage--;
            }
            if(adapter != null){
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Builds the adapter once over photos. Later calls clear the load-more state and notify, since
     * photos is changed in place.
     */
    public void refreshAdapter() {
        if(adapter == null){
            adapter = new PicGridAdapter(photos);
            adapter.setPageSize(48);
            adapter.setOnLoadMoreListener(this);
            gv_order.setAdapter(adapter);
        }else{
            adapter.loadMoreComplete();//清除加载更多标识.
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onPictureChosen(final String url) {
        Intent intent = new Intent();
        intent.putExtra("pic_url", url);
        intent.putExtra("pic_position",
                getActivity().getIntent().getIntExtra("pic_position", -1));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override public void onPageChanged(int position) {
        gv_order.smoothScrollToPosition(position);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the tab turns visible with no photos and the grid not hidden by the
        // empty state. isVisible() is checked before gv_order is touched. Nulling adapter makes
        // the next showPhotos build a fresh one.
        if (isVisibleToUser && isVisible() && gv_order.getVisibility() != View.GONE && photos.size() == 0) {
            adapter = null;
            currentPage = 1;
            showLoading();
            ((PhotoPresenter) mPresenter).loadPhotos(1,currentPage);
        }
    }

    /**
     * Each cell loads its thumbnail from resourceHost joined with the photo's thumbnail path. Its
     * preview icon opens a paging preview.
     */
    class PicGridAdapter extends CommonAdapter<Photo> {

        public PicGridAdapter(List<Photo> data) {
            super(data);
        }

        @Override protected int getLayoutId() {
            return R.layout.select_picture_grid_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, Photo photo, int position) {
            // The preview icon gets a listener bound to this cell's position, so a tap on it opens
            // the preview instead of picking the picture.
            holder.addOnClickListener(R.id.img_preview);
            holder.setImageUrl(R.id.tb,
                            ServerUrls.resourceHost + photo.getTmbPath(),R.dimen.grid_item_local_pic_width,R.dimen.grid_item_local_pic_height)
                    .addOnLongClickListener(R.id.img_preview)
                    .setOnClickListener(R.id.img_preview,new MyPicClickListener(this, position));
        }

        /**
         * Opens the preview at this position over the whole photos list, with the fragment as
         * listener. Choosing there calls onPictureChosen, and paging calls onPageChanged.
         */
        final void onPreviewClick(int position, View view){
            PreviewPictureFragment dialogFragment = PreviewPictureFragment
                    .newInstance(position, photos, -100,
                            MyPicFragment.this);
            FragmentManager fragmentManager = MyPicFragment.this.getFragmentManager();
            String tag = TAG;
            if (!(dialogFragment instanceof DialogFragment)) {
                dialogFragment.show(fragmentManager, tag);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) dialogFragment, fragmentManager, tag);
            }
        }
    }
}
