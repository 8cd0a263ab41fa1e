package com.cytevia.personal.common.adapter;

/**
 * 列表的一项，由 IAdapter.createItem 创建
 */
public interface AdapterItem<T> {
}
