/*
 * Shows a paged table of form rows loaded through FormPresenter, and lets the user select several
 * rows and delete them by id. Data enters through showList: page 1 resets tableRows, the selection
 * flags and the header row, and later pages are appended. Both list adapters read tableRows, where
 * index 0 is the header row and column 0 of every row is the row id, which is never displayed. The
 * row-number list and the data list copy each other's vertical scroll, and the title and data
 * scroll views copy each other's horizontal scroll. Scrolling to the end or the top asks the
 * presenter for the next page or a fresh page 1. In operation mode a tap toggles a row's
 * selection; otherwise it opens a detail dialog.
 */
package com.cytevia.personal.ui.form;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.DataChangedEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.widget.ColumnsTitleHorizontalScrollView;
import com.cytevia.personal.widget.TableDataHorizontalScrollView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//表单
public class FormActivity extends BaseActivity implements FormView {
    @BindView(R.id.column_0_title)
    TextView mColumn0Title;//第一列“序号”
    @BindView(R.id.columns_title)
    ColumnsTitleHorizontalScrollView mColumnsTitle;
    @BindView(R.id.row_0_data)
    LinearLayout mRow0Data;//表头行
    @BindView(R.id.column_0_data)
    ListView mColumn0Data; //第0列的列表
    @BindView(R.id.table_data)
    TableDataHorizontalScrollView mTableData;
    @BindView(R.id.rows_data)
    ListView mRowsData;
    @BindView(R.id.form_operation)
    TextView mFormOperation;
    @BindView(R.id.form_operation_cancel)
    TextView mFormOperationCancel;
    @BindView(R.id.form_operation_delete)
    TextView mFormOperationDelete; //删除按钮
    /**
     * Decide which ListView's onScroll may copy its position onto the other. Touching one list
     * turns off copying from the other, so the follower's own scroll does not echo back.
     */
    boolean columnScrolling = false; //两个List是否同步用的参数
    boolean rowsScrolling = false;
    private String formId;
    /**
     * Row 0 holds the column titles and column 0 of each row holds the row id. The list grows as
     * pages arrive.
     */
    private List<List<String>> tableRows; //整个的表格数据 二维数组
    private RowNumberAdapter columnAdapter;
    private RowDataAdapter rowDataAdapter;
    /**
     * Pixel width of each displayed column. Index i matches table column i+1 because the id column
     * is skipped. Header cells and data cells both use these widths, so the columns line up.
     */
    private ArrayList<Integer> columnWidths = new ArrayList<>();
    /**
     * Last page accepted by showList; requests for more use currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Added twice to each cell width and also used as the left and right margins, in pixels.
     */
    private int cellPadding = 20;
    /**
     * Kept the same length and indexing as tableRows, so entry 0 belongs to the header and list
     * position p maps to entry p + 1.
     */
    private List<Boolean> selectedRows;//判断各行是否选中状态
    /**
     * Total data row count, taken from page 1; loading more stops once the loaded rows reach it.
     */
    private int totalCount;
    /**
     * Written by whichever list scrolled last. It is the first visible position plus the visible
     * item count, so it equals the adapter count when the last row is on screen.
     */
    private int lastVisibleIndex;
    private int firstVisibleIndex;
    private boolean operationMode = false;
    /**
     * True from a delete's reload request until a page arrives; a load failure in between closes
     * the screen.
     */
    private boolean pendingExit = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.form_back, R.id.form_operation, R.id.form_operation_cancel, R.id.form_operation_delete})
    @Instrumented
    public void onClick(View view) {
        // GrowingIO click tracking hook, run before the screen's own handling.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.form_back:
                finish();
                break;
            case R.id.form_operation:
                operationMode = true; //进入编辑状态，切换按钮并重置选中状态
                mFormOperation.setVisibility(View.GONE);
                mFormOperationCancel.setVisibility(View.VISIBLE);
                mFormOperationDelete.setVisibility(View.VISIBLE);
                for (int i = 0; i < selectedRows.size(); i++) {
                    selectedRows.set(i, false);
                }
                // A grey background marks delete as inactive until a row is selected.
                mFormOperationDelete.setBackgroundResource(R.color.theme_divider);
                columnAdapter.notifyDataSetChanged();
                break;
            case R.id.form_operation_cancel:
                operationMode = false;
                mFormOperation.setVisibility(View.VISIBLE);
                mFormOperationCancel.setVisibility(View.GONE);
                mFormOperationDelete.setVisibility(View.GONE);
                columnAdapter.notifyDataSetChanged(); //更新选中效果
                break;
            case R.id.form_operation_delete:
                List<String> ids = new ArrayList<>();
                // Starts at 1 to skip the header row, whose selection flag taps never set.
                for (int i = 1; i < tableRows.size(); i++) {
                    if (selectedRows.get(i)) {
                        ids.add(tableRows.get(i).get(0)); //删除时把删除item的第一个元素（一行数据的id）添加进去，用来做参数删除。
                    }
                }
                confirmDelete(ids);
                break;
        }
    }

    //确认删除弹窗
    private void confirmDelete(final List<String> ids) {
        // With nothing selected no dialog is shown, so tapping the grey delete button does
        // nothing.
        if (ids.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认删除选中的" + ids.size() + "条数据么？")
                .setPositiveButton("删除", (dialog, which) -> onDeleteConfirmed(ids, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Leaves operation mode and restores the buttons before sending the delete. The selection
     * flags are left as they are; they are cleared the next time operation mode is entered.
     */
    void onDeleteConfirmed(final List<String> ids, DialogInterface dialog, int which) {
        operationMode = false;
        mFormOperation.setVisibility(View.VISIBLE);
        mFormOperationCancel.setVisibility(View.GONE);
        mFormOperationDelete.setVisibility(View.GONE);
        columnAdapter.notifyDataSetChanged();
        deleteRows(ids);
    }

    /**
     * The presenter reports back through onDeleteSuccess or onDeleteFailure.
     */
    public void deleteRows(List<String> ids) {
        ((FormPresenter) mPresenter).deleteForms(formId, ids);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_form;
    }

    protected FormPresenter newPresenter() {
        return new FormPresenter();
    }

    @Override
    protected void setListener() {
        bindScrollSync(mColumnsTitle, mColumn0Data, mTableData, mRowsData);
        // Both lists send taps to onRowClick with the same zero-based data position, so tapping
        // either side of a row acts the same.
        mColumn0Data.setOnItemClickListener((parent, view, position, id) -> onFirstColumnItemClick(parent, view, position, id));//左侧第一列列表的监听
        mRowsData.setOnItemClickListener((parent, view, position, id) -> onRowsItemClick(parent, view, position, id));
    }

    final void onFirstColumnItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRowClick(position);
    }

    final void onRowsItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        onRowClick(position);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without this extra no page is requested and the table stays empty.
        formId = getIntent().getStringExtra("foto_id");
        mRowsData.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mFormOperationDelete.setBackgroundResource(R.color.theme_divider);
        if (formId != null) {
            ((FormPresenter) mPresenter).loadPage(formId, currentPage);
        }
    }

    public void onRowClick(int position) {
        if (operationMode) {
            // The position is zero-based over data rows, and +1 skips the header flag. Example:
            // tapping the third row (position 2) toggles selectedRows[3].
            Boolean selected = selectedRows.get(position + 1);
            selectedRows.set(position + 1, !selected); //更新数组
            columnAdapter.notifyDataSetChanged(); //更新所有选择按钮的状态
            boolean selection = false;
            // Delete turns red while at least one flag is set and grey when none are.
            for (int i = 0; i < selectedRows.size(); i++) {   //选择状态更新后，判断删除按钮背景
                selection |= selectedRows.get(i);
            }
            if (selection) {
                mFormOperationDelete.setBackgroundResource(R.color.theme_red);
            } else {
                mFormOperationDelete.setBackgroundResource(R.color.theme_divider);
            }
        } else {
            openRowDetail(position);
        }
    }

    public void openRowDetail(int position) {
        // Passes the 1-based row number, the total count, the header row and the tapped row, so
        // the dialog can pair titles with values.
        FormInfoFragment formInfoFragment = FormInfoFragment.newInstance(position + 1, totalCount, tableRows.get(0), tableRows.get(position + 1));//position+1略过了表头
        FragmentManager fm = getSupportFragmentManager();
        //表单行的详细数据
        if (!(formInfoFragment instanceof DialogFragment)) {
            formInfoFragment.show(fm, "AddFormActivity");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) formInfoFragment, fm, "AddFormActivity");
        }
    }

    /**
     * For each non-id column, measures the widest text (header included) with a default TextPaint,
     * clamps it to 24..120, scales it by 16/12 and converts dp to pixels. Example: text measuring
     * 60 gives 80 dp; text measuring 10 is raised to 24 and gives 32 dp; text measuring 300 is
     * capped at 120 and gives 160 dp.
     */
    private void measureColumnWidths() {
        columnWidths.clear();
        TextPaint textPaint = new TextPaint(); //计算文本宽度
        // Every row is read up to the header row's cell count.
        for (int i = 1; i < tableRows.get(0).size(); i++) {
            float columnMax = 0;
            for (int j = 0; j < tableRows.size(); j++) {
                if (textPaint.measureText(tableRows.get(j).get(i)) > columnMax) { //每一列，选出最长的那个
                    columnMax = textPaint.measureText(tableRows.get(j).get(i));
                }
            }
            if (columnMax < 24) columnMax = 24;
            if (columnMax > 120) columnMax = 120;//设定最大值
            float size = columnMax * 16 / 12; //按16号字体换算宽度
            columnWidths.add(DensityUtils.dp2px(mContext, size));

        }
    }

    /**
     * Builds one title cell per displayed column, with the same width, margins and text style as
     * the data cells, so header and body columns line up. Header cell i shows table column i+1.
     */
    private void buildHeaderRow() {
        for (int i = 0; i < tableRows.get(0).size() - 1; i++) {//跳过第0列（数据id）
            TextView cell = new TextView(mContext);//内部格子
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidths.get(i) + 2 * cellPadding, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(cellPadding, 0, cellPadding, 0);
            cell.setLayoutParams(layoutParams);
            cell.setTextSize(16);
            cell.setMaxLines(1);
            cell.setSingleLine(true);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setEllipsize(TextUtils.TruncateAt.END);
            cell.setText(tableRows.get(0).get(i + 1));
            mRow0Data.addView(cell);
        }
        //末尾添加一个占位view
        View view = new View(mContext);
        // Trailing spacer after the last title, 6 px wide with 3 px margins.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(6, LinearLayout.LayoutParams.MATCH_PARENT);
        viewParams.setMargins(3, 0, 3, 0);
        view.setLayoutParams(viewParams);
        mRow0Data.addView(view);//添加到表头栏里面
    }

    private void bindScrollSync(ColumnsTitleHorizontalScrollView mColumnsTitle, ListView mColumn0Data, TableDataHorizontalScrollView mTableData, ListView mRowsData) {
        // The two horizontal scroll views copy each other's offset, so the titles follow the data
        // sideways and the data follows the titles.
        mTableData.setTableDataScrollChangeListener((d, scrollX, scrollY, l, t) -> {
            mColumnsTitle.scrollTo(scrollX, scrollY);
        });
        mColumnsTitle.setColumnsTitleScrollChangeListener((d, scrollX, scrollY, l, t) -> {
            mTableData.scrollTo(scrollX, scrollY);
        });
        //滑动超出后抑制显示水波纹
        mColumn0Data.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRowsData.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Scroll state 1 is touch scrolling and 0 is idle. Dragging this list makes it the leader;
        // when it stops, the data list may lead again.
        mColumn0Data.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == 1) { //当侧边列表（左边的序号列）滚动时
                    rowsScrolling = false; //右边的列表不再滚动
                    columnScrolling = true; //左边的列表已经滚动了
                } else if (i == 0) {//滚动停止
                    rowsScrolling = true;
                }
                checkLoadMore(i);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                View subView = absListView.getChildAt(0);
                // Copies both the first visible position and its top offset, so the rows stay
                // aligned to the pixel even when partly scrolled out.
                if (subView != null && columnScrolling) {
                    mRowsData.setSelectionFromTop(i, subView.getTop()); //i:当前可见项的第一项，top：第一项所在边框的上边top坐标位置
                }
                lastVisibleIndex = i + i1;//计算最后一个可见的index
                firstVisibleIndex = i;
            }
        });
        mRowsData.setOnScrollListener(new AbsListView.OnScrollListener() { //滚动同理
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Mirror of the number-list listener: dragging the data list makes it lead, and on
                // idle the number list may lead again.
                if (i == 1) {
                    columnScrolling = false;
                    rowsScrolling = true;
                } else if (i == 0) {
                    columnScrolling = true;
                }
                checkLoadMore(i);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                View subView = absListView.getChildAt(0);
                if (subView != null && rowsScrolling) {
                    mColumn0Data.setSelectionFromTop(i, subView.getTop());
                }
                lastVisibleIndex = i + i1;
                firstVisibleIndex = i;
            }
        });
    }

    /**
     * Called on every scroll state change, but acts only when idle and not in operation mode. At
     * the bottom, with fewer loaded data rows than totalCount, it asks for the next page; at the
     * very top it reloads page 1. Example: with totalCount 45 and 20 loaded rows (21 with the
     * header), showing the last row requests page currentPage + 1.
     */
    private void checkLoadMore(int i) {
        if (lastVisibleIndex == rowDataAdapter.getCount() && !operationMode && i == 0 && tableRows.size() - 1 < totalCount) {
            ((FormPresenter) mPresenter).loadPage(formId, currentPage + 1);
        } else if (firstVisibleIndex == 0 && !operationMode && isAtTop() && i == 0) {
            currentPage = 1;
            ((FormPresenter) mPresenter).loadPage(formId, currentPage);
        }
    }

    private boolean isAtTop() {  //右侧列表第一项顶部对齐时视为在顶部
        return mRowsData.getChildAt(0) != null && mRowsData.getChildAt(0).getTop() == 0;
    }

    /**
     * Creates fresh adapters over the current tableRows. It is called only for page 1, after
     * columnWidths is measured, because the data cells read those widths.
     */
    private void initAdapters() {
        columnAdapter = new RowNumberAdapter(this, tableRows.size());
        rowDataAdapter = new RowDataAdapter(this, tableRows);
        mColumn0Data.setAdapter(columnAdapter);
        mRowsData.setAdapter(rowDataAdapter);
    }

    /**
     * Left-column adapter showing 1-based row numbers and, in operation mode, a selection marker.
     * It holds only a row count and reads the selection from selectedRows.
     */
    class RowNumberAdapter extends BaseAdapter {
        class RowNumberHolder { //单个格子view的holder
            TextView numberView;
            ImageView selectorView;
        }

        private Context context;
        private int count;

        /**
         * cnt is the row count including the header.
         */
        public RowNumberAdapter(Context context, int cnt) {
            this.context = context;
            count = cnt;
        }

        /**
         * Called after later pages are appended, so the list grows without a new adapter.
         */
        public void setCount(int cnt) {
            count = cnt;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() { //行数（去掉表头）
            return count - 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            RowNumberHolder holder;
            if (view == null) {
                holder = new RowNumberHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_form_0_column, null);
                holder.numberView = (TextView) view.findViewById(R.id.row_num);
                holder.selectorView = (ImageView) view.findViewById(R.id.row_selector);
                view.setTag(holder);
            } else {
                holder = (RowNumberHolder) view.getTag(); //holder复用避免重复创建引起内存抖动
            }

            // The number shown and the selection flag read both use position + 1, because index 0
            // is the header.
            holder.numberView.setText((position + 1) + "");
            holder.selectorView.setVisibility(operationMode ? View.VISIBLE : View.GONE);
            holder.selectorView.setSelected(selectedRows.get(position + 1));
            return view;
        }
    }

    /**
     * Right-side adapter whose row views hold one TextView per displayed column, each sized from
     * columnWidths.
     */
    class RowDataAdapter extends BaseAdapter {
        class CellHolder {
            ArrayList<TextView> cells;

            public CellHolder(int size) {
                cells = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    TextView cell = new TextView(mContext);
                    cells.add(cell);
                }
            }
        }

        private Context context;
        private List<List<String>> rows;

        public RowDataAdapter(Context context, List<List<String>> rows) {
            this.context = context;
            this.rows = rows;
        }

        public void setRows(List<List<String>> rows) {
            this.rows = rows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() { //行数（去掉表头）
            return rows.size() - 1;
        }

        @Override
        public Object getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CellHolder holder;
            if (view == null) {
                // Cells are created and styled only when a new row view is inflated; recycled
                // views keep their cells and only get new text.
                holder = new CellHolder(columnWidths.size());
                view = LayoutInflater.from(context).inflate(R.layout.item_from_row_data, null, false);

                for (int i = 0; i < columnWidths.size(); i++) {
                    TextView cell = holder.cells.get(i);//取出holder中的TextView设置样式
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidths.get(i) + 2 * cellPadding, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(cellPadding, 0, cellPadding, 0);
                    cell.setLayoutParams(layoutParams);
                    cell.setTextSize(16);
                    cell.setMaxLines(1);
                    cell.setSingleLine(true);
                    cell.setEllipsize(TextUtils.TruncateAt.END);
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextColor(Color.BLACK);
                    ((LinearLayout) view.getRootView()).addView(cell);
                }
                view.setTag(holder);
            } else {
                holder = (CellHolder) view.getTag();
            }

            // Column j+1 of the data row goes into cell j, skipping the id column; row position +
            // 1 skips the header.
            for (int j = 0; j < tableRows.get(0).size() - 1; j++) {
                holder.cells.get(j).setText(rows.get(position + 1).get(j + 1));
            }
            return view;
        }
    }

    @Override
    public void showList(FormBean formBean, int page) {
        // A reload after a delete has succeeded, so a later failed load no longer closes the screen.
        pendingExit = false;
        // Only the page right after the last loaded one is appended; repeated replies are skipped.
        if (page != 1 && page != currentPage + 1) {
            return;
        }
        // Example: with currentPage 2, a reply for page 3 is accepted and currentPage becomes 3. A
        // repeated reply for page 3 then fails the 3 == 4 test and is dropped. Page 1 is always
        // accepted.
        currentPage = page;
        if (page == 1) {//第一页
            // The total row count is taken only from page 1.
            totalCount = formBean.getMap().getCount();
            tableRows = new ArrayList<>();
            selectedRows = new ArrayList<>();
            // Clears the old header cells before buildHeaderRow adds new ones.
            mRow0Data.removeAllViewsInLayout();// 移除所有的view
        } else {
            formBean.getList().remove(0); //非第一页时去掉重复的表头
        }
        tableRows.addAll(formBean.getList()); //增加数据
        // The operation button shows only when there is at least one data row beyond the header.
        mFormOperation.setVisibility(tableRows.size() > 1 ? View.VISIBLE : View.GONE);

        // For page 1 this also counts the header; for later pages the header was removed above.
        // Either way selectedRows stays as long as tableRows.
        for (int i = 0; i < formBean.getList().size(); i++) {  //保证被选数组的长度和当前列表长度一致
            selectedRows.add(false);
        }

        if (page == 1) {
            measureColumnWidths();//获得表头的列宽
            buildHeaderRow();//生成表头
            initAdapters();
        } else {
            // Reuses the adapters made for page 1. Column widths are not measured again, so longer
            // text on later pages is cut with an ellipsis.
            columnAdapter.setCount(tableRows.size()); //更新数据 重绘
            rowDataAdapter.setRows(tableRows);
        }
    }

    @Override
    public void onListFailure(int page) {
        // A failed load leaves operation mode and hides all three operation buttons.
        operationMode = false;
        mFormOperation.setVisibility(View.GONE);
        mFormOperationCancel.setVisibility(View.GONE);
        mFormOperationDelete.setVisibility(View.GONE);
        if (pendingExit) {
            finish();
        }
    }

    //删除成功后通知刷新并重新加载第一页
    @Override
    public void onDeleteSuccess() {
        // Tells other subscribers that the data changed before reloading page 1.
        EventBus.getDefault().post(new DataChangedEvent());
        currentPage = 1;
        ((FormPresenter) mPresenter).loadPage(formId, currentPage);
        // Set after the reload request. showList clears it when the page arrives; if the load
        // fails, onListFailure closes the screen.
        pendingExit = true;
    }

    /**
     * A failed delete leaves the screen as it is; operation mode was already left when the delete
     * was confirmed.
     */
    @Override
    public void onDeleteFailure() {
    }
}
