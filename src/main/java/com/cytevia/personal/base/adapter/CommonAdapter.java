package com.cytevia.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one item layout over {@link #dataList}, with optional header and
 * footer views (each kept in one LinearLayout row) and a "load more" row at the end. The
 * position given to {@link #convert(BaseViewHolder, Object, int)} is the adapter position (the
 * header row counts, so with a header the first item is 1: callers show it as the row number or
 * subtract getHeaderCount()); positions given to the click listeners are indices into dataList.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = CommonAdapter.class.getSimpleName();
    /**
     * Values returned by getDataItemViewType must differ from these four, or data rows would be
     * taken for header, footer or load-more rows.
     */
    public static final int HEADER_VIEW = 273;
    public static final int LOADING_VIEW = 546;
    public static final int FOOTER_VIEW = 819;
    public static final int EMPTY_VIEW = 1365;

    /**
     * LOAD_LOADING keeps a second page from being requested while one is still on its way.
     */
    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected List<T> dataList;
    /**
     * The RecyclerView's context; set when the adapter is attached.
     */
    protected Context context;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean noMoreData;
    private int loadState = LOAD_IDLE;
    /**
     * At 0, the load-more row shows as soon as the list holds one item.
     */
    private int pageSize;

    public CommonAdapter(List<T> data) {
        // The list is kept, not copied; changes the caller makes show up after the next notify.
        this.dataList = data == null ? new ArrayList<T>() : data;
    }

    /**
     * The item layout; subclasses override this or one of its other names.
     */
    protected int getLayoutId() {
        return getItemLayoutId();
    }

    protected int getItemLayoutId() {
        return getItemLayout();
    }

    protected int getItemLayout() {
        return 0;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return dataList;
    }

    public void setNewData(List<T> data) {
        // Re-arms load more after loadMoreEnd or loadMoreFail; loadMoreEnabled stays as it was.
        this.dataList = data == null ? new ArrayList<T>() : data;
        noMoreData = false;
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void clear() {
        // Also empties the caller's list, since it is the same object. No notify is sent, so the
        // caller must refresh.
        dataList.clear();
    }

    // ---- header / footer ----

    public int getHeaderCount() {
        // However many headers there are, they take one adapter row.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getHeaderLayoutCount() {
        return getHeaderCount();
    }

    public int getFooterCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        addHeaderView(header, -1, LinearLayout.VERTICAL);
    }

    /**
     * Adds the header at {@code index} within the header row (-1: at the end). The row lays its
     * headers out in {@code orientation} (LinearLayout.VERTICAL, or HORIZONTAL for a list that
     * scrolls sideways, where the row is as wide as its headers).
     */
    public void addHeaderView(View header, int index, int orientation) {
        if (headerLayout == null) {
            // Orientation and layout params come from the first call only; later orientations are
            // ignored.
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(orientation);
            headerLayout.setLayoutParams(orientation == LinearLayout.VERTICAL
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // An index outside 0..childCount appends. With 2 headers, index 5 adds at the end.
        headerLayout.addView(header, index >= 0 && index <= headerLayout.getChildCount() ? index : -1);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        // Setting a listener enables load more, but pageSize stays as set (0 by default).
        this.loadMoreEnabled = true;
    }

    /**
     * The load-more row shows only once the list holds at least one page.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadMoreThreshold(int pageSize) {
        setPageSize(pageSize);
    }

    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        this.loadMoreEnabled = true;
        this.noMoreData = false;
        this.loadState = LOAD_IDLE;
    }

    public void enableLoadMore(int pageSize) {
        openLoadMore(pageSize);
        notifyDataSetChanged();
    }

    /**
     * The page asked for has arrived; the next one is asked for when the load-more row shows again.
     */
    public void loadMoreComplete() {
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /**
     * No more pages: the load-more row goes away.
     */
    public void loadMoreEnd() {
        noMoreData = true;
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /**
     * Load more works again after loadMoreEnd or loadMoreFail (a new first page).
     */
    public void resetLoadMore() {
        noMoreData = false;
        // No notify is sent; the change shows on the next refresh.
        loadState = LOAD_IDLE;
    }

    public void loadComplete() {
        loadMoreEnd();
    }

    public void setNoMoreData() {
        loadMoreEnd();
    }

    /**
     * The page failed: the load-more row offers a retry on tap.
     */
    public void loadMoreFail() {
        loadState = LOAD_FAIL;
        notifyDataSetChanged();
    }

    public void loadFailed() {
        loadMoreFail();
    }

    private int getLoadMoreCount() {
        // An empty list never shows the row, so an empty first page requests nothing more.
        if (!loadMoreEnabled || loadMoreListener == null || noMoreData || dataList.isEmpty()) {
            return 0;
        }
        // With pageSize 20, 15 items show no row (a short page is taken as the last), while 20
        // items show one.
        return dataList.size() >= pageSize ? 1 : 0;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // Row order: header, data, footer, then load-more.
        return getHeaderCount() + dataList.size() + getFooterCount() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < dataList.size()) {
            return getDataItemViewType(index);
        }
        index -= dataList.size();
        if (index < getFooterCount()) {
            return FOOTER_VIEW;
        }
        // EMPTY_VIEW is never returned here; only a subclass can produce it.
        return LOADING_VIEW;
    }

    /**
     * View type of a data row (0 unless a subclass uses more than one).
     */
    protected int getDataItemViewType(int index) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                // Every holder of this type wraps the same LinearLayout, so it is removed from its
                // old parent first; addView would throw otherwise.
                detach(headerLayout);
                return new BaseViewHolder(headerLayout);
            case FOOTER_VIEW:
                detach(footerLayout);
                return new BaseViewHolder(footerLayout);
            case LOADING_VIEW:
                return new BaseViewHolder(createLoadingView(parent));
            default:
                return onCreateDataViewHolder(parent, viewType);
        }
    }

    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private View createLoadingView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        // 12 dp; at density 2 that is 24 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFF999999);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder built here is a BaseViewHolder; an overriding onCreateDataViewHolder must
        // return one as well.
        convert((BaseViewHolder) holder, position);
    }

    /**
     * Binds the row at adapter position {@code position}: a data row goes to the item convert, the
     * load-more row asks for the next page.
     */
    public void convert(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            bindLoadingView(holder);
            return;
        }
        int index = position - getHeaderCount();
        // Passes the adapter position. With a header, dataList item 0 arrives as position 1.
        convert(holder, dataList.get(index), position);
    }

    private void bindLoadingView(BaseViewHolder holder) {
        TextView view = (TextView) holder.itemView;
        if (loadState == LOAD_FAIL) {
            view.setText("加载失败，点击重试");
            view.setOnClickListener(v -> {
                // Set before the request, so a rebind during the retry does not send a second one.
                loadState = LOAD_LOADING;
                view.setText("加载中…");
                view.setOnClickListener(null);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
            return;
        }
        view.setText("加载中…");
        view.setOnClickListener(null);
        // Only from IDLE. Rebinding while a page is loading shows the text without asking again;
        // after loadMoreComplete the next bind asks.
        if (loadState == LOAD_IDLE && loadMoreListener != null) {
            loadState = LOAD_LOADING;
            // Posted so the listener may change the adapter outside this layout pass.
            view.post(() -> {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    /**
     * Header, footer and load-more rows span the whole width in a grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The earlier lookup is kept for data rows, so a subclass's own spans still apply.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW || type == EMPTY_VIEW) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }
}
