/*
 * Lets a host be told once a login flow has completed.
 */
package com.cytevia.personal.ui.login.login;

/**   
 * @Description: (登录回调)
 */
public interface LoginCallback {
    void onLoginComplete();
}
