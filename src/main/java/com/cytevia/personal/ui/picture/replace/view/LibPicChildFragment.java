/*
 * Shows one album's photos in a four-column grid, fetches them page by page through
 * ChildPicPresenter, and hands a chosen photo's path back to the calling activity as its result.
 * setAlbum and setGroup must run before initData, because every load request reads the album's
 * type and value. initData, reload and loadNextPage only set the page number and ask the
 * presenter. Results arrive through showPhotos or showEmpty, which fill the shared photos list and
 * show either the grid or the empty view. The grid adapter and the preview dialog both read that
 * same list, so positions from either index straight into it.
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
import com.cytevia.personal.app.AppConfig2;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemChildClickListener;
import com.cytevia.personal.model.domain.PhotoAlbum;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.preview.view.PreviewPictureFragment;
import com.cytevia.personal.ui.picture.replace.presenter.ChildPicPresenter;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the grid view, as the callback for the preview dialog, and as the view interface the
 * presenter reports to.
 */
public class LibPicChildFragment extends BaseFragment implements CommonAdapter.ItemEventListener, PreviewPictureFragment.PhotoPreviewCallback, EmptyStateView {

    @BindView(R.id.refresh_view)
    SwipeRefreshLayout pullToRefreshLayout;

    @BindView(R.id.pic_grid)
    RecyclerView gv_order;

    @BindView(R.id.stub)
    ViewStub viewStub;

    /**
     * Page number of the most recent request, counted from 1: initData and reload reset it to 1,
     * and loadNextPage increments it.
     */
    int page = 1;
    private long albumId;
    private PhotoAlbum album;

    /**
     * Set from the tab adapter's parsed typeId; initData turns 0 into loadType 0 and any other
     * value into 1.
     */
    private int group;

    /**
     * Backing list that the grid adapter and the preview dialog share; it is cleared only when
     * page 1 returns data.
     */
    ArrayList<Photo> photos = new ArrayList<Photo>();
    private int loadType;
    /**
     * Set when a page comes back empty and cleared only by reload, so paging stops until the user
     * pulls to refresh.
     */
    private boolean lastPage = false;

    private PhotoGridAdapter adapter = null;

    @Override
    public void loadNextPage() {
        // For example, once page 3 has come back empty, later calls only show the toast and never
        // request page 4.
        if (lastPage) {
            ToastUtils.show(R.string.thelast);
        } else {
            // The page is incremented before the request, so showPhotos sees the new number when
            // its results arrive.
            page++;
            ((ChildPicPresenter) presenter).loadPhotos(album, albumId, page, album.getType(), album.getValue());
        }
    }

    @Override
    public void onPositionChanged(int position) {
        gv_order.smoothScrollToPosition(position);
    }


    public void setAlbum(PhotoAlbum album) {
        this.album = album;
    }

    @Override
    public void onPhotoConfirmed(String picUrl) {
        Intent data = new Intent();
        data.putExtra("picUrl", picUrl);
        // Returns the caller's own picPosition extra, or -1 if it had none, so the caller can tell
        // which slot the picture is for.
        data.putExtra("picPosition", getActivity().getIntent().getIntExtra("picPosition", -1));
        getActivity().setResult(1002, data);
        getActivity().finish();
    }


    @Override
    public void showPhotos(List<Photo> mPhotos, int totalPage) {
        if (mPhotos != null && mPhotos.size() > 0) {
            // A first page replaces the list, as on initial load or refresh; later pages append to
            // it.
            if (page == 1) {
                photos.clear();
            }
            photos.addAll(mPhotos);
            gv_order.setVisibility(View.VISIBLE);
            viewStub.setVisibility(View.GONE);
            refreshAdapter();
        } else {
            lastPage = true;
            // An empty later page only toasts that the end was reached and leaves the grid as it
            // is; an empty first page swaps the grid for the empty view.
            if (page > 1) {
                Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            } else {
                gv_order.setVisibility(View.GONE);
                // A ViewStub can be inflated once, and a second call throws because the stub has
                // left the layout; setVisibility then shows the view it already inflated.
                try {
                    viewStub.inflate();
                } catch (Exception e) {
                    viewStub.setVisibility(View.VISIBLE);
                }
            }
        }
        // This holds only when page 1 ends with no photos and totalPage is 0 or less; for example,
        // page 1 with an empty list and totalPage 0 hides the whole refresh layout.
        if (photos.size() >= totalPage && page == 1 && photos.size() == 0) {
            pullToRefreshLayout.setVisibility(View.GONE);
        }
        pullToRefreshLayout.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        pullToRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh calls reload, which clears lastPage and starts again from page 1.
        pullToRefreshLayout.setOnRefreshListener(this::reload);
        // Four columns, matching the divisor used in computeItemSize.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 4);
        gv_order.setLayoutManager(mLayoutManager);

        gv_order.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(CommonAdapter helper, View view, int position) {
                // The position indexes photos, the adapter's own list, so a child tap returns that
                // photo's path and finishes the activity at once.
                onPhotoConfirmed(photos.get(position).getPath());
            }
        });
    }

    @Override
    protected void initData() {
        if (group == 0) {
            loadType = 0;
        } else {
            loadType = 1;
        }
        // Starts again from page 1 whenever the data is initialised.
        page = 1;
        ((ChildPicPresenter) presenter).loadPhotos(album, albumId, page, album.getType(), album.getValue());
    }

    protected ChildPicPresenter newPresenter() {
        return new ChildPicPresenter();
    }

    @Override
    public void showEmpty() {
        pullToRefreshLayout.setRefreshing(false);
        gv_order.setVisibility(View.GONE);
        try {
            viewStub.inflate();
        } catch (Exception e) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    public void refreshAdapter() {
        // The adapter is built once, over the photos list itself, so later calls only end the
        // load-more state and redraw.
        if (adapter == null) {
            adapter = new PhotoGridAdapter(photos);
            adapter.setPageSize(10);
            gv_order.setAdapter(adapter);
        } else {
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each Photo to a square grid cell and opens the full preview when the cell's image is
     * tapped.
     */
    class PhotoGridAdapter extends CommonAdapter<Photo> {

        private int itemSize;
        private int itemWidth;

        public PhotoGridAdapter(List<Photo> datas) {
            super(datas);
        }

        private void computeItemSize() {
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(outMetrics);
            itemWidth = outMetrics.widthPixels;
            // Screen width minus 8dp of outer padding and three 4dp gaps, split across four
            // columns; at density 3 on a 1080px screen, (1080 - 24 - 36) / 4 = 255px.
            itemSize = (itemWidth - DensityUtils.dp2px(context, 8)
                    - DensityUtils.dp2px(context, 4) * (4 - 1)) / 4;
        }

        void showPreview(int i, View v) {
            // The preview gets the whole list and the tapped index, and reports back through
            // onPositionChanged and onPhotoConfirmed on this fragment.
            PreviewPictureFragment.newInstance(i, photos, -100, LibPicChildFragment.this).show(getFragmentManager(), dialogTag);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Photo photo, int i) {
            baseViewHolder.getView(R.id.img_preview);
            // Loads the thumbnail from IMAGE_HOST plus the photo's tmpPath; a tap on img_preview
            // opens the preview instead of choosing the photo directly.
            baseViewHolder.setImageUrl(R.id.tb, AppConfig2.IMAGE_HOST + photo.getTmpPath(), R.dimen.grid_item_local_pic_width, R.dimen.grid_item_local_pic_height).addOnClickListener(R.id.img_preview)
                    .setOnClickListener(R.id.img_preview, v -> showPreview(i, v));
        }


        @Override
        protected int getLayoutId() {
            return R.layout.select_picture_grid_item;
        }

        @Override
        public View initItemView(View itemView) {
            // Screen size is measured again for every item view created.
            computeItemSize();
            itemView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            return itemView;
        }
    }

    /**
     * Clears lastPage and reloads from page 1, so paging works again after the end was reached.
     */
    void reload() {
        lastPage = false;
        page = 1;
        ((ChildPicPresenter) presenter).loadPhotos(album, albumId, page, album.getType(), album.getValue());
    }
}
