/*
 * Lists store fonts in a pinned-section list, loaded in two steps through FontMallPresenter. A
 * request with flag "1" returns recommended fonts, and its handler then requests page 1 with no
 * flag for the rest. onFontsLoaded tells the two replies apart by topFlag and writes both into one
 * shared list that FontListAdapter reads. A FontRefreshEvent restarts the sequence, but such
 * events are received only while the fragment is resumed.
 */
package com.cytevia.personal.oldui.font.mall;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.oldui.font.FontListAdapter;
import com.cytevia.personal.oldui.font.FontRefreshEvent;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：字体商城
 */
public class FontMallFragment extends BaseFragment implements FontMallView {

    @BindView(R.id.ptr)
    SwipeRefreshLayout ptr;
    @BindView(R.id.list)
    PinnedSectionListView list;

    /**
     * Reset to 1 by each recommended reply, and that value is the page the follow-up request asks
     * for. Each reply that is appended adds one.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged
     * updates the view.
     */
    private List<Font> fonts = new ArrayList<>();
    private FontListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_mall;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected FontMallPresenter newPresenter() {
        return new FontMallPresenter();
    }

    protected void onLazyLoad() {

    }

    @Override
    protected void initView() {
        // The pinned-section shadow is hidden, and the fetch with flag "1" starts the two-step
        // load.
        list.setShadowVisible(false);
        ((FontMallPresenter) presenter).fetchFonts("2", "1", 1);
    }

    @Override
    public void onFontsLoaded(List<Font> fonts, String topFlag) {
        // The recommended response rebuilds the list from scratch: a "推荐字体" header, its fonts,
        // then a "全部字体" header. The adapter is notified now and again after the follow-up response arrives.
        if (topFlag != null && "1".equals(topFlag)) {
            // Example: 3 recommended fonts rebuild the list as header, f1, f2, f3, header, which
            // is 5 rows before the follow-up page is appended.
            this.fonts.clear();
            page = 1;
            Font font = new Font();
            font.setHeader(true);
            font.setName("推荐字体");
            this.fonts.add(font);
            this.fonts.addAll(fonts);

            Font allFontsHeader = new Font();
            allFontsHeader.setHeader(true);
            allFontsHeader.setName("全部字体");
            this.fonts.add(allFontsHeader);
            // On the first load the adapter is still null here, so it is only created once the
            // follow-up reply arrives.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            ((FontMallPresenter) presenter).fetchFonts("2", null, page);
        } else {
            // After a recommended reply page is 1; the follow-up request fetched page 1, and this
            // line moves page to 2.
            page++;
            this.fonts.addAll(fonts);
            // The adapter is created once around this.fonts and is only notified after that.
            if (adapter == null) {
                adapter = new FontListAdapter(this.fonts, context);
                list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The loading indicator is dismissed only after the second reply, not after the
            // recommended one.
            dismissLoading();
        }
    }

    @Override
    public void onLoadFailed() {
        // A failure in either step ends the loading state and shows a short toast.
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Subscribe
    public void onEvent(FontRefreshEvent event) {
        loadFirstPage();
    }

    private void loadFirstPage() {
        ((FontMallPresenter) presenter).fetchFonts("2", "1", 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so a refresh event sent while the fragment is
        // paused is not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
