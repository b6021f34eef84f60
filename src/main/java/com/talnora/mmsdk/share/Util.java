package com.talnora.mmsdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for WeChat messages and their thumbnails.
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** The picture at path as a thumbnail of at most width x height, or null when it can't be read. */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        return thumbNail(BitmapFactory.decodeFile(path), height, width, crop);
    }

    /** The drawable resId as a thumbnail of at most width x height, or null when it can't be read. */
    public static Bitmap extractThumbNail(Context context, int resId, int height, int width, boolean crop) {
        return thumbNail(BitmapFactory.decodeResource(context.getResources(), resId), height, width, crop);
    }

    /**
     * Scales the bitmap to fit in width x height, keeping its aspect ratio; with crop it fills
     * width x height instead and the overflow is cut off evenly on both sides.
     */
    private static Bitmap thumbNail(Bitmap bitmap, int height, int width, boolean crop) {
        if (bitmap == null) {
            return null;
        }
        double scaleX = (double) width / bitmap.getWidth();
        double scaleY = (double) height / bitmap.getHeight();
        double scale = crop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int scaledWidth = Math.max(1, (int) Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, (int) Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        if (!crop || (scaledWidth == width && scaledHeight == height)) {
            return scaled;
        }
        int cropWidth = Math.min(width, scaledWidth);
        int cropHeight = Math.min(height, scaledHeight);
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - cropWidth) / 2, (scaledHeight - cropHeight) / 2,
                cropWidth, cropHeight);
        if (cropped != scaled) {
            scaled.recycle();
        }
        return cropped;
    }
}
