/*
 * Contract for creating list items and converting typed data with extra input.
 */
package com.cytevia.personal.common.adapter;

import android.support.annotation.Keep;

public interface IAdapter<T> {
    @Keep
    public AdapterItem createItem(Object object);

    @Keep
    public Object getConvertedData(T t, Object extra);
}
