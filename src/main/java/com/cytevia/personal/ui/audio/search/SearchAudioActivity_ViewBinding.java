/*
 * Binds SearchAudioActivity's annotated view fields to the views in its inflated layout and clears
 * them again. The constructor looks up each id in source, checks the view's type and assigns it to
 * the matching field of the target. unbind sets those same fields back to null and drops the
 * target reference, so a binding can be released only once.
 */
package com.cytevia.personal.ui.audio.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class SearchAudioActivity_ViewBinding implements Unbinder {

    private SearchAudioActivity target;

    @UiThread
    public SearchAudioActivity_ViewBinding(SearchAudioActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is absent from the
        // layout or the view has another type.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
        target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayout.class);
        target.tvSearchCnt = Utils.findRequiredViewAsType(source, R.id.tv_search_cnt, "field 'tvSearchCnt'", TextView.class);
        target.tvKeyWork = Utils.findRequiredViewAsType(source, R.id.tv_key_word, "field 'tvKeyWork'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAudioActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.ivClear = null;
        target.tvCancel = null;
        target.rvSearch = null;
        target.llSearchResult = null;
        target.tvSearchCnt = null;
        target.tvKeyWork = null;
    }
}
