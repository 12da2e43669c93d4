/*
 * Glide transformation that blurs a bitmap at the source's own size and ignores the requested
 * output size. transform copies the pixels into an int array and runs three rounds of row then
 * column passes through a scratch array. It then writes the result into a pooled ARGB_8888 bitmap.
 * The radius is the only state; it feeds the disk cache key, equals and hashCode, so Glide caches
 * a separate result for each radius.
 */
package app.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 高斯模糊 (Glide 图片变换), used for the ad image and the product ad banner.
 * <p>
 * The picture is blurred with a box blur of the given radius, run three times over the rows and
 * the columns, which comes close to a gaussian blur.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "app.transform.BlurTransformation";

    /**
     * Pixels on each side of the window; 0 or less copies the image without blurring.
     */
    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The pooled bitmap has the source's size, whatever outWidth and outHeight ask for.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] temp = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                // Rows go from pixels into temp and columns from temp back into pixels, so each
                // round ends in pixels and the final setPixels needs no extra copy.
                blur(pixels, temp, width, height, radius, true);
                blur(temp, pixels, width, height, radius, false);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur pass along the rows (horizontal) or the columns, from src into dst. Edge pixels
     * are repeated past the border.
     */
    private static void blur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        // Rows and columns share one loop by walking a line with stride step: 1 along a row, width
        // down a column. A row starts at line*width and a column at its index.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        // The window holds 2r+1 pixels, so r = 2 averages five.
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, red = 0, green = 0, blue = 0;
            // Seeds the running sums with the window around position 0. Indexes below 0 clamp to
            // the first pixel, so with r = 2 the first pixel counts three times.
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0 to 255; a signed shift would give -1 for an
                // opaque pixel.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel gets the integer mean of the window, truncated, with alpha shifted
                // back to the top byte.
                dst[start + i * step] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                // Slides the window one step by dropping the pixel at i-r and adding the one at
                // i+r+1, both clamped, so a line costs the same whatever the radius.
                int out = src[start + clamp(i - r, length) * step];
                int in = src[start + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Pins an index to 0..length-1, which repeats the edge pixel beyond either end.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the key, so blurs of different strength are cached apart.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Varies with the radius to agree with equals, which compares only the radius.
        return ID.hashCode() + radius * 1000;
    }
}
