/*
 * Shares a web page to QQ friends or QQ Zone through the Tencent SDK and acts as the SDK's
 * IUiListener for the result. share builds a Bundle whose keys and value shapes depend on the
 * target, then doShare passes it to the matching SDK call. Only an error gives feedback, in the
 * form of a share-failed toast; completion and cancel do nothing.
 */
package com.cytevia.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QqShareHelper implements IUiListener {
    private Context context;
    private Tencent tencent;

    /**
     * context must be an Activity, since doShare casts it; the SDK instance itself is created with
     * the application context.
     */
    public QqShareHelper(Context context) {
        this.context = context;
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context.getApplicationContext());
        }
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError uiError) {
        // The share_fail string is shown through VdsAgent.showToast.
        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast((Toast) toast);
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * 分享到QQ好友或QQ空间
     *
     * @param shareType 分享类型(1为QQ好友，2为QQ空间)
     * @param url       网页地址
     * @param imgUrl    封面图片地址
     * @param title     分享标题
     * @param summary   分享内容
     */
    public void share(int shareType, String url, String imgUrl, String title, String summary) {
        final Bundle params = new Bundle();
        // Type 1 (friends) sends imageUrl as a single string, plus req_type and appName.
        if (shareType == 1) {
            params.putInt("req_type", 1);
            params.putString("targetUrl", url);
            params.putString("title", title);
            if (!TextUtils.isEmpty(imgUrl)) {
                params.putString("imageUrl", imgUrl);
            } else {
                // This fallback cover is used when imgUrl is null or empty.
                params.putString("imageUrl", "http://cdn.example/share_cover.jpg");
            }
            params.putString("summary", summary);
            params.putString("appName", "示例应用");
        } else if (shareType == 2) {
            params.putString("targetUrl", url);
            params.putString("title", title);
            params.putString("summary", summary);
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(imgUrl)) {
                imageUrls.add(imgUrl);
            } else {
                imageUrls.add("http://cdn.example/share_cover.jpg");
            }
            params.putStringArrayList("imageUrl", imageUrls);
        }
        // Any other shareType leaves params empty, and doShare then sends nothing.
        doShare(shareType, params);
    }

    /**
     * 分享
     *
     * @param shareType 分享类型(1为QQ好友，2为QQ空间)
     * @param params    分享数据
     */
    private void doShare(int shareType, Bundle params) {
        if (shareType == 1) {
            tencent.shareToQQ((Activity) context, params, this);
        } else if (shareType == 2) {
            tencent.shareToQzone((Activity) context, params, this);
        }
    }

}
