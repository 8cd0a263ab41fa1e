/*
 * Full-screen dialog that pages through a copy of a category's photos, starting at the tapped one,
 * and loads more 48-photo pages as the user swipes past the end. Swiping onto a trailing empty
 * page makes onPageSelected ask PreviewPicturePresenter for the next page. The presenter answers
 * through showPhotos or onLoadFailed, which append to the photos list and refresh the pager, or
 * step back. Every page change is reported to the PictureSelectListener, and the confirm button
 * hands it the current photo's path before dismissing.
 */
package com.cytevia.personal.ui.picture.preview;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewPictureFragment extends BaseDialogFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PreviewPictureView {

    /**
     * The pager's data: the adapter holds this same list, so photos appended in showPhotos appear
     * after notifyDataSetChanged.
     */
    ArrayList<Photo> photos = new ArrayList<>();
    @BindView(R.id.preview_viewpager)
    ViewPager viewPager;
    @BindView(R.id.preview_percent)
    TextView pageText;
    @BindView(R.id.rl_priview_pic_back)
    TextView previewBack;
    @BindView(R.id.rl_select_current_pic)
    TextView previewEnsure;
    private PreviewPictureAdapter adapter;
    private int startPosition;
    /**
     * Last page number requested from the server; it is raised before a load and lowered again
     * when the load returns nothing or fails.
     */
    private int pageNo = 1;
    /**
     * Index of the trailing empty page when the last load started; it is selected again after the
     * load completes.
     */
    private int currentPosition;
    /**
     * Passed through to the model, where -100 selects the user's own files.
     */
    private int bizType;
    private PictureSelectListener listener;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static PreviewPictureFragment newInstance(int start, ArrayList<Photo> photos, int bizType, PictureSelectListener listener) {
        PreviewPictureFragment fragment = new PreviewPictureFragment();
        fragment.startPosition = start;
        // A copy: the caller's grid loads its own next pages into its list while the pager shows this one.
        fragment.photos = new ArrayList<>(photos);
        fragment.bizType = bizType;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag needs API 19 or later.
        if(Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setStyle(STYLE_NORMAL, R.style.MyTheme);
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_preview_picture;
    }

    protected PreviewPicturePresenter newPresenter() {
        return new PreviewPicturePresenter();
    }

    @Override
    protected void setListener() {
        previewBack.setOnClickListener(this);
        previewEnsure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // Infers how many 48-photo pages the caller has loaded, rounding up: 96 photos give 2 and
        // 100 give 1+2 = 3, so the next request is page 3 or 4.
        pageNo = photos.size()%48==0 ? (photos.size()/48) : (1+photos.size()/48);
        viewPager.setOffscreenPageLimit(1);
        // One empty page past the photos: reaching it loads the next page (onPageSelected).
        adapter = new PreviewPictureAdapter(getContext(), photos) {
            @Override
            public int getCount() {
                return photos.size() + 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position < photos.size()) {
                    return super.instantiateItem(container, position);
                }
                View empty = new RelativeLayout(getContext());
                container.addView(empty);
                return empty;
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are made again after a load, so a loaded photo takes the empty page's place.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // The counter is 1-based, so start 0 of 50 photos shows 1/50.
        int first = startPosition + 1;
        int all = photos.size();
        pageText.setText(first + "/" + all);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_priview_pic_back:
                dismiss();
                break;
            case R.id.rl_select_current_pic:
                listener.onPictureChosen(photos.get(viewPager.getCurrentItem()).getPath());
                dismiss();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Index photos.size() is the empty trailing page: show the loading label, hide the confirm
        // button and request the next page.
        if (position == photos.size()) {
            pageText.setText(R.string.pull_to_refresh_footer_refreshing_label);
            previewEnsure.setVisibility(View.INVISIBLE);
            currentPosition = position;
            pageNo++;
            ((PreviewPicturePresenter) mPresenter).loadPhotos(1, pageNo, bizType);
        } else {
            if (!(previewEnsure.getVisibility() == View.VISIBLE)) {
                previewEnsure.setVisibility(View.VISIBLE);
            }
            pageText.setText(position + 1 + "/" + photos.size());
        }
        if (viewPager != null) {
            viewPager.invalidate();
        }
        // The grid behind the dialog scrolls to follow, including to the trailing index.
        listener.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showPhotos(List<Photo> photos, int totalCount) {
        // Only pages after the first extend the list, and an empty later page undoes the pageNo
        // increment.
        if (pageNo != 1) {
            if (photos == null || photos.size() == 0) {
                showNoMore();
                pageNo--;
                return;
            } else {
                this.photos.addAll(photos);
            }
        }
        updateAdapter(this.photos);
    }

    /**
     * Called with the full list. For pages past the first it creates the adapter if needed,
     * otherwise notifies it, then re-selects the saved index, which now holds the first photo of
     * the new page. Example: with 48 photos the empty page is at 48; after a load of 48 more,
     * index 48 shows 49/96.
     */
    private void updateAdapter(List<Photo> photos) {
        if (photos.size() == 0) {
            showNoMore();
            pageNo--;
            return;
        }
        if (pageNo != 1) {
            if (adapter == null) {
                adapter = new PreviewPictureAdapter(getContext(), this.photos);
                viewPager.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            viewPager.setCurrentItem(currentPosition);
            // The pager stays on the same index, so the counter is set here.
            onPageSelected(currentPosition);
        }
    }

    private void showNoMore() {
        UiUtils.postShortToast(getResources().getString(R.string.pull_to_refresh_no_more));
        // Steps back from the empty page onto the last photo.
        viewPager.setCurrentItem(currentPosition-1);
    }

    @Override
    public void onLoadFailed() {
        // A failed request also undoes the pageNo increment made in onPageSelected.
        showNoMore();
        pageNo--;
    }

    /**
     * The grid fragment implements this: page changes scroll its grid, and a chosen picture
     * finishes its activity.
     */
    public interface PictureSelectListener {
        void onPageChanged(int position);
        void onPictureChosen(String url);
    }
}
