package com.cytevia.personal.base.adapter.listener;

import android.view.View;

import com.cytevia.personal.base.adapter.CommonAdapter;

/**
 * 类描述：子条目点击监听
 */

public abstract class OnItemChildClickListener extends SimpleClickListener {

    /**
     * Only onItemChildClick stays abstract; these three callbacks do nothing unless a subclass
     * overrides them.
     */
    @Override
    public void onItemLongClick(CommonAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemClick(CommonAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildLongClick(CommonAdapter adapter, View view, int position) {

    }
}
