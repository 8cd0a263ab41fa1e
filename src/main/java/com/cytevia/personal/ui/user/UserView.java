/*
 * Callbacks UserPresenter uses to update the user screen: profile display, a page of works with a
 * load-more flag, the end of loading, and the background image.
 */
package com.cytevia.personal.ui.user;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.UserBean;

import java.util.List;

public interface UserView extends BaseView {

    /**
     * 显示用户信息
     *
     * @param user 接口返回的用户数据
     */
    void showUserInfo(UserBean user);

    void showWorks(List<LongPage> pages, boolean loadMore);

    void finishLoading(boolean loadMore);

    /**
     * 显示背景图片
     *
     * @param backgroundUrl 背景图url
     */
    void showBackground(String backgroundUrl);
}
