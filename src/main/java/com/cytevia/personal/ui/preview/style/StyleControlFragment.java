/*
 * Lets the user pick a page style grouped by theme, a font size ratio and an image/text order,
 * then either saves these choices or reverts them. The host sets the page, styles, ratio, order
 * and listener through the setters before initData runs. initData asks the presenter for themes,
 * and showThemes builds one StylesFragment per theme inside a ViewPager. Style picks come back
 * from those pages as StyleHolder events on the default EventBus and update pendingStyle, while
 * savedStyle keeps the last persisted style. Confirm either reports straight to the listener when
 * there is no pageId, or sends the page as JSON through the presenter, whose onSaveSuccess or
 * onSaveFail finishes the flow.
 */
package com.cytevia.personal.ui.preview.style;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.StyleHolder;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.Style;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StyleControlFragment extends BaseFragment<StyleControlPresenter> implements
        View.OnClickListener, StyleControlView {

    public static final String TAG = StyleControlFragment.class.getSimpleName();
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
    @BindView(R.id.tv_font_small)
    TextView tvFontSmall;
    @BindView(R.id.tv_font_middle)
    TextView tvFontMiddle;
    @BindView(R.id.tv_font_large)
    TextView tvFontLarge;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_font_xlarge)
    TextView tvFontXLarge;

    /**
     * Copy of the list from the presenter, index-aligned with the pager pages; null until
     * showThemes runs.
     */
    private List<Theme> themes;
    private StyleControlPagerAdapter pagerAdapter;
    private StyleControlListener listener;
    private String pageId;
    /**
     * Last persisted style, or the one the host passed in; cancel falls back to it and
     * onSaveSuccess replaces it with pendingStyle.
     */
    private Style savedStyle;
    /**
     * Current choice, updated by StyleHolder events; null means no style is selected.
     */
    private Style pendingStyle;

    private String dictValue;
    /**
     * Font ratio from 1 to 4 as chosen by the buttons, with 0 meaning none set; the initial values
     * keep the setter's baseline so save can detect changes.
     */
    private int fontRatio;
    private int initialFontRatio;
    private int order;
    private int initialOrder;

    @Override
    protected StyleControlPresenter createPresenter() {
        return newPresenter();
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSavedStyle(Style savedStyle) {
        this.savedStyle = savedStyle;
    }

    public void setPendingStyle(Style pendingStyle) {
        this.pendingStyle = pendingStyle;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    /**
     * Sets both current and baseline, so calling it again after the user has changed the ratio
     * resets what save compares against.
     */
    public void setFontRatio(int fontRatio) {
        this.fontRatio = fontRatio;
        this.initialFontRatio = fontRatio;
    }

    /**
     * Like setFontRatio, this also resets the baseline that save compares order with.
     */
    public void setOrder(int order) {
        this.order = order;
        this.initialOrder = order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_style_control;
    }

    protected StyleControlPresenter newPresenter() {
        return new StyleControlPresenter();
    }

    @Override
    protected void initListeners() {
        ivCancel.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        rlRoot.setOnClickListener(this);
        tvFontSmall.setOnClickListener(this);
        tvFontMiddle.setOnClickListener(this);
        tvFontLarge.setOnClickListener(this);
        tvFontXLarge.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration comes before the pages exist so their StyleHolder posts reach onEvent; it
        // is undone in onDestroyView.
        EventBus.getDefault().register(this);
        mPresenter.loadThemes();
        // Passing the field itself only sets the highlight, because the value equals fontRatio and
        // no listener call is made.
        selectFontRatio(fontRatio);
        updateOrderText(order);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is handed to VdsAgent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                cancel();
                break;
            case R.id.iv_confirm:
                save();
                break;
            case R.id.rl_root:
                animateButtons();
                break;
            case R.id.tv_font_small:
                selectFontRatio(1);
                break;
            case R.id.tv_font_middle:
                selectFontRatio(2);
                break;
            case R.id.tv_font_large:
                selectFontRatio(3);
                break;
            case R.id.tv_font_xlarge:
                selectFontRatio(4);
                break;
            case R.id.tv_order:
                toggleOrder();
                break;
            default:
                break;
        }
    }


    private void toggleOrder() {
        // Order only toggles between 0 and 1; any value other than 0 becomes 0.
        order = (order == 0) ? 1 : 0;
        updateOrderText(order);
        if (listener != null) {
            listener.onOrderChanged(order);
        }
    }

    private void updateOrderText(int order) {
        // Order 0 is labelled as image above text, and any other value as text above image.
        tvOrder.setText(order == 0 ? "上图下文" : "上文下图");
    }

    private void selectFontRatio(int selectedFontRatio) {
        // 0 means no ratio set and is shown as the middle size
        tvFontSmall.setSelected(selectedFontRatio == 1);
        // A ratio of 0 is shown with the middle button highlighted.
        tvFontMiddle.setSelected(selectedFontRatio == 2 || selectedFontRatio == 0);
        tvFontLarge.setSelected(selectedFontRatio == 3);
        tvFontXLarge.setSelected(selectedFontRatio == 4);
        // The listener hears only real changes: with fontRatio 2, tapping large sends 3, and
        // tapping large again sends nothing.
        if (selectedFontRatio != fontRatio) {
            fontRatio = selectedFontRatio;
            if (listener != null) {
                listener.onFontRatioChanged(this.fontRatio);
            }
        }
    }

    private void animateButtons() {
        // Returns early when CommonUtils.isFastClick(1000) reports a repeated tap, so the pulse is
        // not restarted.
        if (CommonUtils.isFastClick(1000)) {
            return;
        }
        // The same Animation instance drives both buttons so they pulse together.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_in_out);
        ivConfirm.clearAnimation();
        ivConfirm.clearAnimation();
        ivCancel.startAnimation(anim);
        ivConfirm.startAnimation(anim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void cancel() {
        if (listener != null) {
            // Reverts to savedStyle by posting it, so this fragment and every StylesFragment page
            // reset their selection; nothing is reported or posted when no listener is set, but
            // the dialog still closes.
            listener.onStyleConfirmed(savedStyle, fontRatio);
            EventBus.getDefault().post(new StyleHolder(savedStyle));
        }
        dismiss();
    }

    private void save() {
        // Without a page id nothing is sent to the server, and the listener gets the pending
        // values directly.
        if (pageId == null) {
            if (listener != null) {
                listener.onStyleSaved(pendingStyle, fontRatio, order);
            }
            dismiss();
        } else if ((savedStyle == null && pendingStyle != null)
                || (savedStyle != null && pendingStyle == null)
                || (savedStyle != null && pendingStyle != null && !savedStyle.getId()
                .equals(pendingStyle.getId())) || initialFontRatio != fontRatio
                || initialOrder != order) {
            // Save only if the style, font ratio or order changed
            showLoading("正在保存...");
            // Example: saved and pending ids both equal, initialFontRatio 2 and fontRatio 3, so
            // the ratio test alone leads here and a request is made.
            LongPage page = new LongPage();
            page.setId(pageId);
            // When no style is chosen, "-1" is sent as the style id.
            page.setStyleId(pendingStyle != null ? pendingStyle.getId() : "-1");
            // A ratio of 0 is left off the page instead of being sent.
            if (fontRatio > 0) {
                page.setFontRatio(fontRatio);
            }
            page.setOrder(order);
            // The dialog stays open; it is closed by onSaveSuccess, or stays open after
            // onSaveFail.
            mPresenter.savePage(JsonUtils.toJson(page));
        } else {
            // Nothing changed since the setters ran, so the dialog closes without a request.
            dismiss();
        }
    }

    @Override
    public void onSaveSuccess() {
        if (listener != null) {
            // The pending style becomes the new baseline and the pager jumps to its theme; both
            // steps need a listener to be set.
            savedStyle = pendingStyle;
            listener.onStyleSaved(pendingStyle, fontRatio, order);
            pager.setCurrentItem(getCurrentPageIndex(), false);
        }
        dismissLoading();
        dismiss();
    }

    @Override
    public void onSaveFail() {
        // Only the loading indicator is removed, so the user can confirm again or cancel.
        dismissLoading();
        UiUtils.postShortToast(R.string.save_fail);
    }

    @Override
    public void showThemes(List<Theme> themes) {
        // The list is copied, so the pages and findThemeIndex read this fragment's own list.
        this.themes = new ArrayList<>(themes);
        List<StylesFragment> fragments = createStylesFragments(this.themes);
        pagerAdapter = new StyleControlPagerAdapter(getChildFragmentManager(), fragments, this.themes);
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        pager.setCurrentItem(getCurrentPageIndex(), false);
        // Keeping every other page alive leaves each StylesFragment's view in place, so it stays
        // registered for StyleHolder events. ViewPager treats values below 1, as with one theme,
        // as 1.
        pager.setOffscreenPageLimit(fragments.size() - 1);
    }

    private int getCurrentPageIndex() {
        // The saved style's dict value wins over the dictValue passed in by the host.
        return savedStyle != null ? findThemeIndex(savedStyle.getDictValue()) :
                findThemeIndex(dictValue);
    }

    /**
     * Returns the first theme whose value matches, or 0 for null or no match; it reads themes, so
     * it relies on showThemes having run.
     */
    private int findThemeIndex(String dictValue) {
        if (dictValue != null) {
            for (int i = 0; i < themes.size(); i++) {
                if (dictValue.equals(themes.get(i).getValue())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onLoadFail() {
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Subscribe
    public void onEvent(StyleHolder styleHolder) {
        // Reference comparison, so reposting the same Style object does not refresh the pager.
        if (pendingStyle != styleHolder.getStyle()) {
            pendingStyle = styleHolder.getStyle();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private List<StylesFragment> createStylesFragments(List<Theme> themes) {
        List<StylesFragment> fragments = new ArrayList<>();
        for (Theme theme : themes) {
            StylesFragment stylesFragment = new StylesFragment();
            Bundle args = new Bundle();
            // The key that StylesFragment.readArguments reads the theme id from.
            args.putString("theme_id", theme.getId());
            stylesFragment.setArguments(args);
            // Each page gets the listener and savedStyle as they stand now, so setListener has to
            // be called before the themes arrive.
            stylesFragment.setListener(listener);
            stylesFragment.setSelectedStyle(savedStyle);
            fragments.add(stylesFragment);
        }
        return fragments;
    }

    public void setListener(StyleControlListener listener) {
        this.listener = listener;
    }

    private void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Serves the prebuilt pages by position and takes each tab title from the theme at the same
     * index.
     */
    static class StyleControlPagerAdapter extends FragmentPagerAdapter {

        private List<StylesFragment> fragments;
        private List<Theme> themes;

        public StyleControlPagerAdapter(FragmentManager fm, List<StylesFragment> fragments,
                List<Theme> themes) {
            super(fm);
            this.fragments = fragments;
            this.themes = themes;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return themes.get(position).getName();
        }
    }

    /**
     * Callbacks both this fragment and its StylesFragment pages make to the host for style, ratio,
     * order, save and dismiss events.
     */
    public interface StyleControlListener {

        void onStyleChanged(Style pendingStyle);

        void onStyleConfirmed(Style savedStyle, int fontRatio);

        void onStyleSaved(Style pendingStyle, int fontRatio, int order);

        void onFontRatioChanged(int fontRatio);

        void onDismiss();

        void onOrderChanged(int order);
    }
}
