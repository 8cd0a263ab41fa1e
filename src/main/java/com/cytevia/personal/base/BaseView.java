/*
 * Loading-indicator calls every screen implementing BaseView must provide.
 */
package com.cytevia.personal.base;

public interface BaseView{

    void showLoading();

    void dismissLoading();
}
