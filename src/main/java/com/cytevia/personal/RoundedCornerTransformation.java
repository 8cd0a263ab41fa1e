/*
 * Rounds the corners of a bitmap for Glide. The source is drawn through a clamped BitmapShader
 * into a same-sized ARGB_8888 bitmap as an anti-aliased rounded rectangle covering the whole
 * bitmap, which leaves the cut-off corners transparent.
 */
package com.cytevia.personal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransformation extends BitmapTransformation {

    private float radius = 0f;

    public RoundedCornerTransformation(Context context, int radius) {
        super(context);
        // The radius arrives in dp and is stored in pixels using the system display density;
        // radius 8 at density 3.0 gives 24f.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        int x = 0;
        int y = 0;
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(x, y, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded pixel radius is part of the id, so transformations with different radii do
        // not share cached results; a radius of 24f appends "24" to the class name.
        return getClass().getName() + Math.round(radius);
    }
}
