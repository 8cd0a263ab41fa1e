package com.cytevia.personal.ui.ucenter.view;

/**
 * 个人资料对话框的回调：昵称、性别修改后交给宿主保存
 */
public interface UserInfoCallback {

    void onNameChanged(String name);

    /**
     * @param sex "1" 男，"2" 女
     */
    void onSexChanged(String sex);
}
