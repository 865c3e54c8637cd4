/*
 * Picasso transformation for profile images: crops the loaded picture to a centred square and
 * rounds it to a circle. The cache key includes the image URL.
 */
package com.sky.antikidnapp.picasso_transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso identifies a transformation by key(), so setImageUrl has to be called before the
 * transformation is used.
 */
public class RoundedCornerTransformation implements Transformation {
    private Context mContext;
    private String mImageUrl;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Takes the shorter side and centres the crop. For example, a 300×200 source gives size
        // 200, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // A corner radius of half the side turns the rounded square into a circle; a side of 200
        // gives radius 100.
        float radius = size / 2f;
        new Canvas(result).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);

        // createBitmap can hand back the source itself when the crop covers all of it, so this
        // check keeps that bitmap from being recycled twice.
        if (squared != source) {
            squared.recycle();
        }
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "rounded_corner(" + mImageUrl + ")";
    }
}
