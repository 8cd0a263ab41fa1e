// Stand-in for the Weibo share SDK image part (com.sina.weibo.sdk.api.ImageObject), which is not served.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public String title;
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
