/*
 * Recycler adapter that fills each user work row from a LongPage. A row shows the cover, public or
 * private state, view, upvote, comment and collect counts, publish date, title, and an optional
 * form data count. Child click listeners are registered on the counts, the form data and the share
 * button. When hideStats is set, the stats views are hidden.
 */
package com.cytevia.personal.ui.user;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.List;

/**
 * 用户作品
 */
public class WorksAdapter extends CommonAdapter<LongPage> {

    /**
     * When true, the form data count and the state label are hidden even if the page has form
     * data.
     */
    private boolean hideStats;

    public WorksAdapter(List<LongPage> pages) {
        super(pages);
    }

    @Override protected int getLayoutId() {
        return R.layout.item_user_production;
    }

    @Override protected void convert(BaseViewHolder holder, LongPage page, int pos) {
        // openStatus 2 shows 私密 and any other value shows 公开. A null pv shows 0. createTime must
        // parse as a long, or Long.parseLong throws.
        holder.setImageUrl(R.id.production_cover, ServerUrls.resourceHost + page.getCover(), UiUtils.dpToPx(256), UiUtils.dpToPx(120), 8)
                .setText(R.id.production_state, (page.getOpenStatus() == 2 ? "私密" : "公开"))
                .setText(R.id.production_pv, CommonUtils.formatCount(page.getPv() != null ? page.getPv().intValue() : 0))
                .setText(R.id.production_upvote, CommonUtils.formatCount(page.getUpvote())).addOnClickListener(R.id.production_upvote)
                .setText(R.id.production_comment, CommonUtils.formatCount(page.getCommentNum())).addOnClickListener(R.id.production_comment)
                .setText(R.id.production_collect, CommonUtils.formatCount(page.getCollectNum())).addOnClickListener(R.id.production_collect)
                .setText(R.id.production_time, ("发布日期：" + FormatUtils.formatDotDate(Long.parseLong(page.getCreateTime()))))
                .setText(R.id.production_title, page.getTitle())
                .addOnClickListener(R.id.tv_share);

        // The form data count shows only when properties and its dataCount are both non-null.
        // Otherwise the view is set to gone, so a recycled row keeps no stale value.
        if (page.getProperties() != null && page.getProperties().getDataCount() != null) {
            holder.setVisible(R.id.production_form_data);
            holder.setText(R.id.production_form_data, CommonUtils.formatCount(page.getProperties().getDataCount().intValue()));
            holder.addOnClickListener(R.id.production_form_data);
        } else {
            holder.setGone(R.id.production_form_data);
        }

        // 隐藏统计
        if (hideStats) {
            holder.setGone(R.id.production_form_data);
            holder.setGone(R.id.production_state);
        }
    }
}
