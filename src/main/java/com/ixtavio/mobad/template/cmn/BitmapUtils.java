/*
 * Blurs an image in software: it shrinks the image, runs one box-blur pass along rows and another
 * along columns, then dims the colour channels. The source's pixels are copied into an int array
 * before any processing, so the source bitmap is never modified.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Returns a blurred copy of the source: shrunk by scale, box-blurred with radius (in source
     * pixels, so radius * scale in the shrunk copy) and darkened by dimPercent percent. The source
     * is left as it is.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius, float scale, float dimPercent) {
        // Never below 1 pixel: a 1080x1920 source at scale 0.1 becomes 108x192.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // createScaledBitmap can return the source itself when the size is unchanged, so only a
        // separate copy is recycled; its pixels are already in the array.
        if (small != source) {
            small.recycle();
        }
        // Example: radius 25 at scale 0.1 gives 2.5, which rounds to 3; the result is at least 1.
        int r = Math.max(1, Math.round(radius * scale));
        // Row pass: each line is w pixels with neighbours 1 apart, and lines start w apart, so
        // pixel (x, y) is at index y * w + x.
        int[] rows = boxBlur(pixels, w, h, r, 1, w);
        // Column pass over the row result: each line is h pixels with neighbours w apart, and
        // lines start 1 apart.
        int[] blurred = boxBlur(rows, h, w, r, w, 1);
        // dimPercent 30 gives keep 0.7, so a red value of 200 becomes 140; alpha is left
        // unchanged.
        float keep = 1f - dimPercent / 100f;
        for (int i = 0; i < blurred.length; i++) {
            int p = blurred[i];
            blurred[i] = (p & 0xFF000000)
                    | Math.round(((p >> 16) & 0xFF) * keep) << 16
                    | Math.round(((p >> 8) & 0xFF) * keep) << 8
                    | Math.round((p & 0xFF) * keep);
        }
        // ARGB_8888 matches the packed int layout built above.
        return Bitmap.createBitmap(blurred, w, h, Bitmap.Config.ARGB_8888);
    }

    // Averages each pixel with up to r neighbours on each side along one direction: lines of
    // length n, step between neighbours, lineStep between lines.
    private static int[] boxBlur(int[] in, int n, int lines, int r, int step, int lineStep) {
        // A separate output array means every average reads only the pass's input, not values
        // already blurred in this pass.
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                // At the edges the window is clipped instead of padded: with r 3 at i 0 it spans 0
                // to 3, so count is 4.
                int from = Math.max(0, i - r);
                int to = Math.min(n - 1, i + r);
                // Long sums avoid overflow; alpha uses >>> below so a 255 alpha does not come out
                // negative.
                long a = 0, red = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int p = in[base + j * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                int count = to - from + 1;
                // Integer division truncates, so each average rounds down.
                out[base + i * step] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
            }
        }
        return out;
    }
}
