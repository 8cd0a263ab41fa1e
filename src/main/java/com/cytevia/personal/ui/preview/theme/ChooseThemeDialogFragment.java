/*
 * Full-screen dialog that lets the user pick one theme from a server-loaded grid and reports the
 * choice to a caller-supplied listener. initData shows a loading indicator and asks ThemePresenter
 * to load; the presenter answers through showThemes or showLoadFailed, and either one dismisses
 * the indicator. The selection is kept only as the theme's value string in selectedThemeValue:
 * grid taps overwrite it, and the adapter redraws every item against it. Callers may preselect
 * with setSelectedThemeValue and must call setThemeListener before showing the dialog to receive
 * onCancel or onSave.
 */
package com.cytevia.personal.ui.preview.theme;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ChooseThemeDialogFragment extends BaseDialogFragment implements View.OnClickListener, ThemeView {

    public static final String TAG = ChooseThemeDialogFragment.class.getSimpleName();
    /**
     * Null means nothing is selected, so no item is highlighted and Save is refused.
     */
    private String selectedThemeValue;
    @BindView(R.id.rv_themes)
    RecyclerView rvThemes;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_save)
    ImageView ivSave;

    /**
     * Optional, so every callback site checks it for null first.
     */
    private ThemeDialogListener themeListener;

    public interface ThemeDialogListener {
        void onCancel();

        void onSave(String value);
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_choose_theme;
    }

    protected ThemePresenter buildPresenter() {
        return new ThemePresenter();
    }

    @Override
    protected void setListener() {
        rvThemes.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                // The cast holds because showThemes installs a ThemeAdapter, whose data is a Theme
                // list.
                Theme theme = (Theme) adapter.getData().get(position);
                selectedThemeValue = theme.getValue();
                // Redraws every row so that the old highlight is cleared and the new one is
                // applied; redrawing only the tapped row would leave two items highlighted.
                adapter.notifyDataSetChanged();
            }
        });

        ivCancel.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        // Back triggers onCancel only on ACTION_UP, so a single press reports once rather than on
        // both down and up. Returning false lets the dialog still handle Back and close normally.
        getDialog().setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && themeListener != null) {
                themeListener.onCancel();
            }

            return false;
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is why the whole
        // status-bar styling is skipped below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        return dialog;
    }

    @Override
    protected void initData() {
        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        rvThemes.setLayoutManager(gridLayoutManager);
        // Stays visible until the presenter calls showThemes or showLoadFailed.
        showLoading();
        ((ThemePresenter) mPresenter).loadThemes();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are changed here, after super.onStart, so that they apply to the
        // dialog's live window and make it fill the screen with no dimming behind it.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;        // 消除半透明效果
        window.setAttributes(lp);
    }

    /**
     * Inner, not static, so that convert can read the fragment's current selectedThemeValue. Items
     * are matched by value, not by position: a preselected value that equals no theme highlights
     * nothing.
     */
    class ThemeAdapter extends CommonAdapter<Theme> {
        public ThemeAdapter(List<Theme> list) {
            super(list);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.rv_item_category;
        }

        @Override
        protected void convert(BaseViewHolder holder, Theme theme, int position) {
            holder.setText(R.id.tv_name, theme.getName());
            boolean isSelected = selectedThemeValue != null && selectedThemeValue.equals(theme.getValue());
            holder.setBackgroundRes(R.id.tv_name, isSelected ? R.drawable.shape_bg_blue_solid_category : R.drawable.shape_bg_light_grey_stroke_category);
            holder.setTextColor(R.id.tv_name, isSelected
                    ? UiUtils.getColor(R.color.white) : UiUtils.getColor(R.color.theme_txt_edit1));
        }
    }

    @Override
    public void showThemes(List<Theme> themes) {
        dismissLoading();
        // A new adapter is built for each result, so a repeated load replaces the whole list.
        rvThemes.setAdapter(new ThemeAdapter(themes));
    }

    @Override
    public void showLoadFailed() {
        UiUtils.postShortToastRes(R.string.load_fail);
        dismissLoading();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Cancel notifies the listener and then closes. Save with no selection only shows a toast
        // and leaves the dialog open. dismissAllowingStateLoss closes the dialog even if the host
        // state has already been saved.
        switch (v.getId()) {
            case R.id.iv_cancel:
                if (themeListener != null) {
                    themeListener.onCancel();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.iv_save:
                if (selectedThemeValue == null) {
                    UiUtils.postShortToast("请选择一个分类");
                } else {
                    if (themeListener != null) {
                        themeListener.onSave(selectedThemeValue);
                    }
                    dismissAllowingStateLoss();
                }
                break;
            default:
        }
    }

    /**
     * Can be called before the themes arrive; the matching item is highlighted when the adapter
     * first binds.
     */
    public void setSelectedThemeValue(String value) {
        selectedThemeValue = value;
    }

    public void setThemeListener(ThemeDialogListener themeListener) {
        this.themeListener = themeListener;
    }
}
