/*
 * The bitmap is centre-cropped to the target size, then painted through a shader into a pooled
 * ARGB_8888 bitmap along a rounded-rectangle path, so pixels outside the path stay transparent.
 * The radius and the four corner flags make up its identity: equals, hashCode and the disk cache
 * key all use the radius plus a 4-bit corner mask. Because of this, setNeedCorner has to be called
 * before Glide uses the transformation.
 */
package com.zensaro.zyh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the image and rounds the corners chosen by setNeedCorner.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * The class-name bytes, encoded in Glide's CHARSET, prefix the disk cache key and keep it
     * apart from other transformations' keys.
     */
    private static final byte[] ID = "com.zensaro.zyh.util.CornerTransform".getBytes(CHARSET);
    private final float radius;
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A pooled bitmap may be reused, so alpha is switched on to keep the cut-away corners
        // clear.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The path radii run clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left, each as an x and y pair. A corner that is switched off gets 0 and stays
        // square.
        float a = leftTop ? radius : 0, b = rightTop ? radius : 0, c = rightBottom ? radius : 0, d = leftBottom ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new float[]{a, a, b, b, c, c, d, d}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private int corners() {
        // This is a bit mask of the rounded corners: the two top corners alone give 1 | 2 = 3, and
        // all four give 15.
        return (leftTop ? 1 : 0) | (rightTop ? 2 : 0) | (leftBottom ? 4 : 0) | (rightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius
                && ((CornerTransform) o).corners() == corners();
    }

    @Override
    public int hashCode() {
        return Float.hashCode(radius) * 31 + corners();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
        // These are eight bytes: the 4-byte float radius followed by the 4-byte corner mask.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(corners()).array());
    }
}
