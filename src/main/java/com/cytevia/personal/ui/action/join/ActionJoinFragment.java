/*
 * Dialog that lists the user's works for one activity, page by page, and lets the user tick a
 * limited number before applying. initData reads activityId from the arguments, sets up the list
 * and requests page 1. showWorks fills worksList, recomputes the limit and turns load-more on or
 * off, while the load-more listener and onLoadMoreFail move pageNo forward and back. Ticks flow
 * through CheckChangeListener into JoinWorksAdapter.onSelectChanged, which keeps selectedIds and
 * each item's select flag in step. Confirm joins the ids with commas and sends them through
 * ActionJoinPresenter, and onJoinSuccess closes the dialog.
 */
package com.cytevia.personal.ui.action.join;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.model.domain.UserActionWorksBean;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ActionJoinFragment extends BaseDialogFragment implements ActionJoinView {
    public static final String TAG = ActionJoinFragment.class.getSimpleName();
    /**
     * Read from the arguments in initData; the value set by newInstance is only the fallback.
     */
    private int activityId;
    private JoinWorksAdapter worksAdapter;
    @BindView(R.id.action_join_works)
    RecyclerView recyclerView;
    /**
     * Ids of the ticked works as strings, in tick order, which is also the order they are sent in.
     */
    private ArrayList<String> selectedIds;
    private ArrayList<UserActionWorksBean.ListBean> worksList;
    /**
     * maxSelectCount starts at 3 in initData and is lowered by showWorks. pageNo is the last page
     * requested and starts at 1.
     */
    private int maxSelectCount, pageNo;
    private static final String ARG_ACTIVITY_ID = "activityId";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * activityId is set on the instance and kept in arguments, so it survives if the system
     * recreates the fragment.
     */
    public static ActionJoinFragment newInstance(int activityId) {
        ActionJoinFragment fragment = new ActionJoinFragment();
        fragment.activityId = activityId;
        Bundle args = new Bundle();
        args.putInt(ARG_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.action_join_cancel, R.id.action_join_confirm})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.action_join_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.action_join_confirm:
                // With nothing ticked, confirm just closes the dialog and sends no request.
                if (selectedIds == null || selectedIds.isEmpty()) {
                    dismissAllowingStateLoss();
                    return;
                }
                // For ids 12 and 34 this builds "12,34": a comma follows every id except the last.
                String idsStr = "";
                for (int i = 0; i < selectedIds.size(); i++) {
                    idsStr += selectedIds.get(i);
                    if (i < selectedIds.size() - 1) {
                        idsStr += ",";
                    }
                }
                ((ActionJoinPresenter) mPresenter).applyWorks(activityId, idsStr);
                break;
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The light status bar flag needs API 23, so below that the dialog keeps its default
        // window look.
        if (Build.VERSION.SDK_INT >= 23) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_action_join;
    }

    protected ActionJoinPresenter newPresenter() {
        return new ActionJoinPresenter();
    }

    @Override
    protected void setListener() {
        // worksAdapter is created in initData, so this listener needs initData to have run first.
        // Each load-more asks for the next page, and onLoadMoreFail steps pageNo back so a retry
        // asks for the same page.
        worksAdapter.setOnLoadMoreListener(() -> {
            pageNo++;
            ((ActionJoinPresenter) mPresenter).loadWorks(activityId, pageNo);
        });
    }

    @Override
    protected void initData() {
        // The argument wins over the field, so a recreated fragment, whose field starts at 0,
        // still gets the right activity id.
        if (getArguments() != null) {
            activityId = getArguments().getInt(ARG_ACTIVITY_ID, activityId);
        }
        selectedIds = new ArrayList<>();
        worksList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mActivity)
                .dividerType(1)
                .size(2)
                .margin(UiUtils.dpToPx(16), UiUtils.dpToPx(16))
                .color(getResources().getColor(R.color.theme_bg_line))
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        worksAdapter = new JoinWorksAdapter(worksList);
        recyclerView.setAdapter(worksAdapter);
        // Page 1 is requested here, and its reply comes back through an enqueued call; showWorks
        // may then lower the limit from the default of 3 set below.
        pageNo = 1;
        ((ActionJoinPresenter) mPresenter).loadWorks(activityId, pageNo);
        maxSelectCount = 3;
    }

    @Override
    public void showWorks(UserActionWorksBean result, int page) {
        // obj is taken as the number of works already used, e.g. obj 1 leaves 2 choices.
        if (result != null) {
            maxSelectCount = 3 - result.getObj();
        }
        // Page 1 replaces the list; later pages are appended to it.
        if (page == 1) {
            worksList.clear();
        }
        if (result != null && result.getList() != null) {
            worksList.addAll(result.getList());
        }
        worksAdapter.loadMoreComplete();
        worksAdapter.notifyDataSetChanged();
        // A full page of 20 (the page size ActionJoinModel asks for) may be followed by more, so
        // load-more stays open. A shorter or missing list ends paging.
        if (result != null && result.getList() != null && result.getList().size() >= 20) {
            worksAdapter.openLoadMore(20);
        } else {
            worksAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreFail() {
        // Only a failed later page is rolled back. A failed page 1 leaves pageNo at 1 and the list
        // unchanged.
        if (pageNo != 1 && worksAdapter != null) {
            pageNo--;
            worksAdapter.loadMoreFail();
        }
    }

    @Override
    public void onJoinSuccess() {
        UiUtils.shortToast("已申请");
        dismissAllowingStateLoss();
    }

    /**
     * Adapter over worksList. Rows for works that can still be chosen show a checkbox, and the
     * other rows show a review status label.
     */
    class JoinWorksAdapter extends CommonAdapter<UserActionWorksBean.ListBean> {
        public JoinWorksAdapter(List<UserActionWorksBean.ListBean> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_action_join;
        }

        @Override
        protected void convert(BaseViewHolder holder, final UserActionWorksBean.ListBean item, int position) {
            // The old check listener is removed before setChecked, so restoring a recycled row's
            // state does not call onSelectChanged for the previous item. A listener for this item
            // is then attached. The checkbox shows for status 0 or below and the label for any
            // non-zero status, so a status -1 row shows both.
            holder.setVisible(R.id.join_select, item.getStatus() <= 0)
                    .addOnClickListener(R.id.join_select)
                    .setOnCheckedChangeListener(R.id.join_select, (CompoundButton.OnCheckedChangeListener) null)
                    .setChecked(R.id.join_select, item.isSelect())
                    .setOnCheckedChangeListener(R.id.join_select, new CheckChangeListener(this, item))
                    .setVisible(R.id.joined, item.getStatus() != 0)
                    .setText(R.id.joined, statusText(item.getStatus()))
                    .addOnClickListener(R.id.join_layout)
                    .setOnClickListener(R.id.join_layout, new ItemClickListener(item, holder))
                    .setText(R.id.join_works_name, item.getTitle());
        }

        /**
         * Once selectedIds holds maxSelectCount ids, a new tick is refused and the box is unticked
         * again. That untick re-enters here with isChecked false and removes an id that was never
         * added, which leaves the list unchanged.
         */
        final void onSelectChanged(UserActionWorksBean.ListBean item, CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (selectedIds.size() < maxSelectCount) {
                    // Ids are kept as strings so they can be removed by value and joined on
                    // confirm.
                    selectedIds.add(item.getId() + "");
                    item.setSelect(true);
                } else {
                    UiUtils.shortToast("最多投稿3个作品");
                    buttonView.setChecked(false);
                }
            } else {
                selectedIds.remove(item.getId() + "");
                item.setSelect(false);
            }
        }

        /**
         * Any status not listed below, including 0, gives an empty label.
         */
        private String statusText(int status) {
            /*-1:审核不通过，1、审核中，2：审核成功*/
            if (status == -1) {
                return "未通过";
            } else if (status == 1) {
                return "审核中";
            } else if (status == 2) {
                return "已通过";
            } else {
                return "";
            }
        }

    }

    /**
     * A row tap only flips the checkbox for status 0, so a status -1 row shows a checkbox but
     * ignores row taps. The flip goes through the checkbox listener, so row taps and checkbox taps
     * share one selection path.
     */
    static final void toggleCheck(UserActionWorksBean.ListBean item, BaseViewHolder holder, View v) {
        if (item.getStatus() == 0) {
            CheckBox checkBox = (CheckBox) holder.getView(R.id.join_select);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
