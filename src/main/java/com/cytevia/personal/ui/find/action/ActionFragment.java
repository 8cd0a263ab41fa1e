/*
 * Shows a paged, pull-to-refresh list of activities and opens an activity's detail screen when a
 * row is tapped. The fragment asks ActionPresenter for a page number, and the presenter answers
 * through showActions with that same number or through showLoadError. Page 1 replaces the list and
 * later pages append to it. The pageNum field tracks the last page requested, so refresh, retry
 * and load-more can move it. ActionAdapter renders rows from the shared actionList, and row and
 * retry taps come back in through the two listener classes.
 */
package com.cytevia.personal.ui.find.action;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.ActionBean;
import com.cytevia.personal.model.domain.FindActionBean;
import com.cytevia.personal.ui.action.ActionActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActionFragment extends BaseFragment implements ActionView {

    public static final String TAG = ActionFragment.class.getSimpleName();
    @BindView(R.id.action_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.action_rv)
    RecyclerView recyclerView;
    @BindView(R.id.action_no_network)
    View llNoNetWork;
    @BindView(R.id.action_loading)
    FrameLayout loadingLayout;
    /**
     * Last page requested, counting from 1. Refresh and retry reset it, load-more adds one, and a
     * failed later page subtracts it back.
     */
    private int pageNum;
    /**
     * Backing list handed to ActionAdapter. It is cleared and refilled in place, so the adapter
     * only needs a notify call to show changes.
     */
    private List<ActionBean> actionList;
    private ActionAdapter adapter;

    public static ActionFragment newInstance() {
        ActionFragment instance = new ActionFragment();
        instance.pageNum = 1;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_action;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ActionPresenter newPresenter() {
        return new ActionPresenter();
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh always restarts at page 1, and showActions then clears the old rows
        // because the response carries that page number.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            ((ActionPresenter) mPresenter).loadActions(pageNum);
        });
        llNoNetWork.setOnClickListener(new ActionRetryListener(this));
    }

    /**
     * Called by ActionRetryListener from the no-network view: it shows the loading overlay again
     * and reloads from page 1.
     */
    final void onRetryClick(View v) {
        loadingLayout.setVisibility(View.VISIBLE);
        llNoNetWork.setVisibility(View.GONE);
        pageNum = 1;
        ((ActionPresenter) mPresenter).loadActions(pageNum);
    }

    @Override
    protected void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager lm = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(lm);
        actionList = new ArrayList<>();
        adapter = new ActionAdapter(actionList);
        // An empty header view sits above the rows.
        View view = UiUtils.inflate(R.layout.header_empty);
        adapter.addHeaderView(view);
        // Load-more asks for the next page; if that request fails, showLoadError undoes this
        // increment.
        adapter.setOnLoadMoreListener(() -> {
            pageNum += 1;
            ((ActionPresenter) mPresenter).loadActions(pageNum);
        });
        recyclerView.setAdapter(adapter);
        // The first load starts here, once the views and the presenter exist.
        pageNum = 1;
        ((ActionPresenter) mPresenter).loadActions(pageNum);
    }

    /**
     * The pageNum parameter is the page the presenter requested, and it hides the field of the
     * same name. Page 1 clears the list and scrolls to the top, while other pages append. Fewer
     * than 10 rows is treated as the last page: a page of 7 calls loadMoreEnd, while a full page
     * of 10 reopens load-more. A null response or null list adds nothing and takes the else
     * branch.
     */
    @Override
    public void showActions(FindActionBean actions, int pageNum) {
        dismissLoading();
        loadingLayout.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (pageNum == 1) {
            actionList.clear();
            recyclerView.smoothScrollToPosition(0);
        }
        if (actions != null && actions.getList() != null) {
            actionList.addAll(actions.getList());
        }
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
        if (actions != null && actions.getList() != null && actions.getList().size() < 10) {
            adapter.loadMoreEnd();
        } else {
            adapter.openLoadMore(10);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A failed first page swaps the list for the no-network view. A failed later page only marks
     * load-more as failed and steps pageNum back, so a failed page 3 leaves pageNum at 2 and the
     * next load-more requests page 3 again.
     */
    @Override
    public void showLoadError() {
        dismissLoading();
        if (pageNum == 1) {
            llNoNetWork.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            pageNum -= 1;
            adapter.loadMoreFail();
        }
    }

    /**
     * Row adapter over actionList. Each row gets its own ActionItemClickListener, which calls back
     * into onItemClick.
     */
    class ActionAdapter extends CommonAdapter<ActionBean> {

        public ActionAdapter(List<ActionBean> data) {
            super(data);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_find_action;
        }

        @Override
        protected void convert(BaseViewHolder helper, ActionBean action, final int position) {
            // The image URL is the server resource host with the activity's relative img path
            // appended, and the view count gets a fixed text prefix.
            helper.addOnClickListener(R.id.find_action_layout).setOnClickListener(R.id.find_action_layout, new ActionItemClickListener(this, action))
                    .setImageUrl(R.id.find_action_img, ServerUrls.resourceHost + action.getImg())
                    .setText(R.id.find_action_name, action.getTitle())
                    .setText(R.id.find_action_time, getTimeText(action))
                    .setText(R.id.find_action_pv_num, ("浏览：" + action.getPv()))
                    .setText(R.id.find_action_type, action.getTag());
        }

        /**
         * Passes the whole activity, serialised to JSON, together with its code to the detail
         * screen.
         */
        final void onItemClick(ActionBean action, View view) {
            startActionActivity(JsonUtils.toJson(action), action.getCode());
        }

        /**
         * An activity whose end time is at or before now shows the ended label. Otherwise its
         * start and end dates are joined with " - ", each in the yyyy.MM.dd form.
         */
        private String getTimeText(ActionBean info) {
            return info.getEndTime() <= System.currentTimeMillis() ? "已结束" : formatDate(info.getStartTime()) + " - " + formatDate(info.getEndTime());
        }

        /**
         * Times are epoch milliseconds, formatted in the device's default locale and time zone.
         */
        private String formatDate(long time) {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
        }
    }

    /**
     * Opens ActionActivity with the JSON under action_bean and the code under action_code.
     */
    public void startActionActivity(String bean, String aid) {
        Intent intent = new Intent(getActivity(), ActionActivity.class);
        intent.putExtra("action_bean", bean);
        intent.putExtra("action_code", aid);
        startActivity(intent);
    }
}
