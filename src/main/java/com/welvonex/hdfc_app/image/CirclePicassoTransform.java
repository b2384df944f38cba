/*
 * A Picasso transformation that cuts the largest centred square from the source and paints it
 * through a bitmap shader as a filled circle on a new ARGB_8888 bitmap, leaving the corners
 * transparent.
 */
package com.welvonex.hdfc_app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Crops a bitmap to its centred circle. */
public class CirclePicassoTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square. For example, a 300x200 source gives size 200, an x offset
        // of 50 and a y offset of 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(out).drawCircle(r, r, r, paint);
        // createBitmap can return the source itself when no cropping is needed. The identity check
        // stops that bitmap from being recycled twice.
        if (squared != source) squared.recycle();
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        // A constant key means Picasso's cache treats every use of this transformation as the same
        // one.
        return "circle";
    }
}
