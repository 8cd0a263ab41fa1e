package com.cytevia.personal.base.adapter.listener;

/**
 * 类描述：条目长按监听
 */

public abstract class OnItemLongClickListener extends SimpleClickListener {
}
