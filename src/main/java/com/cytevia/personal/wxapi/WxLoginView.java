/*
 * View callbacks for the login chain, one per successful step, each receiving that step's JSON
 * reply.
 */
package com.cytevia.personal.wxapi;

import org.json.JSONObject;

import com.cytevia.personal.base.BaseView;

/**
 * Description: 微信登录view
 */

public interface WxLoginView extends BaseView {

    void wxLoginSuccess(JSONObject data);

    void getLoginInfoSuccess(JSONObject data);

    void uploadInfoSuccess(JSONObject data);

    void bindInfoSuccess(JSONObject data);
}
