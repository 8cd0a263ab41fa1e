// Stand-in for the QQ SDK profile reader (com.tencent.connect.UserInfo), which is not served.
// Without QQ it reports an error; a test answer set through Tencent.setTestAnswer completes it.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.deliver(listener, Tencent.getTestUserInfoAnswer());
    }
}
