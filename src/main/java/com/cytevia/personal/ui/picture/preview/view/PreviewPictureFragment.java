/*
 * Shows photos full-screen in a dialog with a swipeable pager, a position counter and a button
 * that reports the shown photo's path to the caller and closes the dialog. newInstance sets the
 * start position, list, list type and callback. initData then builds the adapter on that same list
 * and works out how many pages are already loaded. Paging past the end asks the presenter for the
 * next page. onPhotosLoaded appends the results to the shared list and refreshes the pager, while
 * an empty page moves pageNum back and shows a no-more toast.
 */
package com.cytevia.personal.ui.picture.preview.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.preview.presenter.PreviewPicturePresenter;
import com.cytevia.personal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面
 */
public class PreviewPictureFragment extends BaseDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PreviewPictureView {
    @BindView(R.id.preview_viewpager)
    ViewPager viewPager;
    @BindView(R.id.preview_percent)
    TextView pageText;
    @BindView(R.id.rl_priview_pic_back)
    ImageView previewBack;
    @BindView(R.id.rl_select_current_pic)
    ImageView previewEnsure;

    private int startPosition;
    private int currentPosition;
    /**
     * Shared with the adapter, so appending here and then calling notifyDataSetChanged adds pages.
     */
    ArrayList<Photo> photos = new ArrayList<Photo>();
    private PreviewPictureAdapter adapter;
    private int listType;
    /**
     * The count of pages loaded so far. It is raised before each load request and lowered again
     * when a page comes back empty.
     */
    private int pageNum = 1;
    private PhotoPreviewCallback listener;

    /**
     * The listener must not be null, since onClick and onPageSelected call it without a check.
     */
    public static PreviewPictureFragment newInstance(int position, ArrayList<Photo> photos, int listType,
                                                     PhotoPreviewCallback listener) {
        PreviewPictureFragment fragment = new PreviewPictureFragment();
        fragment.startPosition = position;
        fragment.photos = photos;
        fragment.listType = listType;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * 刷新图片
     *
     * @param photos
     */
    private void refreshPhotos(List<Photo> photos) {
        // Empty input means there are no more pages, so the toast is shown and the pageNum
        // increment is undone. Non-empty input on a page past the first rebuilds or refreshes the
        // adapter and returns to the saved position.
        if (photos.size() == 0) { // 无更多了
            showNoMoreHint();
            pageNum--;
        } else {
            if (pageNum != 1) {
                if (adapter == null) {
                    adapter = new PreviewPictureAdapter(getContext(), this.photos);
                    viewPager.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(currentPosition);
                previewEnsure.setVisibility(View.VISIBLE);
                pageText.setText(currentPosition + 1 + "/" + photos.size());
            }
        }
    }

    private void showNoMoreHint() {
        ToastUtils.showToast(getResources().getString(R.string.pull_to_refresh_no_more));
        // Moves back one page from the position that started the load.
        viewPager.setCurrentItem(currentPosition - 1);
    }

    protected PreviewPicturePresenter newPresenter() {
        return new PreviewPicturePresenter();
    }

    @Override
    public void onPhotosLoaded(List<Photo> photos, int totalPage) {
        // Only later pages are appended. For page 1 the list already holds the photos passed to
        // newInstance.
        if (pageNum != 1) {
            if (photos == null || photos.size() == 0) {
                showNoMoreHint();
                pageNum--;
                return;
            } else {
                this.photos.addAll(photos);
            }
        }
        refreshPhotos(this.photos);
    }

    @Override
    public void onNoMorePhotos() {
        showNoMoreHint();
        pageNum--;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_preview_picture;
    }

    @Override
    protected void initData() {
        // Rounds up to whole pages of 48. For example, 100 photos give 2 remainder 4, so pageNum
        // is 3; 96 photos give exactly 2.
        pageNum = photos.size() % 48 == 0 ? photos.size() / 48 : photos.size() / 48 + 1;
        if (photos != null && photos.size() > 0) {
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            adapter = new PreviewPictureAdapter(getContext(), photos);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(startPosition);
            viewPager.setOnPageChangeListener(this);
            viewPager.setEnabled(false);
            // The counter is 1-based, so start position 0 of 10 photos reads "1/10".
            pageText.setText(startPosition + 1 + "/" + photos.size());
        }
    }

    @Override
    protected void setListener() {
        previewBack.setOnClickListener(this);
        previewEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_priview_pic_back: // 返回按钮
                dismiss();
                break;

            case R.id.rl_select_current_pic: // 选择此图片
                // Uses the pager's current item, not currentPosition, because currentPosition is
                // set only when a load starts.
                listener.onPhotoConfirmed(
                        photos.get(viewPager.getCurrentItem()).getPath());
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A position equal to the photo count is treated as the slot after the last photo. The
        // counter shows the loading label, the confirm button is hidden, and the next page is
        // requested after pageNum is raised.
        if (position == photos.size()) {
            pageText.setText(R.string.pull_to_refresh_footer_refreshing_label);
            previewEnsure.setVisibility(View.INVISIBLE);
            currentPosition = position;
            pageNum++;
            ((PreviewPicturePresenter) mPresenter).loadPage(1, pageNum, listType);
        } else {
            if (previewEnsure.getVisibility() != View.VISIBLE) {
                previewEnsure.setVisibility(View.VISIBLE);
            }
            pageText.setText(position + 1 + "/" + photos.size());
        }
        if (viewPager != null) {
            viewPager.invalidate();
        }
        // The callback is told of every page change, including the loading slot.
        listener.onPositionChanged(position);
    }

    public interface PhotoPreviewCallback {
        void onPhotoConfirmed(String imgUrl);

        void onPositionChanged(int position);
    }
}
