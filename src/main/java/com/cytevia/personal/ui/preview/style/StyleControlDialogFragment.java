/*
 * Shows a full-screen dialog where the user picks a style for a page, with one pager tab per
 * theme, and reports the outcome to a StyleControlListener set by the caller. preLoad reads the
 * page id, starting style and theme id from the arguments. initData registers on the default
 * EventBus and asks the presenter for themes, and the themes arrive in showThemes, which builds
 * one StylesFragment per theme and opens the tab of the starting style. Styles tapped in the pages
 * go out as previews, while StyleHolder events on the bus replace the current selection.
 * setStyleListener has to be called before the themes arrive, because each page captures the
 * listener when it is built.
 */
package com.cytevia.personal.ui.preview.style;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.StyleHolder;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.Style;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.UiUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StyleControlDialogFragment extends BaseDialogFragment implements View.OnClickListener, StyleControlView {
    public static final String TAG = StyleControlDialogFragment.class.getSimpleName();

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_confirm)
    ImageView ivConfirm;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator)
    TabPageIndicator indicator;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    /**
     * When null, confirm hands the selection straight to the listener and nothing is saved through
     * the presenter; otherwise it names the page whose style id gets saved.
     */
    private String pageId;
    /**
     * Starts as the same object as originalStyle and is replaced only by StyleHolder events.
     */
    private Style selectedStyle;
    /**
     * Fixed after preLoad: cancel reports it, each page is seeded with it, and it chooses the
     * opening tab.
     */
    private Style originalStyle;

    /**
     * Chooses the opening tab only when there is no original style.
     */
    private String themeId;

    /**
     * Private copy of the list passed to showThemes; findThemeIndex searches it, so it stays null
     * until themes load.
     */
    private List<Theme> themes;
    private StyleControlListener styleListener;

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_style_control;
    }

    @Override
    protected void preLoad() {
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
        pageId = getArguments().getString("page_id");
        // Both fields point at one Style at first, and confirmSave compares them by id, so an
        // untouched selection takes the close-only path.
        originalStyle = selectedStyle = (Style) getArguments().getSerializable("style");
        themeId = getArguments().getString("theme_id");
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        rlRoot.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Pairs with the unregister in onDestroyView; StyleHolder events reach onEvent only
        // between the two calls.
        EventBus.getDefault().register(this);

        ((StyleControlPresenter) mPresenter).loadThemes();
        // onDialogKey returns true for every key, so the back key is consumed and never closes the
        // dialog.
        getDialog().setOnKeyListener(this::onDialogKey);
    }

    @Override
    protected StyleControlPresenter createPresenter() {
        return new StyleControlPresenter();
    }

    @Override
    public void onClick(View v) {
        // Cancel reports the original style, a tap on the background only pulses the two buttons,
        // and confirm runs the save logic.
        switch (v.getId()) {
            case R.id.iv_cancel:
                applyAndDismiss();
                break;
            case R.id.rl_root:
                playClickAnimation();
                break;
            case R.id.iv_confirm:
                confirmSave();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment.setStyle has to run before the dialog is created, which is why it is
        // called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.StyleControl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(StyleHolder event) {
        // Compares references, not ids, so an equal-id Style from a new event still replaces the
        // selection, and confirmSave then treats it as unchanged.
        if (selectedStyle != event.getStyle()) {
            selectedStyle = event.getStyle();
        }
    }

    @Override
    public void onLoadFail() {
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onSaveSuccess() {
        // Reached after the save started in confirmSave; the listener gets the saved selection
        // before the loading indicator and the dialog close.
        if (styleListener != null) {
            styleListener.onStyleSaved(selectedStyle);
        }
        dismissLoading();
        dismissAllowingStateLoss();
    }

    @Override
    public void onSaveFail() {
        // The dialog stays open, so the user can confirm again or cancel.
        dismissLoading();
        UiUtils.postShortToast(R.string.save_fail);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Together with the consuming key listener, this leaves only the cancel and confirm
        // buttons as ways to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretching the window to MATCH_PARENT both ways makes the dialog fill the screen; the
        // window exists by onStart.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void setStyleListener(StyleControlListener styleListener) {
        this.styleListener = styleListener;
    }

    @Override
    public void showThemes(List<Theme> themes) {
        // A copy, so later changes to the caller's list cannot shift tab positions against the
        // adapter.
        this.themes = new ArrayList<>(themes);
        List<StylesFragment> styleFragments = createStyleFragments(this.themes);
        pager.setAdapter(new StylePagerAdapter(getChildFragmentManager(), styleFragments, this.themes));
        indicator.setViewPager(pager);
        pager.setCurrentItem(getSelectedThemeIndex(), false);
    }

    /**
     * Matches against each theme's getValue, not getId, and returns the first hit; a null id or no
     * match gives 0. E.g. values a, b, c with id "b" give 1, and "z" gives 0.
     */
    private int findThemeIndex(String themeId) {
        if (themeId != null) {
            for (int i = 0; i < themes.size(); i++) {
                if (themeId.equals(themes.get(i).getValue())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private List<StylesFragment> createStyleFragments(List<Theme> themes) {
        List<StylesFragment> fragments = new ArrayList<>();
        for (Theme theme : themes) {
            StylesFragment fragment = new StylesFragment();
            Bundle bundle = new Bundle();
            // Every page gets its theme's getId and the original style, never the later selection.
            bundle.putString("theme_id", theme.getId());
            bundle.putSerializable("style_info", originalStyle);
            fragment.setArguments(bundle);
            // Each page gets its own wrapper around the listener current at this moment, or null
            // if none is set yet.
            fragment.setListener(previewListener());
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * The style pages report a tapped style through StyleControlFragment's listener; here it is
     * passed on as a preview to the listener current now (null when there is none).
     */
    private StyleControlFragment.StyleControlListener previewListener() {
        if (styleListener == null) {
            return null;
        }
        // Copied into a final local so the wrapper keeps forwarding to this listener even if
        // setStyleListener is called again.
        final StyleControlListener listener = styleListener;
        return new StyleControlFragment.StyleControlListener() {
            @Override
            public void onStyleChanged(Style pendingStyle) {
                listener.onPreviewStyle(pendingStyle);
            }

            // Only onStyleChanged is forwarded; this and the remaining callbacks do nothing here.
            @Override
            public void onStyleConfirmed(Style savedStyle, int fontRatio) {
            }

            @Override
            public void onStyleSaved(Style pendingStyle, int fontRatio, int order) {
            }

            @Override
            public void onFontRatioChanged(int fontRatio) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onOrderChanged(int order) {
            }
        };
    }

    private void playClickAnimation() {
        // Returns early when CommonUtils.isFastClick, called with 1000, reports a repeat, so rapid
        // taps or back presses do not restart the pulse.
        if (CommonUtils.isFastClick(1000)) {
            return;
        }
        // The same Animation instance is started on both buttons, so they pulse together.
        Animation animate = AnimationUtils.loadAnimation(mActivity, R.anim.scale_in_out);
        // 还原
        ivConfirm.clearAnimation();
        ivConfirm.clearAnimation();
        // 播放
        ivCancel.startAnimation(animate);
        ivConfirm.startAnimation(animate);
    }

    private void applyAndDismiss() {
        if (styleListener != null) {
            // Cancel reports originalStyle, not the selection, then closes without saving.
            styleListener.onStyleApplied(originalStyle);
        }
        dismissAllowingStateLoss();
    }

    private void confirmSave() {
        // With no page id the selection, which may be null, goes straight to the listener and the
        // dialog closes.
        if (pageId == null) {
            if (styleListener != null) {
                styleListener.onStyleSaved(selectedStyle);
            }
            dismissAllowingStateLoss();
        } else if ((originalStyle == null && selectedStyle != null) || (originalStyle != null && selectedStyle == null)
                || (originalStyle != null && selectedStyle != null && !originalStyle.getId().equals(selectedStyle.getId()))) {
            // Reached when exactly one of the two styles is null, or both exist with different ids
            // (e.g. original id 5, selected id 7); the result comes back through onSaveSuccess or
            // onSaveFail.
            showLoading();
            LongPage page = new LongPage();
            page.setId(pageId);
            // A null selection is sent as style id "-1"; only the id and style id are set on this
            // LongPage.
            page.setStyleId(selectedStyle != null ? selectedStyle.getId() : "-1");
            ((StyleControlPresenter) mPresenter).savePage(JsonUtils.toJson(page));
        } else {
            // 1. 原来选择未选择的相等，2. 完全相等  都认为是没有走上面两个分支
            // 不改动Style
            dismissAllowingStateLoss();
        }
    }

    /**
     * Dialog key listeners receive both key-down and key-up, so one back press calls
     * playClickAnimation twice; returning true consumes every key.
     */
    boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 展示动画
            playClickAnimation();
            // 对返回键进行自定义处理
        }
        return true;
    }

    // 展示应该存在的样式
    private int getSelectedThemeIndex() {
        // An original style picks its tab by getDictValue; otherwise themeId is used, and both
        // fall back to tab 0.
        return originalStyle != null ? findThemeIndex(originalStyle.getDictValue()) : findThemeIndex(themeId);
    }

    /**
     * Both lists come from showThemes in the same order, so position i of each describes the same
     * theme, giving page and tab title.
     */
    class StylePagerAdapter extends FragmentPagerAdapter {

        private List<StylesFragment> fragments;
        private List<Theme> themes;

        public StylePagerAdapter(FragmentManager fm, List<StylesFragment> fragments, List<Theme> themes) {
            super(fm);
            this.fragments = fragments;
            this.themes = themes;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return themes.get(position).getName();
        }
    }

    /**
     * onPreviewStyle gets each tapped style, onStyleSaved the confirmed selection, and
     * onStyleApplied the original style on cancel.
     */
    public interface StyleControlListener {
        void onPreviewStyle(Style style);

        void onStyleSaved(Style style);

        void onStyleApplied(Style style);
    }
}
