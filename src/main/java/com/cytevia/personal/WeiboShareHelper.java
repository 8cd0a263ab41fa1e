/*
 * Shares a text-and-image post to Weibo through the Weibo share SDK. shareToWeibo fills one reused
 * WeiboMultiMessage on a background thread. The text is title, summary and url joined with no
 * separator, and the image is the downloaded cover, or the bundled logo, scaled to 150x150. If
 * sendRequest reports failure, handler shows a toast saying Weibo is not installed.
 */
package com.cytevia.personal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.net.URL;

import okhttp3.Request;

public class WeiboShareHelper {
    private Context context;
    private IWeiboShareAPI weiboShareApi = null;
    /**
     * Created on the first share and reused afterwards, so each share overwrites the previous text
     * and image objects.
     */
    private WeiboMultiMessage multiMessage = null;

    /**
     * Code 1, sent when sendRequest returns false, is the only code that produces a toast, shown
     * on the thread that built this helper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast toast = Toast.makeText(context, "没有安装新浪微博", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                        break;
                    }
                    VdsAgent.showToast((Toast) toast);
                    break;
            }
        }
    };

    /**
     * context must be an Activity, since shareToWeibo casts it for sendRequest.
     */
    public WeiboShareHelper(Context context) {
        this.context = context;
        // 初始化微博实例
        if (weiboShareApi == null) {
            // 创建微博分享接口实例
            weiboShareApi = WeiboShareSDK.createWeiboAPI(this.context, "YOUR_WEIBO_APP_KEY");
            // 将应用注册到微博客户端
            weiboShareApi.registerApp();
        }
    }

    /**
     * 分享到微博
     *
     * @param title   分享标题
     * @param summary 分享信息
     * @param url     网页地址
     * @param imgUrl  图片地址
     */
    public void shareToWeibo(String title, String summary, String url, String imgUrl) {
        if (multiMessage == null) {
            multiMessage = new WeiboMultiMessage();
        }
        // A background thread is used because createImageObject downloads the image synchronously.
        new Thread(() -> {
            multiMessage.textObject = createTextObject(title, summary, url);
            multiMessage.imageObject = createImageObject(title, imgUrl);
            SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();

            req.transaction = String.valueOf(System.currentTimeMillis());
            req.multiMessage = multiMessage;

            // On failure the code is handed to handler, so the toast is not shown from this worker
            // thread.
            boolean isOk = weiboShareApi.sendRequest((Activity) context, req);
            if (!isOk) {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private ImageObject createImageObject(String title, String imageUrl) {
        ImageObject imageObject = new ImageObject();

        Bitmap thumbBitmap = null;
        // Any failure, including in the download, is logged and an ImageObject without an image is
        // returned, so the share still goes out with its text.
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                thumbBitmap = BitmapFactory.decodeStream(ApiFactory.getClient().newCall(new Request.Builder().url(new URL(imageUrl)).build()).execute().body().byteStream());
            }
            if (thumbBitmap == null) {
                thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logoicon);
            }
            Bitmap bitmap = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
            imageObject.setImageObject(bitmap);
            imageObject.title = title;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return imageObject;
    }

    private TextObject createTextObject(String title, String summary, String url) {
        TextObject textObject = new TextObject();
        // For example, title "A", summary "B" and url "u" give the text "ABu"; a null part appears
        // as "null".
        textObject.text = title + summary + url;
        return textObject;
    }
}
