/*
 * Runs a full-screen dialog that searches works by keyword: the typed keyword goes to
 * SearchPresenter, and results come back through the SearchView callbacks showSearchResult or
 * showError. worksList and pageNo are the paging state shared by these methods. A refresh comes
 * from the IME search key, swipe-to-refresh or a tap on the no-network view; it clears the list
 * and asks for page 1. The adapter's load-more callback asks for pageNo and appends to the list.
 * The nested WorksAdapter draws the rows, and tapping a row turns its item into WorksInfo and
 * opens BrowseActivity.
 */
package com.cytevia.personal.ui.find.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.decoration.HorizontalDividerItemDecoration;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class FindSearchFragment extends BaseDialogFragment implements SearchView {

    public static final String TAG = FindSearchFragment.class.getSimpleName();
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_delete)
    ImageView searchDelete;
    @BindView(R.id.search_no_network)
    TextView searchNoNetwork;
    @BindView(R.id.search_result)
    RelativeLayout searchResult;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.search_num)
    TextView searchNum;
    @BindView(R.id.search_no_content)
    TextView searchNoContent;
    @BindView(R.id.search_srl)
    SwipeRefreshLayout searchSrl;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;

    /**
     * Next page to request; showSearchResult advances it only after a successful response, so a
     * failed load-more asks again for the same page.
     */
    private int pageNo = 1;
    private WorksAdapter adapter;
    /**
     * Backing list handed to the adapter and changed in place (clear, addAll) before
     * notifyDataSetChanged; the row click handler also indexes it by adapter position.
     */
    private ArrayList<FindSearchWorks.ListBean> worksList = new ArrayList<>();

    public static FindSearchFragment newInstance() {
        return new FindSearchFragment();
    }

    /**
     * Page i is sent with the trimmed keyword; an empty or all-whitespace keyword only shows a
     * toast and sends no request. The cast works because createPresenter supplies a
     * SearchPresenter through newPresenter.
     */
    private void searchWorks(int i, boolean isRefresh) {
        String content = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UiUtils.postShortToast("输入框为空，请输入");
            return;
        }
        if (mPresenter != null) {
            showLoading();
            ((SearchPresenter) mPresenter).search(content, i, isRefresh);
        }
    }

    /**
     * ADJUST_RESIZE makes the dialog window shrink above the soft keyboard instead of being
     * covered; toggleSoftInput flips the keyboard's current visibility.
     */
    private void showKeyboard() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Rebuilds the result area from one page of results. On refresh it rewrites the keyword and
     * total-count header, empties worksList and resets pageNo to 1, then pageNo is incremented: a
     * refresh leaves pageNo at 2, so the next load-more asks for page 2 and then moves it to 3.
     * The adapter is created on the first non-empty result and only notified afterwards.
     */
    @Override
    public void showSearchResult(FindSearchWorks bean, boolean isRefresh) {
        dismissLoading();

        searchNoNetwork.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
        if (isRefresh) {
            searchHint.setText("关键词：" + searchEdit.getText().toString().trim());
            // The count span runs from index 2 to length-1; for a count of 35 the text has length
            // 6, so indices 2..5 cover the digits and the following space, and the last character
            // keeps its own span.
            String str = "共：" + bean.getMap().getCount() + " 条";
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan countSpan = new ForegroundColorSpan(0xFFFF7E7E);
            ForegroundColorSpan labelSpan = new ForegroundColorSpan(0xFF606060);
            style.setSpan(labelSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(countSpan, 2, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(labelSpan, str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchNum.setText(style);
            worksList.clear();
            pageNo = 1;
        }
        pageNo++;
        if (bean != null && bean.getList() != null) {
            worksList.addAll(bean.getList());
        }

        // An empty list, after a refresh or before any rows arrive, swaps the swipe layout for the
        // no-content message.
        if (worksList.isEmpty()) {
            searchNoContent.setVisibility(View.VISIBLE);
            searchSrl.setVisibility(View.GONE);
        } else {
            searchNoContent.setVisibility(View.GONE);
            searchSrl.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new WorksAdapter(worksList);
                adapter.setPageSize(10);
                searchRv.setAdapter(adapter);
                // Registered once with the adapter; later pages go through loadMoreComplete and
                // notifyDataSetChanged instead.
                adapter.setOnLoadMoreListener(this::loadMore);
            } else {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
            if (isRefresh) {
                adapter.setPageSize(10);
                searchRv.smoothScrollToPosition(0);
            }
            // A page with fewer than 10 rows, the page size set above, tells the adapter there is
            // nothing more to load; a full page of exactly 10 leaves load-more on.
            if (bean != null && bean.getList() != null && bean.getList().size() < 10) {
                adapter.loadMoreEnd();
            }
            searchSrl.setRefreshing(false);
        }
    }

    @Override
    public void showError(boolean b) {
        dismissLoading();

        searchNoNetwork.setVisibility(View.VISIBLE);
        searchResult.setVisibility(View.GONE);
    }

    /**
     * Only the IME search action is consumed, with the keyboard toggled away and a page-1 refresh
     * started; any other action returns false so the EditText keeps its default handling.
     */
    boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handle = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchWorks(1, true);
            handle = true;
        }
        return handle;
    }

    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    /**
     * Load-more callback from the adapter; pageNo already points at the page after the last one
     * received.
     */
    void loadMore() {
        searchWorks(pageNo, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Swipe-to-refresh callback; same request as pressing the search key.
     */
    void refresh() {
        searchWorks(1, true);
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_find_search_works;
    }

    @Override
    protected void initData() {
        // Prepares the list with a vertical layout and 1-size white dividers, then opens the
        // keyboard and listens for the IME search action.
        searchSrl.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        searchRv.setLayoutManager(manager);
        searchRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).
                size(1).color(getResources().getColor(R.color.white)).build());
        showKeyboard();
        searchEdit.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so on older versions the dialog
        // keeps its default window styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    protected void setListener() {
        // Clicks are caught by a touch listener on the RecyclerView; the row's item is written to
        // JSON and read back as WorksInfo, so only fields whose names match carry over to the
        // "work_info" extra.
        searchRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, BrowseActivity.class);
                WorksInfo info = (WorksInfo) JsonUtils.fromJson(JsonUtils.toJson(worksList.get(position)), WorksInfo.class);
                intent.putExtra("work_info", info);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        searchSrl.setOnRefreshListener(this::refresh);
    }

    @OnClick({R.id.search_cancel, R.id.search_delete, R.id.search_no_network, R.id.search_no_content})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before anything else; UiUtils.isFastClick then
        // drops rapid repeat taps.
        VdsAgent.onClick(this, v);
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.search_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.search_delete:
                // Clearing the text and reopening the keyboard leaves the current results on
                // screen until the next search.
                searchEdit.setText("");
                showKeyboard();
                break;
            case R.id.search_no_network:
                // Retries from the no-network state with a fresh page-1 search.
                showLoading();
                searchNoNetwork.setVisibility(View.GONE);
                searchWorks(1, true);
                break;
        }
    }

    /**
     * Binds each ListBean to the item_production row layout; item.getUserInfo() is dereferenced
     * without a check, so every item needs a userInfo.
     */
    static class WorksAdapter extends CommonAdapter<FindSearchWorks.ListBean> {

        public WorksAdapter(ArrayList<FindSearchWorks.ListBean> list) {
            super(list);
        }

        @Override
        protected void convert(BaseViewHolder holder, FindSearchWorks.ListBean item, int position) {
            // The cover path is prefixed with ServerUrls.resourceHost and shown with corner radius
            // 6; negative pv and upvote values are shown as 0 before formatCount.
            holder.setRoundImageUrl(R.id.production_cover, ServerUrls.resourceHost + item.getCover(), 6)
                    .setVisible(R.id.production_author_head)
                    .setVisible(R.id.production_author_name)
                    .setText(R.id.production_author_name, item.getUserInfo().getAuthorName())
                    .setText(R.id.production_pv, "浏览：" + CommonUtils.formatCount(item.getPv() > 0 ? item.getPv() : 0))
                    .setText(R.id.production_upvote, "点赞：" + CommonUtils.formatCount(item.getUpvote() > 0 ? item.getUpvote() : 0))
                    .setText(R.id.production_time, FormatUtils.formatDate(Long.valueOf(item.getCreateTime())))
                    .setText(R.id.production_title, item.getTitle());
            if (item.getUserInfo().getHeadImg() != null) {
                holder.setImageUrl(R.id.production_author_head,
                        item.getUserInfo().getHeadImg().startsWith("http://") || item.getUserInfo().getHeadImg().startsWith("https://") ?
                                item.getUserInfo().getHeadImg() : ServerUrls.resourceHost + item.getUserInfo().getHeadImg(),
                        R.dimen.img_width18, R.dimen.img_height18);
            } else {
                holder.setImageResource(R.id.production_author_head, R.drawable.logoicon,
                        R.dimen.img_width18, R.dimen.img_height18);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_production;
        }
    }
}
