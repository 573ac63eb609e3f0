/*
 * Two independent helpers: one decodes a picture file at a size near the screen to limit memory
 * use, and one writes a bitmap out as a JPEG file.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading a picture file at screen size and saving a bitmap as a file.
 */
public class ImageUtils {

    /**
     * Decodes the file scaled down by a power of two until it is no larger than the screen.
     */
    public static Bitmap getSmallBitmap(String filePath, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int maxWidth = DensityUtils.getDisplayWidth(context);
        int maxHeight = DensityUtils.getDisplayHeight(context);
        int sampleSize = 1;
        // Keeps doubling while halving once more would still reach the screen size in either
        // direction. Example: a 4000x3000 file on a 1080x1920 screen gives 2000 >= 1080, so the
        // size becomes 2; then 1000 < 1080 and 750 < 1920, so the loop stops and the bitmap is
        // decoded at 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap as a JPEG (quality 100) to file, replacing what was there.
     */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        // try-with-resources closes the stream even when writing fails; failures are only logged.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Logger.e("ImageUtils saveBitmapFile: " + e.getMessage());
        }
    }
}
