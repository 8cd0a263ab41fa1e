/*
 * Shows the styles of one theme as a horizontal list with a leading header item, and highlights
 * the selected style. The theme id comes from the "theme_id" argument. initData registers on
 * EventBus and asks StylesPresenter for the styles, which arrive in showStyles. Tapping a style or
 * the header posts a StyleHolder on the default EventBus. Every registered StylesFragment and the
 * parent StyleControlFragment take their selection from that post, which keeps all pages in step.
 */
package com.cytevia.personal.ui.preview.style;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.StyleHolder;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.base.adapter.listener.ConsumeTouchListener;
import com.cytevia.personal.base.adapter.listener.OnItemClickListener;
import com.cytevia.personal.model.domain.Style;
import com.cytevia.personal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StylesFragment extends BaseFragment<StylesPresenter> implements StylesView {

    @BindView(R.id.rv_styles)
    RecyclerView rvStyles;

    private String themeId;

    private List<Style> styles;
    private StyleControlFragment.StyleControlListener listener;
    private StylesAdapter stylesAdapter;
    /**
     * Set by the host before loading, by taps and by StyleHolder events; the adapter compares it
     * by id to choose the highlight.
     */
    private Style selectedStyle;

    @Override
    protected StylesPresenter createPresenter() {
        return newPresenter();
    }

    public void setSelectedStyle(Style selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    @Override
    protected void readArguments() {
        themeId = getArguments().getString("theme_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_styles;
    }

    protected StylesPresenter newPresenter() {
        return new StylesPresenter();
    }

    @Override
    protected void initListeners() {
        rvStyles.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CommonAdapter adapter, View view, int position) {
                // Tapping the style that is already selected, matched by id, does nothing.
                if (selectedStyle == null || !selectedStyle.getId().equals(styles.get(position).getId())) {
                    selectedStyle = styles.get(position);
                    // selectedStyle is set before posting, so when the post reaches this
                    // fragment's own onEvent the reference already matches and no second refresh
                    // happens.
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onStyleChanged(styles.get(position));
                    }
                    EventBus.getDefault().post(new StyleHolder(selectedStyle));
                }
            }
        });
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStyles.setLayoutManager(layoutManager);
        mPresenter.loadStyles(themeId);
    }

    @Override
    public void showStyles(List<Style> styles) {
        // A null result becomes an empty list, so the adapter never gets null.
        this.styles = new ArrayList<>();
        if (styles != null) {
            this.styles.addAll(styles);
        }
        stylesAdapter = new StylesAdapter(this.styles);
        rvStyles.setAdapter(stylesAdapter);
        // Header item clears the selected style
        View headerView = UiUtils.inflate(R.layout.header_style);
        // The header is added on every call, together with the fresh adapter.
        stylesAdapter.addHeaderView(headerView, -1, 0);
        headerView.setOnTouchListener(new ConsumeTouchListener());
        headerView.setOnClickListener(new StyleHeaderClickListener(this));
    }

    final void onHeaderClick(View v) {
        // Nothing happens when no style is selected. Otherwise the selection is cleared only
        // through the posted event, which reaches this fragment's onEvent.
        if (selectedStyle != null) {
            EventBus.getDefault().post(new StyleHolder(null));
            if (listener != null) {
                listener.onStyleChanged(null);
            }
        }
    }

    @Override
    public void onLoadFail() {
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    class StylesAdapter extends CommonAdapter<Style> {

        public StylesAdapter(List<Style> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.list_item_style;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Style item, int position) {
            viewHolder.setText(R.id.tv_name, item.getName());
            // The name is drawn in the theme colour only when its id equals the selected style's
            // id.
            viewHolder.setTextColor(R.id.tv_name, UiUtils.getColor(selectedStyle != null && item.getId().equals(selectedStyle.getId()) ? R.color.theme_main_color : R.color.transparentblack));
            // The cover path is appended to ServerUrls.resourceHost to form the image URL.
            viewHolder.setImageUrl(R.id.iv_style, ServerUrls.resourceHost + item.getCover());
        }
    }

    public void setListener(StyleControlFragment.StyleControlListener listener) {
        this.listener = listener;
    }

    /**
     * Reference comparison, like in StyleControlFragment. Before showStyles has run only the
     * selection is stored.
     */
    @Subscribe
    public void onEvent(StyleHolder styleHolder) {
        if (selectedStyle != styleHolder.getStyle()) {
            selectedStyle = styleHolder.getStyle();
            // Events can arrive before showStyles has created the adapter.
            if (stylesAdapter != null) {
                stylesAdapter.notifyDataSetChanged();
            }
        }
    }
}
