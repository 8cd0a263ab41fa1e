/*
 * Dialog where a user applies to become an author by switching on authorization, picking one to
 * five categories from a four-column grid and giving a phone number. initData asks
 * ApplyColumnPresenter for the categories, which arrive in showCategories. Taps toggle entries in
 * selectedCategories, which CategoryAdapter reads to draw each cell. submitApply checks the input
 * and sends the comma-joined ids and the phone. On success the user's apply status is set to 1, an
 * ApplyTagRefreshEvent is posted and the dialog closes.
 */
package com.cytevia.personal.ui.author.apply;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.ApplyTagRefreshEvent;
import com.cytevia.personal.model.domain.Category;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyColumnDialogFragment extends BaseDialogFragment implements View.OnClickListener, com.cytevia.personal.ui.author.apply
        .ApplyColumnView {

    public static final String TAG = ApplyColumnDialogFragment.class.getSimpleName();
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.switch_authorize)
    Switch switchAuthorize;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;

    /**
     * Chosen categories in tap order; membership uses Category.equals, and the item click handler
     * caps the size at five.
     */
    private List<Category> selectedCategories = new ArrayList<>();

    /**
     * Mirrors the switch state; submitApply refuses to send while it is false.
     */
    private boolean authorized = false;

    @Override
    protected BasePresenter createPresenter() {
        return createApplyPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_apply_column;
    }

    protected ApplyColumnPresenter createApplyPresenter() {
        return new ApplyColumnPresenter();
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        rvCategory.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                Category category = (Category) adapter.getData().get(position);
                // A tap on a selected category removes it; a sixth selection is refused with a
                // toast and nothing changes.
                if (selectedCategories.contains(category)) {
                    selectedCategories.remove(category);
                    adapter.notifyDataSetChanged();
                } else {
                    if (selectedCategories.size() >= 5) {
                        UiUtils.postShortToast("最多只能选择五个分类哦");
                    } else {
                        selectedCategories.add(category);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        switchAuthorize.setOnCheckedChangeListener(new ApplyColumnCheckListener(this));
    }

    /**
     * Shows the category list and colors the apply text only when checked; turning the switch off
     * hides the list but keeps the selections made so far.
     */
    final void onAuthorizeToggled(CompoundButton buttonView, boolean isChecked) {
        authorized = isChecked;
        llCategory.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        tvApply.setTextColor(UiUtils.getColor(isChecked ? R.color.theme_main_color : R.color.theme_txt_hint1));
    }

    @Override
    protected void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        rvCategory.setLayoutManager(gridLayoutManager);
        showLoading();
        ((ApplyColumnPresenter) mPresenter).loadCategories();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The light status bar flag needs API 23, so the window styling sits behind this check;
        // the window animation applies on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        dialog.getWindow().setWindowAnimations(R.style.animate_dialog);
        return dialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_cancel:
                // dismissAllowingStateLoss closes the dialog even after its state has been saved,
                // where dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_apply:
                submitApply();
                break;
        }
    }

    @Override
    public void showCategories(List<Category> categoryList) {
        dismissLoading();
        // The grid adapter is built only when categories arrive; until then the grid is empty.
        rvCategory.setAdapter(new CategoryAdapter(categoryList));
    }

    @Override
    public void onCategoriesLoadFailed() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onApplySuccess() {
        dismissLoading();
        UiUtils.postShortToast("申请成功，请等待审核");
        // Marks the cached user as having applied before other screens refresh on the posted
        // event.
        UserSession.getCurrentUser().setApplyStatus(1);
        EventBus.getDefault().post(new ApplyTagRefreshEvent());
        dismissAllowingStateLoss();
    }

    @Override
    public void onApplyFailed(String msg) {
        dismissLoading();
        // A null message, from a failed request or a missing field, falls back to a generic
        // failure text.
        UiUtils.postShortToast(msg == null ? "申请失败，请重试" : msg);
    }

    private void submitApply() {
        // Checks run in this order: authorization, at least one category, a non-empty phone, then
        // the phone format; the first that fails shows its toast and stops the submit.
        if (!authorized) {
            UiUtils.postShortToast("未授权不能申请");
        } else if (selectedCategories.size() == 0) {
            UiUtils.postShortToast("至少要选择一个分类哦");
        } else {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                UiUtils.postShortToast("请输入联系电话");
            } else {
                if (!FormatUtils.isMobilePhone(phone)) {
                    UiUtils.postShortToast("联系电话格式错误，请重新填写");
                } else {
                    // Ids are joined with commas and no trailing comma; selections with ids 3, 7
                    // and 12 give "3,7,12".
                    StringBuilder idStrBuilder = new StringBuilder();
                    for (int i = 0; i < selectedCategories.size(); i++) {
                        idStrBuilder.append(selectedCategories.get(i).getId());
                        if (i < selectedCategories.size() - 1) {
                            idStrBuilder.append(",");
                        }
                    }
                    showLoading();
                    ((ApplyColumnPresenter) mPresenter).submitApply(idStrBuilder.toString(), phone);
                }
            }
        }
    }

    /**
     * Draws a category cell in the selected style when selectedCategories contains it; the click
     * handler's notifyDataSetChanged redraws the cells.
     */
    class CategoryAdapter extends CommonAdapter<Category> {

        public CategoryAdapter(List<Category> data) {
            super(data);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.rv_item_category;
        }

        @Override
        protected void convert(BaseViewHolder holder, final Category category, int position) {
            holder.setText(R.id.tv_name, category.getName());
            holder.setBackgroundResource(R.id.tv_name, selectedCategories.contains(category) ? R.drawable
                    .shape_bg_blue_solid_category : R.drawable.shape_bg_white_category);
            holder.setTextColor(R.id.tv_name, selectedCategories.contains(category) ? UiUtils.getColor(R.color.white) :
                    UiUtils.getColor(R.color.theme_txt_edit1));
        }
    }
}
