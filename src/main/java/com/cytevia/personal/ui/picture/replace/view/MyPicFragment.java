/*
 * Shows a four-column grid of photos fetched one page at a time through a ChildPicPresenter, and
 * hands a chosen photo's path back to the hosting activity. loadData, reload and
 * setUserVisibleHint ask for page 1, and loadNextPage asks for the next page. Results come back
 * through onPhotosLoaded, or showEmpty when there is nothing to show. The photos list is shared by
 * the adapter, the child-click listener and the preview dialog, so a grid position always indexes
 * into it. Confirming a photo, by a child click or from the preview, puts its path and the
 * incoming picPosition in the result and finishes the activity.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Toast;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConstants;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemChildClickListener;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.preview.view.PreviewPictureFragment;
import com.cytevia.personal.ui.picture.replace.presenter.ChildPicPresenter;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPicFragment extends BaseFragment implements CommonAdapter.ItemEventListener, PreviewPictureFragment.PhotoPreviewCallback, EmptyStateView {
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout pullToRefreshLayout;
    @BindView(R.id.pic_grid)
    RecyclerView gv_order;
    @BindView(R.id.stub)
    ViewStub viewStub;
    /**
     * Current 1-based page number; loadNextPage increments it and reload resets it to 1.
     */
    int page = 1;
    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Set once an empty page comes back, and cleared only by reload, so loadNextPage stops asking
     * for more pages.
     */
    private boolean reachedEnd = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_picture;
    }

    @Override
    protected BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        pullToRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pulling down restarts paging from page 1 through reload.
        pullToRefreshLayout.setOnRefreshListener(this::reload);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        gv_order.setLayoutManager(gridLayoutManager);
        // The position is used directly as an index into photos, which works because the adapter
        // is built over that same list.
        gv_order.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter adapter, View view, int position) {
                onPhotoConfirmed(photos.get(position).getPath());

            }
        });
    }

    @Override
    protected void loadData() {
        ((ChildPicPresenter) presenter).loadPhotos(1, page);
    }

    protected ChildPicPresenter newPresenter() {
        return new ChildPicPresenter();
    }

    @Override
    public void loadNextPage() {
        // Returns without incrementing page, so page stays at the last requested number until
        // reload.
        if (reachedEnd) {
            ToastUtils.showToast(R.string.thelast);
            return;
        }
        page++;
        ((ChildPicPresenter) presenter).loadPhotos(1, page);
    }

    @Override
    public void onPositionChanged(int pos) {
        gv_order.smoothScrollToPosition(pos);
    }

    @Override
    public void onPhotoConfirmed(String url) {
        //返回
        Intent intent = new Intent();
        intent.putExtra("picUrl", url);
        // Echoes the caller's picPosition extra, or -1 if none was given.
        intent.putExtra("picPosition", getActivity().getIntent().getIntExtra("picPosition", -1));
        getActivity().setResult(1002, intent);
        getActivity().finish();
    }

    @Override
    public void onPhotosLoaded(List<Photo> photos, int count) {
        activity.dismissLoading();
        // A null or empty page on a later page only shows a toast; on page 1 it hides the grid and
        // shows the empty view from the stub.
        if (photos == null || photos.size() <= 0) {
            //无更多数据,到达底部
            reachedEnd = true;
            if (page > 1) {
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            } else {
                gv_order.setVisibility(View.GONE);
                // Once the stub has been inflated and replaced, a second inflate throws, so the
                // catch just makes it visible again.
                try {
                    viewStub.inflate();
                } catch (Exception e) {
                    viewStub.setVisibility(View.VISIBLE);

                }
            }

        } else {
            // Page 1 replaces the list; later pages are appended after it.
            if (page == 1) {
                this.photos.clear();

            }
            this.photos.addAll(photos);
            updateAdapter();
        }
        // This holds only when the list is empty after page 1 and count is 0 or less, e.g. count 0
        // with no photos hides the whole refresh layout.
        if (this.photos.size() >= count && page == 1 && this.photos.size() == 0)
            pullToRefreshLayout.setVisibility(View.GONE);

        // The refresh spinner is stopped on every result, empty or not.
        pullToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        pullToRefreshLayout.setRefreshing(false);
        activity.dismissLoading();
        gv_order.setVisibility(View.GONE);
        try {
            viewStub.inflate();
        } catch (Exception e) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    private PhotoAdapter adapter = null;

    /**
     * The first call creates the adapter over photos with a page size of 10; later calls reset its
     * load-more state and redraw from the updated list.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new PhotoAdapter(photos);
            adapter.setPageSize(10);
            gv_order.setAdapter(adapter);
        } else {
            adapter.resetLoadMore();
            adapter.notifyDataSetChanged();
        }
    }

    void reload() {
        reachedEnd = false;
        page = 1;
        ((ChildPicPresenter) presenter).loadPhotos(1, page);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible, the grid was not hidden by the empty state, and
        // nothing has been loaded yet. Setting adapter to null makes the next updateAdapter build
        // a new adapter.
        if (isVisibleToUser && isVisible() && gv_order.getVisibility() != View.GONE) {
            if (photos.size() == 0) {
                adapter = null;
                page = 1;
                activity.showLoading();
                ((ChildPicPresenter) presenter).loadPhotos(1, page);
            }
        }
    }

    class PhotoAdapter extends CommonAdapter<Photo> {
        private int itemSize;
        private int screenWidth;

        public PhotoAdapter(List<Photo> list) {
            super(list);
        }

        @Override
        protected void bindViewHolder(BaseViewHolder holder, Photo item, final int position) {
            holder.addOnClickListener(R.id.img_preview);
            // The thumbnail uses FILE_SERVER plus the temporary path, while confirming returns the
            // photo's path.
            holder.setImageUrl(R.id.tb, AppConstants.FILE_SERVER + item.getTmpPath(), R.dimen.grid_item_local_pic_width, R.dimen.grid_item_local_pic_height).setClickable(R.id.img_preview)
                    .setOnClickListener(R.id.img_preview, (v) -> showPreview(position, v));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.select_picture_grid_item;
        }

        @Override
        public View adjustItemView(View view) {
            computeItemSize();
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            return view;
        }

        void showPreview(int position, View v) {
            // The preview gets the shared list and this fragment as callback, so paging inside it
            // scrolls the grid through onPositionChanged.
            PreviewPictureFragment.newInstance(position, photos, -100, MyPicFragment.this).show(getFragmentManager(), tag);
        }

        // Four columns: screen width minus the outer padding and the three gaps between items
        private void computeItemSize() {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            // If dpToPx returns 24 for 8dp and 12 for 4dp on a 1080px wide screen, itemSize is
            // (1080 - 24 - 36) / 4 = 255 pixels.
            itemSize = (screenWidth - DensityUtils.dpToPx(context, 8) - (DensityUtils.dpToPx(context, 4) * 3)) / 4;
        }
    }
}
