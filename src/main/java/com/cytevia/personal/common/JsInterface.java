/*
 * Bridges JavaScript in a web page to native screens: each @JavascriptInterface method either
 * builds an Intent on the held activity or asks that activity to show its share dialog. Page code
 * can open a photo viewer, a user profile or another work, ask for the signed-in user id, and
 * share the current work. The work to share comes from native code through setWorks. shareWorks
 * reads it only when the share actually runs, and falls back to the share dialog when it is
 * absent.
 */
package com.cytevia.personal.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cytevia.personal.QqShareHelper;
import com.cytevia.personal.R;
import com.cytevia.personal.WeChatShareHelper;
import com.cytevia.personal.WeiboShareHelper;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.action.ActionActivity;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.photoview.PhotoViewActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

public class JsInterface {
    /**
     * Serves as the launch context for every Intent here, and is also cast to concrete activity
     * types by getUserId and the share fallback.
     */
    private Activity activity;
    /**
     * Null until setWorks is called; shareWorks reads the field inside its posted runnable, so it
     * uses whatever value is set when that runnable runs.
     */
    private WorksInfo works;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    public void setWorks(WorksInfo works) {
        this.works = works;
    }

    @JavascriptInterface
    public void previewPhoto(int pos, String[] src) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("photo_index", pos);
        intent.putExtra("photo_url", src);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void browseUserInfo(String uid) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("userId", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly so the slide animation
        // applies to this launch.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @JavascriptInterface
    public String getUserId() {
        // The cast requires the hosting activity to be a BaseActivity; JavaScript receives null
        // whenever checkAndLogin returns false.
        if (LoginHelper.checkAndLogin(((BaseActivity)activity).getSupportFragmentManager())) {
            return UserSession.getUserId();
        } else {
            return null;
        }
    }

    @JavascriptInterface
    public void openOtherWorks(String worksCode) {
        Intent intent = new Intent(activity, BrowseActivity.class);
        intent.putExtra("works_code", worksCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @JavascriptInterface
    public void shareWorks(final String platform) {
        // The network check comes first, so even the "empty" value shows the unavailable toast
        // when offline.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
            return;
        }
        // "empty" ends the call with no share and no dialog.
        if (platform.equals("empty")) {
            return;
        }

        // Everything below runs in the runnable handed to UiUtils.post, not on the thread that
        // invoked this bridge method.
        UiUtils.post(() -> {
            // An empty platform, a null works or a works without user info all end in the share
            // dialog instead of a direct share.
            if (!TextUtils.isEmpty(platform) && works != null && works.getUserInfo() != null) {
                String worksUrl = LoginHelper.getStaticConfig(works.getUserInfo().getId()) + works.getCode();
                // Prefers scover over cover; e.g. with scover null and cover "a.jpg" the result is
                // resourceHost + "a.jpg".
                String cover = ServerUrls.resourceHost + (works.getScover() != null ? works.getScover() : works.getCover());
                String title = works.getTitle();
                String description = works.getDescription();
                // "wechat" and "wechat_friend" call the same helper and differ only in the first
                // argument, 1 or 2; "qq" and "qq_zone" follow the same pattern.
                if (platform.equals("wechat")) {
                    new WeChatShareHelper(activity).shareWebpage(1, worksUrl, cover, title, description);
                } else if (platform.equals("wechat_friend")) {
                    new WeChatShareHelper(activity).shareWebpage(2, worksUrl, cover, title, description);
                } else if (platform.equals("qq")) {
                    new QqShareHelper(activity).share(1, worksUrl, cover, title, description);
                } else if (platform.equals("qq_zone")) {
                    new QqShareHelper(activity).share(2, worksUrl, cover, title, description);
                } else if (platform.equals("sina_weibo")) {
                    new WeiboShareHelper(activity).shareToWeibo(title, description, worksUrl, cover);
                } else {
                    // Any other platform string opens the share dialog, directly on BrowseActivity
                    // or through the info fragment on ActionActivity; other activity types get
                    // nothing.
                    if (activity instanceof BrowseActivity) {
                        ((BrowseActivity)activity).showShareDialog();
                    } else if (activity instanceof ActionActivity) {
                        ((ActionActivity)activity).getInfoFragment().showShareDialog();
                    }
                }
            } else {
                if (activity instanceof BrowseActivity) {
                        ((BrowseActivity)activity).showShareDialog();
                    } else if (activity instanceof ActionActivity) {
                        ((ActionActivity)activity).getInfoFragment().showShareDialog();
                    }
            }
        });
    }

}
