/*
 * An event that holds one UserBean, stored exactly as given to the constructor, null included.
 */
package com.cytevia.personal.oldui.receiver.event;

import com.cytevia.personal.model.domain.UserBean;

/**
 * 定时同步取到了新的用户信息
 */
public class UserInfoEvent {

    private final UserBean user;

    public UserInfoEvent(UserBean user) {
        this.user = user;
    }
}
