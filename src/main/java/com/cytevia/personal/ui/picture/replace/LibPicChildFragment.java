/*
 * Shows one picture category as a four-column grid that loads 48 photos per page from
 * PhotoPresenter. Pull-to-refresh restarts at page 1, and scrolling to the end requests the next
 * page. The request methods advance pageNo, and showPhotos or showError settle it and the photos
 * list. Choosing a picture, from the grid or from the preview dialog, finishes the host activity
 * with the picture's path as the result. The preview dialog also scrolls this grid to follow its
 * current page.
 */
package com.cytevia.personal.ui.picture.replace;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 图片子fragment
 */
public class LibPicChildFragment extends BaseFragment implements CommonAdapter.OnLoadMoreListener, PreviewPictureFragment.PictureSelectListener, PhotoView {

    @BindView(R.id.refresh_view)
    SwipeRefreshLayout pullToRefreshLayout;
    @BindView(R.id.pic_grid)
    RecyclerView gv_order;
    @BindView(R.id.stub)
    ViewStub viewStub;
    /**
     * Page last requested; it is incremented before a load-more request.
     */
    int pageNo = 1;
    /**
     * The grid adapter uses this list directly, and the preview dialog starts from a copy of it.
     */
    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Set by an empty reply; it blocks further load-more requests until a refresh clears it.
     */
    private boolean noMoreData = false;
    private PhotoGridAdapter adapter = null;
    /**
     * Set by LibPicTabAdapter before the fragment loads. It is passed as bizType to the preview,
     * where -100 means the user's own files.
     */
    private int categoryId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_pic;
    }

    protected PhotoPresenter newPresenter() {
        return new PhotoPresenter();
    }

    @Override
    protected void setListener() {
        pullToRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Refresh resets paging, so the next showPhotos clears the list before adding page 1.
        pullToRefreshLayout.setOnRefreshListener(() -> {
            noMoreData = false;
            pageNo = 1;
            ((PhotoPresenter) mPresenter).loadPhotosById(categoryId, pageNo);
            if (adapter != null) {
                adapter.setPageSize(48);
            }
        });

        // A tap on the cell picks the picture; the preview icon (img_preview) opens the preview.
        gv_order.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                // Tapping a grid item returns the plain path, as the preview does.
                LibPicChildFragment.this.onPictureChosen(LibPicChildFragment.this.photos.get(position).getPath());
            }
        });

    }

    @Override
    protected void initData() {
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        gv_order.setLayoutManager(manager);
        pageNo = 1;
        ((PhotoPresenter) mPresenter).loadPhotosById(categoryId, pageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        if (noMoreData) {
            UiUtils.postShortToast(R.string.thelast);
        } else {
            // Advanced before the request; showError rolls it back if the request fails.
            pageNo++;
            ((PhotoPresenter) mPresenter).loadPhotosById(categoryId, pageNo);
        }
    }

    @Override
    public void showPhotos(List<Photo> photos, int maxPage) {
        dismissLoading();
        if (photos != null && photos.size() > 0) {
            // Page 1 replaces the list, and later pages append to it.
            if (pageNo == 1) {
                this.photos.clear();
            }
            this.photos.addAll(photos);
            refreshAdapter();
            // A short page means the server has no more, so load-more stops.
            if (photos.size() < 48) {
                adapter.loadMoreEnd();
            }
        } else {
            noMoreData = true;
            if (pageNo > 1) {
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            } else {
                gv_order.setVisibility(View.GONE);
                // A second empty first page makes inflate throw because the stub is already gone.
                // setVisibility then shows the layout it inflated the first time.
                try {
                    viewStub.inflate();
                } catch (Exception e) {
                    viewStub.setVisibility(View.VISIBLE);
                }
            }
        }
        // True only when the list is empty on page 1 and maxPage is 0 or less, in which case the
        // refresh layout is hidden too.
        if (this.photos.size() >= maxPage && pageNo == 1 && this.photos.size() == 0) {
            pullToRefreshLayout.setVisibility(View.GONE);
        }

        pullToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(int pageno) {
        dismissLoading();
        pullToRefreshLayout.setRefreshing(false);
        if (pageno == 1) {
            UiUtils.postShortToast(R.string.load_fail);
        } else {
            // Rolls back only if no refresh has reset pageNo since the failed request. Example:
            // page 3 fails while pageNo is 3, so pageNo becomes 2.
            if (pageNo == pageno) {
                pageNo--;
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * The first call creates the adapter on the shared photos list, and later calls only notify
     * it, so the list must already hold the new items.
     */
    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new PhotoGridAdapter(photos);
            adapter.setPageSize(48);
            gv_order.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
        } else {
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onPictureChosen(String url) {
        Intent intent = new Intent();
        intent.putExtra("pic_url", url);
        // The position carried by the launching intent is echoed back, or -1 if it had none.
        intent.putExtra("pic_position", getActivity().getIntent().getIntExtra("pic_position", -1));
        mActivity.setResult(Activity.RESULT_OK,intent);
        mActivity.finish();
    }

    @Override
    public void onPageChanged(int position) {
        gv_order.smoothScrollToPosition(position);
    }

    class PhotoGridAdapter extends CommonAdapter<Photo> {

        public PhotoGridAdapter(List<Photo> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.select_picture_grid_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, Photo item, int position) {
            // The thumbnail URL is resourceHost plus tmbPath, and clicks on img_preview go to
            // LibPicClickListener with this item's position.
            holder.addOnClickListener(R.id.img_preview);
            holder.setImageUrl(R.id.tb, ServerUrls.resourceHost + item.getTmbPath(), R.dimen.grid_item_local_pic_width, R.dimen.grid_item_local_pic_height).addOnLongClickListener(R.id.img_preview).setOnClickListener(R.id.img_preview, new LibPicClickListener(this, position));
        }

        final void showPreview(int position, View view) {
            // The category id makes the preview page through this category's files.
            PreviewPictureFragment.newInstance(position, LibPicChildFragment.this.photos, categoryId, LibPicChildFragment.this).show(LibPicChildFragment.this.getFragmentManager(), PhotoGridAdapter.TAG);
        }
    }
}
