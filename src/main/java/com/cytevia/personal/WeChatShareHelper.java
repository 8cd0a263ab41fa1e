/*
 * Shares a web page or a mini program card to WeChat. Each share runs on a new thread that
 * downloads the cover image, falling back to the bundled logo, then scales it and compresses it to
 * JPEG for the thumbnail. It then sends the request through IWXAPI. The outcome goes to handler as
 * a message code: code 4, sent when sendReq returns false, shows a share-failed toast, and code 3,
 * sent on success, shows nothing.
 */
package com.cytevia.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Request;

public class WeChatShareHelper {
    private Context context;
    private IWXAPI wxApi;

    /**
     * A Handler made with the no-argument constructor binds to the constructing thread's Looper,
     * so the toasts appear there even though the worker threads post the codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 2 and 4 both show the share_fail string; any other code is ignored.
            switch (msg.what) {
                case 2: {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                        break;
                    }
                    VdsAgent.showToast((Toast) toast);
                    break;
                }
                case 4: {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                        break;
                    }
                    VdsAgent.showToast((Toast) toast);
                    break;
                }
            }
        }
    };

    /**
     * The app is registered with WeChat only when the client is installed; otherwise a toast says
     * it is missing and registerApp is skipped.
     */
    public WeChatShareHelper(Context context) {
        this.context = context;
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", false);
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast toast = Toast.makeText(this.context, this.context.getResources().getString(R.string.no_installed_wx), Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        } else {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Bitmap压缩
     */
    private static byte[] compressBitmap(Bitmap bitmap, boolean isRecycled) {
        // For example, a 150x150 bitmap is encoded at JPEG quality 50 and then recycled if
        // isRecycled is true, so the caller must not use the bitmap after passing true.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        if (isRecycled) {
            bitmap.recycle();
        }
        // The bytes are read after recycling because compress has already written them into the
        // stream.
        byte[] bytes = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the catch only logs.
            output.close();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return bytes;
    }

    /**
     * 分享网页
     *
     * @param shareType 分享类型 1：分享给朋友 2：分享到朋友圈
     * @param url       分享网页地址
     * @param imgUrl    分享封面图
     * @param title     分享标题
     * @param content   分享内容
     */
    public void shareWebpage(int shareType, String url, String imgUrl, String title, String content) {
        // Runs off the main thread because the image download blocks; the request is sent only
        // after the download finishes or is skipped.
        new Thread(() -> {
            try {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = url;

                WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
                wxMediaMessage.title = title;
                wxMediaMessage.description = content;

                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Blocking OkHttp call on the client from ApiFactory; decodeStream returns
                    // null for data it cannot decode, which leads to the logo fallback below.
                    bitmap = BitmapFactory.decodeStream(ApiFactory.getClient().newCall(new Request.Builder().url(new URL(imgUrl)).build()).execute().body().byteStream());
                }
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logoicon);
                }
                // The thumbnail is forced to 150x150 whatever the source's aspect ratio.
                Bitmap mainPageBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                byte[] thumbData = compressBitmap(mainPageBitmap, true);
                wxMediaMessage.thumbData = thumbData;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = wxMediaMessage;
                // 1 targets a chat and 2 the timeline; any other value leaves scene unset.
                if (shareType == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (shareType == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // The handler only learns whether sendReq returned true (code 3) or false (code
                // 4).
                boolean result = wxApi.sendReq(req);
                if (result) {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            } catch (MalformedURLException e) {
                LogUtils.e(e);
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }).start();
    }

    /**
     * 分享小程序
     *
     * @param url     原始网页地址
     * @param imgUrl  封面图片地址
     * @param title   标题
     * @param content 内容
     */
    public void shareMiniProgram(String url, String imgUrl, String title, String content) {
        // Same flow as shareWebpage, but the card always goes to a chat and uses a larger cover.
        new Thread(() -> {
            try {
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.webpageUrl = url;
                miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
                // The code is the text after the last slash, slash excluded. For "a/b/x1" the path
                // ends with "code=x1". A null url throws a NullPointerException that neither
                // catch block handles.
                miniProgramObject.path = "page/preview/Zjx/sample/SamplePreview?code=" + url.substring(url.lastIndexOf("/") + 1);

                WXMediaMessage wxMediaMessage = new WXMediaMessage(miniProgramObject);
                wxMediaMessage.title = title;
                wxMediaMessage.description = content;

                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(imgUrl)) {
                    bitmap = BitmapFactory.decodeStream(ApiFactory.getClient().newCall(new Request.Builder().url(new URL(imgUrl)).build()).execute().body().byteStream());
                }
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logoicon);
                }
                // The cover is forced to 500x400, and the source's aspect ratio is not kept.
                Bitmap finalBitmap = Bitmap.createScaledBitmap(bitmap, 500, 400, true);
                byte[] thumbData = compressBitmap(finalBitmap, true);
                wxMediaMessage.thumbData = thumbData;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = wxMediaMessage;
                // Mini program cards are only sent to a chat, never the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                boolean result = wxApi.sendReq(req);
                if (result) {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            } catch (MalformedURLException e) {
                LogUtils.e(e);
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }).start();
    }

    private String buildTransaction(final String type) {
        // For example, type "webpage" at 12345 ms gives "webpage12345"; a null or empty type gives
        // just "12345".
        return (type == null || type.equals("")) ? String.valueOf(System.currentTimeMillis()) : type
                + String.valueOf(System.currentTimeMillis());
    }
}
