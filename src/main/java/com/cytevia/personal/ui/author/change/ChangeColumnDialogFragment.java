/*
 * Lets the user pick up to five author categories in a grid and save them, or leave the
 * recommended-author programme after a confirmation. initData shows a loading state and asks the
 * presenter for the category list. showCategories fills the grid and preselects the categories
 * whose ids appear in the current user's tagId. Taps toggle entries in selectedCategories, which
 * the adapter reads to style each cell. Submitting joins the selected ids and sends them through
 * the presenter, and success callbacks close the dialog and post EventBus events.
 */
package com.cytevia.personal.ui.author.change;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.ApplyTagRefreshEvent;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Category;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeColumnDialogFragment extends BaseDialogFragment implements ChangeColumnView {
    public static final String TAG = ChangeColumnDialogFragment.class.getSimpleName();
    @BindView(R.id.change_column_category)
    RecyclerView changeColumnCategory;
    /**
     * Current selection in tap order, capped at five by the touch listener. Membership checks rely
     * on Category.equals.
     */
    private List<Category> selectedCategories;
    private CategoryAdapter categoryAdapter;

    public ChangeColumnDialogFragment() {
        selectedCategories = new ArrayList<>();
    }

    /**
     * The casts of mPresenter in this class assume newPresenter returns a ChangeColumnPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.change_column_cancel, R.id.change_column_text, R.id.change_column_exit})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.change_column_cancel:
                // Closes without saving anything. The state-loss variant avoids an exception when
                // the fragment's state has already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.change_column_text:
                submitCategories();
                break;
            case R.id.change_column_exit:
                showExitConfirm();
                break;
            default:
                break;
        }
    }

    private void showExitConfirm() {
        // The exit request is sent only from the positive button, through ExitConfirmListener. The
        // null negative listener just closes the alert.
        new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("确定退出推荐作者？")
                .setPositiveButton("确认", new ExitConfirmListener(this))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Called by ExitConfirmListener when the user confirms. The dialog and which arguments are not
     * used.
     */
    final void onExitConfirmed(DialogInterface dialog, int which) {
        ((ChangeColumnPresenter) mPresenter).exitAuthor();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_change_column;
    }

    protected ChangeColumnPresenter newPresenter() {
        return new ChangeColumnPresenter();
    }

    @Override
    protected void setListener() {
        changeColumnCategory.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                Category category = (Category) adapter.getData().get(position);
                // A tap on a selected category deselects it. Removal goes through equals, so an
                // equal but distinct instance is removed too.
                if (selectedCategories.contains(category)) {
                    selectedCategories.remove(category);
                    // Redraws every cell because convert derives each cell's style from
                    // selectedCategories.
                    adapter.notifyDataSetChanged();
                } else {
                    // The cap applies only to new selections. A sixth tap shows a toast and leaves
                    // the list unchanged.
                    if (selectedCategories.size() < 5) {
                        selectedCategories.add(category);
                        adapter.notifyDataSetChanged();
                    } else {
                        UiUtils.postShortToast("最多只能选择五个分类哦");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Categories are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        changeColumnCategory.setLayoutManager(gridLayoutManager);
        // The loading state is cleared by showCategories or by showLoadError, whichever the
        // presenter calls.
        showLoading();
        ((ChangeColumnPresenter) mPresenter).loadColumns();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and the transparent status bar need API 23. Older
        // devices keep the default dialog window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    public void showCategories(List<Category> categories) {
        dismissLoading();
        // A new adapter is built on each call, over the list the presenter passes in.
        categoryAdapter = new CategoryAdapter(categories);
        changeColumnCategory.setAdapter(categoryAdapter);
        // tagId holds comma-separated ids. For example, "3,7" selects the categories with ids 3
        // and 7, in that order. Ids with no matching category are skipped, and a null tagId
        // preselects nothing.
        if (UserSession.getCurrentUser().getTagId() != null) {
            String[] split = UserSession.getCurrentUser().getTagId().split(",");
            for (int i = 0; i < split.length; i++) {
                for (Category category : categories) {
                    if (category.getId().equals(split[i])) {
                        selectedCategories.add(category);
                    }
                }
            }
            // The adapter was attached before the preselection was added, so the cells are redrawn
            // to show it.
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadError() {
        dismissLoading();
        UiUtils.showShortToast(R.string.load_fail);
    }

    @Override
    public void onModifySuccess() {
        UiUtils.postShortToast("修改成功");
        dismissAllowingStateLoss();
        // Subscribers to FollowChangedEvent can refresh now that the tags have changed.
        EventBus.getDefault().post(new FollowChangedEvent());
    }

    @Override
    public void showMessage(String msg) {
        UiUtils.postShortToast(msg == null ? "操作失败，请重试" : msg);
    }

    @Override
    public void onExitSuccess() {
        UiUtils.postShortToast("退出推荐作者成功");
        // Updates the cached user's apply status at once. Listeners to ApplyTagRefreshEvent then
        // read the new status without fetching again.
        UserSession.getCurrentUser().setApplyStatus(0);
        EventBus.getDefault().post(new ApplyTagRefreshEvent());
        EventBus.getDefault().post(new FollowChangedEvent());
        dismissAllowingStateLoss();
    }

    @Override
    public void showExitError(String msg) {
        UiUtils.postShortToast(msg == null ? "操作失败，请重试" : msg);
    }

    private void submitCategories() {
        // An empty selection never reaches the presenter.
        if (selectedCategories.size() == 0) {
            UiUtils.postShortToast("至少要选择一个分类哦");
            return;
        }
        // Joins the ids in selection order with commas and no trailing comma. For example, ids 2,
        // 5 and 9 give "2,5,9".
        StringBuilder tagId = new StringBuilder();
        for (int i = 0; i < selectedCategories.size(); i++) {
            tagId.append(selectedCategories.get(i).getId());
            if (i < selectedCategories.size() - 1) {
                tagId.append(",");
            }
        }
        ((ChangeColumnPresenter) mPresenter).saveColumns(tagId.toString());
    }

    /**
     * As an inner class it reads the fragment's selectedCategories directly, so a cell's look
     * always matches the current selection.
     */
    class CategoryAdapter extends CommonAdapter<Category> {

        public CategoryAdapter(List<Category> data) {
            super(data);
        }

        @Override
        protected int getItemLayout() {
            return R.layout.rv_item_category;
        }

        @Override
        protected void convert(BaseViewHolder holder, Category item, int position) {
            holder.setText(R.id.tv_name, item.getName());
            // Selected cells get a solid blue background with white text. Others get a light grey
            // outline with the theme text colour.
            holder.setBackgroundRes(R.id.tv_name, selectedCategories.contains(item) ? R.drawable.shape_bg_blue_solid_category : R.drawable.shape_bg_light_grey_stroke_category);
            holder.setTextColor(R.id.tv_name, selectedCategories.contains(item) ? UiUtils.getColor(R.color.white) : UiUtils.getColor(R.color.theme_txt_edit1));
        }
    }
}
