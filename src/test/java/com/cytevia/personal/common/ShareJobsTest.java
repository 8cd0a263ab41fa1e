/*
 * Opens work w20001 in BrowseActivity, takes the JavaScript bridge the page's script would call,
 * and calls shareWorks with each platform name. QQ and Weibo requests are read from the recording
 * fields on Tencent and WeiboShareSDK. WeChat requests are read from the activity start aimed at
 * the WeChat package. The expected link is always zjxHost plus the work code, with the title
 * "西湖春游" and the summary "三月的西湖".
 */
package com.cytevia.personal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A work page's script asks to share the work on each platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @After
    public void clear() {
        // The recording fields are static, so they are reset after each test; otherwise a later
        // Wait.until could pass on an earlier request.
        Tencent.lastShareParams = null;
        WeiboShareSDK.setTestAnswer(false);
    }

    private static BrowseActivity browse(String code) {
        // The work is chosen by the "works_code" extra. The bottom bar becoming visible is the
        // sign that the work has loaded and can be shared.
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class,
                new Intent().putExtra("works_code", code)).setup().get();
        Wait.until(() -> browse.findViewById(R.id.ll_bottom).getVisibility() == android.view.View.VISIBLE);
        return browse;
    }

    private static JsInterface bridge(BrowseActivity browse) {
        // The bridge is the object registered on the web view under the name "android".
        return (JsInterface) shadowOf((WebView) browse.findViewById(R.id.browse_webview)).getJavascriptInterface("android");
    }

    @Test
    public void qqAndWeiboGetTheWorksLinkTitleAndCover() {
        BrowseActivity browse = browse("w20001");
        JsInterface page = bridge(browse);
        page.shareWorks("qq");
        Wait.until(() -> Tencent.lastShareParams != null);
        Bundle qq = Tencent.lastShareParams;
        // The cover follows resourceHost plus "img/w/20001.jpg", which is built from the work id.
        assertEquals(ServerUrls.zjxHost + "w20001", qq.getString("targetUrl"));
        assertEquals("西湖春游", qq.getString("title"));
        assertEquals("三月的西湖", qq.getString("summary"));
        assertEquals(ServerUrls.resourceHost + "img/w/20001.jpg", qq.getString("imageUrl"));
        // Cleared so the next wait sees the qq_zone request and not the earlier qq one.
        Tencent.lastShareParams = null;
        page.shareWorks("qq_zone");
        Wait.until(() -> Tencent.lastShareParams != null);
        assertTrue(Tencent.lastShareToQzone);

        // Switched on only for the Weibo share; clear() switches it off again.
        WeiboShareSDK.setTestAnswer(true);
        page.shareWorks("sina_weibo");
        Wait.until(() -> WeiboShareSDK.getLastRequest() != null);
        SendMultiMessageToWeiboRequest weibo = WeiboShareSDK.getLastRequest();
        // The Weibo text joins title, summary and link with no separators.
        assertEquals("西湖春游三月的西湖" + ServerUrls.zjxHost + "w20001", weibo.multiMessage.textObject.text);
        assertNotNull(weibo.multiMessage.imageObject);

        // no platform named: the page's host offers its own share dialog
        page.shareWorks("");
        // An empty platform name opens ShareDialogFragment under its TAG.
        Wait.until(() -> browse.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG) != null);
    }

    /** The real WeChat SDK hands its request to the WeChat app as an activity start. */
    private static Bundle sentToWeChat(BrowseActivity browse) {
        Wait.until(() -> {
            // peek leaves the start in the queue. getNextStartedActivity below then consumes it,
            // so a second call waits for the next share.
            Intent next = shadowOf(browse).peekNextStartedActivity();
            return next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName());
        });
        return shadowOf(browse).getNextStartedActivity().getExtras();
    }

    @Test
    public void weChatGetsAWebpageMessageForFriendsOrTimeline() {
        // WeChat present (the app asks the SDK not to check its signature)
        PackageInfo weChat = new PackageInfo();
        // Installing a package named "com.tencent.mm" makes WeChat look present. The signature
        // bytes are arbitrary.
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        BrowseActivity browse = browse("w20001");
        JsInterface page = bridge(browse);
        page.shareWorks("wechat");
        Bundle friend = sentToWeChat(browse);
        // The keys are the ones the WeChat SDK uses when it writes its request into the bundle.
        assertEquals(ServerUrls.zjxHost + "w20001", friend.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("西湖春游", friend.getString("_wxobject_title"));
        assertEquals("三月的西湖", friend.getString("_wxobject_description"));
        assertTrue(friend.getByteArray("_wxobject_thumbdata").length > 0);
        // "wechat" shares to a chat (WXSceneSession), while "wechat_friend" goes to the timeline
        // (WXSceneTimeline).
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.getInt("_wxapi_sendmessagetowx_req_scene"));
        page.shareWorks("wechat_friend");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat(browse).getInt("_wxapi_sendmessagetowx_req_scene"));
    }
}
