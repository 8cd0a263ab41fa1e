/*
 * Full-screen dialog that pages through the photos from the picker and lets the user toggle
 * selection of the photo on screen. The caller passes the list, a start index, the picker's
 * SelectPhotosAdapter and the SelectPhotosActivity through newInstance. Selection changes go
 * through that adapter: its remaining count and selected list drive the hint and counter texts,
 * and notifyDataSetChanged redraws the grid. Turning a page updates the title and the selected
 * flag and scrolls the activity's grid to the same position. initData sets up the pager only when
 * the list is non-empty.
 */
package com.cytevia.personal.ui.picture.create;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.SelectPhotosAdapter;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.preview.PreviewPictureAdapter;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class PreviewPhotosFragment extends BaseDialogFragment<BasePresenter> implements ViewPager.OnPageChangeListener {
    @BindView(R.id.preview_title)
    TextView titleText;
    @BindView(R.id.select_hint_number)
    TextView hintText;
    @BindView(R.id.select_number_hint)
    TextView numText;
    @BindView(R.id.create_hint)
    TextView createHintText;

    @BindView(R.id.preview_select_flag)
    ImageView selectedFlag;
    @BindView(R.id.preview_photo_viewpager)
    ViewPager viewPager;

    private PreviewPictureAdapter pictureAdapter;
    private SelectPhotosAdapter selectAdapter;
    private SelectPhotosActivity activity;
    /**
     * Start page, read only in initData, where it is used as an index into photos.
     */
    private int currentIndex;
    /**
     * Replaced by newInstance with the caller's list as given, not copied.
     */
    ArrayList<Photo> photos = new ArrayList<>();

    /**
     * Stores everything in fields rather than in a Bundle. The adapter and activity are
     * dereferenced later by initData, onClick and onPageSelected.
     */
    public static PreviewPhotosFragment newInstance(int index, ArrayList<Photo> photos, SelectPhotosAdapter adapter, int maxNumber, SelectPhotosActivity activity) {
        PreviewPhotosFragment fragment = new PreviewPhotosFragment();
        fragment.currentIndex = index;
        fragment.photos = photos;
        fragment.selectAdapter = adapter;
        fragment.activity = activity;
        return fragment;
    }

    @OnClick({R.id.preview_back, R.id.select_create, R.id.preview_select_flag})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // When UiUtils.isFastClick returns true the whole click is ignored.
        if (!UiUtils.isFastClick())
            switch (v.getId()) {
                case R.id.preview_back:
                    this.dismissAllowingStateLoss();
                    break;
                case R.id.select_create:
                    activity.confirmSelection();
                    break;
                case R.id.preview_select_flag:
                    // A seq above 0 marks the shown photo as selected, so a tap deselects it.
                    // Otherwise the tap selects it only while getRemaining is above 0. With 0
                    // remaining, tapping an unselected photo leaves the selection unchanged and
                    // only refreshes the texts.
                    if ((photos.get(viewPager.getCurrentItem()).getSeq()) > 0) {
                        selectAdapter.deselectPhoto(photos.get(viewPager.getCurrentItem()));
                        selectedFlag.setSelected(false);
                    } else if (selectAdapter.getRemaining() > 0) {
                        selectAdapter.selectPhoto(photos.get(viewPager.getCurrentItem()));
                        selectedFlag.setSelected(true);
                    }
                    // Runs after either branch. The hint is formatted from getRemaining and the
                    // counter from the size of the selected list, then the grid is redrawn to
                    // match.
                    hintText.setText(getResources().getString(R.string.select_photos_hint, selectAdapter.getRemaining()));
                    numText.setText("" + selectAdapter.getSelectedPhotos().size());
                    selectAdapter.notifyDataSetChanged();
                    break;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19. It is added to the host activity's window,
        // not the dialog's.
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.MyTheme);
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_preview_photo;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the fragment works through the adapter and activity directly.
        return null;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // With a null or empty list nothing below runs: the pager has no adapter and the texts
        // keep their layout values.
        if (photos != null && photos.size() > 0) {
            viewPager.setOffscreenPageLimit(1);
            pictureAdapter = new PreviewPictureAdapter(getContext(), photos);
            viewPager.setAdapter(pictureAdapter);
            viewPager.setCurrentItem(currentIndex);
            // The listener is attached after setCurrentItem, so the jump to the start page does
            // not trigger onPageSelected. The title and flag for that page are therefore set by
            // hand below.
            viewPager.setOnPageChangeListener(this);
            viewPager.setEnabled(false);
            // The ints are added before concatenation, so index 0 of 5 photos shows "1/5".
            titleText.setText(currentIndex + 1 + "/" + photos.size());
            selectedFlag.setSelected(photos.get(currentIndex).getSeq() > 0);
            hintText.setText(getResources().getString(R.string.select_photos_hint, selectAdapter.getRemaining()));
            numText.setText("" + selectAdapter.getSelectedPhotos().size());
            // The edit_into extra, false by default, chooses the label: a finished-adding text
            // when true, a start-creating text otherwise.
            if (activity.getIntent().getBooleanExtra("edit_into", false))
                createHintText.setText("添加完成");
            else
                createHintText.setText("开始创建");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the same 1-based title as initData, then scrolls the activity's grid to the same
        // index as the page.
        titleText.setText(position + 1 + "/" + photos.size());
        selectedFlag.setSelected(photos.get(position).getSeq() > 0);
        activity.getPhotosGridView().smoothScrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
