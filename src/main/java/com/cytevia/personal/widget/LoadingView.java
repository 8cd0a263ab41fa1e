/*
 * Shows one of three full-size children stacked in a FrameLayout: a loading view, a fail view, or
 * an empty view. Construction optionally reads empty and fail images and texts, then builds the
 * children through overridable factory methods. Each setter stores a state and posts a refresh.
 * The refresh hides the whole container when unloaded or succeeded, and otherwise shows only the
 * child for that state.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevia.personal.R;

/**
 * 
 * @Title：LoadingView
 * @Description：加载中view
 */
public class LoadingView extends FrameLayout {

    private static final int STATE_UNLOADED = 1;

    private static final int STATE_LOADING = 2;

    private static final int STATE_ERROR = 3;

    private static final int STATE_EMPTY = 4;

    private static final int STATE_SUCCEED = 5;

    /**
     * Starts unloaded, so the container stays hidden until a setter runs.
     */
    private int mState = STATE_UNLOADED;

    /**
     * 加载中view
     */
    private View mLoadingView;

    /**
     * 加载错误view
     */
    private View mLoadFailView;

    /**
     * 加载为空view
     */
    private View mLoadEmptyView;

    /**
     * These stay null unless the two-argument constructor reads them; they must be set before
     * init, which uses them while building the children.
     */
    protected Drawable emptyDrawable;

    protected String emptyText;

    protected Drawable failDrawable;

    protected String failText;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        initAttributes(a);
        a.recycle();
        //初始化
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads no styled attributes, so the empty and fail views keep their layout defaults.
        init(context);
    }

    // 索引对应 R.styleable.LoadingView 中的属性顺序
    private void initAttributes(TypedArray typedArray){
        emptyDrawable = typedArray.getDrawable(0);
        failDrawable = typedArray.getDrawable(2);
        emptyText = typedArray.getString(1);
        failText = typedArray.getString(3);
    }

    private void init(Context context) {
        mState = STATE_UNLOADED;
        // A subclass factory may return null; that child is then not added and is skipped on every
        // refresh.
        mLoadingView = createLoadingView(context);
        if (mLoadingView != null) {
            addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mLoadFailView = createLoadFailView(context);
        if (mLoadFailView != null) {
            addView(mLoadFailView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mLoadEmptyView = createLoadEmptyView(context);
        if (mLoadEmptyView != null) {
            addView(mLoadEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Deferred like every later refresh, so the hidden unloaded state applies once the message
        // queue runs.
        resetLoadingViewSafe();
    }

    /**
     * Setters may run off the UI thread; each posted refresh reads mState only when it runs, so
     * setLoading followed by setLoadFail shows just the fail view.
     */
    private void resetLoadingViewSafe() {
        post(() -> resetLoadingView());
    }

    /**
     * 更新状态
     */
    private void resetLoadingView() {
        // For example STATE_EMPTY shows the container and only its empty child, while
        // STATE_SUCCEED hides the container and all three children.
        setVisibility(mState == STATE_UNLOADED || mState == STATE_SUCCEED ? View.GONE : View.VISIBLE);

        if (mLoadingView != null) {
            mLoadingView.setVisibility(mState == STATE_LOADING ? View.VISIBLE : View.GONE);
        }

        if (mLoadFailView != null) {
            mLoadFailView.setVisibility(mState == STATE_ERROR ? View.VISIBLE : View.GONE);
        }

        if (mLoadEmptyView != null) {
            mLoadEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE : View.GONE);
        }
    }

    protected View createLoadingView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.loading_view_loading, null);
    }

    protected View createLoadEmptyView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_view_empty, null);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        if (emptyDrawable != null){
            ivEmpty.setImageDrawable(emptyDrawable);
        }
        // The text is made visible only when emptyText is set; tapping the image calls the reload
        // listener without entering the loading state.
        if (emptyText != null){
            tvEmpty.setText(emptyText);
            tvEmpty.setVisibility(VISIBLE);
        }
        ivEmpty.setOnClickListener(v -> {
            if (mReloadListener != null) {
                mReloadListener.onReload();
            }
        });
        return view;
    }

    protected View createLoadFailView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_view_fail, null);
        TextView tvLoadFail = (TextView) view.findViewById(R.id.tv_load_fail);
        ImageView ivLoadFail = (ImageView) view.findViewById(R.id.iv_load_fail);
        // Switches to loading before notifying, so the fail view gives way to the loading view
        // while the listener starts a new load.
        View.OnClickListener loadingFailClickListener = v -> {
            setLoading();
            if (mReloadListener != null) {
                mReloadListener.onReload();
            }
        };
        tvLoadFail.setOnClickListener(loadingFailClickListener);
        ivLoadFail.setOnClickListener(loadingFailClickListener);
        if (failDrawable != null){
            ivLoadFail.setImageDrawable(failDrawable);
        }
        if (failText != null){
            tvLoadFail.setText(failText);
        }
        return view;
    }

    /**
     * 设置正在加载
     */
    public void setLoading() {
        mState = STATE_LOADING;
        resetLoadingViewSafe();
    }

    /**
     * 设置加载失败，可重试
     */
    public void setLoadFail() {
        mState = STATE_ERROR;
        resetLoadingViewSafe();
    }

    /**
     * 设置加载为空
     */
    public void setLoadEmpty() {
        mState = STATE_EMPTY;
        resetLoadingViewSafe();
    }

    /**
     * 设置加载成功
     */
    public void setLoadSucceed() {
        mState = STATE_SUCCEED;
        resetLoadingViewSafe();
    }

    public static interface ReloadListener {
        void onReload();
    }

    /**
     * Read at tap time, so it may be set after construction; when null, a tap changes state only
     * on the fail view.
     */
    private ReloadListener mReloadListener;

    public void setReloadListener(ReloadListener reloadListener) {
        this.mReloadListener = reloadListener;
    }
}
