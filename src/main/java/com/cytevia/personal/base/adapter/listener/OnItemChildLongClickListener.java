package com.cytevia.personal.base.adapter.listener;

/**
 * 类描述：子条目长按监听
 */

public abstract class OnItemChildLongClickListener extends SimpleClickListener {
}
