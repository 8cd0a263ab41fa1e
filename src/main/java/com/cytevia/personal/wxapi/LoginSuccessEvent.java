package com.cytevia.personal.wxapi;

/**
 * Description：登录成功
 */

public class LoginSuccessEvent {

}
