/*
 * Decodes image files into bitmaps of about 1500×1500 pixels at most, turned to their EXIF
 * orientation. It also scales bitmaps to fit a box and encodes them as JPEG bytes.
 * decodeBitmapFile reads the bounds through getImageSize, turns them into a power-of-two sample
 * size with calculateSampleSize, decodes, and then passes the result through rotateBitmap.
 * scaleBitmap works out an aspect-preserving size and draws through a chain of helpers that ends
 * in drawBitmapRegion on a fresh ARGB_8888 bitmap.
 */
package io.jalnetix.sdk.api.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片压缩工具类。
 */
public class ImageUtils2 {

    public static byte[] toJpegBytes(Bitmap image) {
        // Quality is 55 on the 0–100 JPEG scale.
        return compressBitmap(image, Bitmap.CompressFormat.JPEG, 55);
    }


    /**
     * Returns null when the file is missing, cannot be decoded, or rotation fails. The sample size
     * comes from the EXIF-swapped size, but the pixel product is the same either way.
     */
    public static Bitmap decodeBitmapFile(String filePath) {
        //decode图片 ,生成bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled off, the decoded size depends only on inSampleSize and not on screen
        // density.
        options.inScaled = false;

        ImageSize imgSize = getImageSize(filePath);
        int mPixSize = 1500 * 1500;
        int mBitmapScale = calculateSampleSize(imgSize, mPixSize);
        options.inSampleSize = mBitmapScale;
        //图片解码质量
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            //speed options
            options.inPreferQualityOverSpeed = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //mutable
            options.inMutable = true;
        }

        // The existence check runs after getImageSize, which returns null for a missing file, so
        // the sample size is already 1 in that case.
        if (!new File(filePath).exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        //读取图片属性：旋转的角度
        try {
            ExifInterface exif = new ExifInterface(filePath);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            bitmap = rotateBitmap(bitmap, orientation != null ? Integer.parseInt(orientation) : 0);

        } catch (IOException e) {
            // 读取EXIF失败时保留原图
        }

        return bitmap;
    }

    /**
     * Builds a matrix for the EXIF orientation code. Any other value, including 0, keeps the
     * identity. Any exception while creating the bitmap yields null instead of the source.
     */
    private static Bitmap rotateBitmap(Bitmap source, int orientation) {
        try {
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    //水平翻转
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    //旋转180度
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    //垂直翻转
                    matrix.postRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    //顺时针旋转90度
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(270);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    //逆时针旋转90度
                    matrix.postRotate(270);
                    break;
                default:
                    break;
            }

            try {
                return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
            } catch (Exception ioe) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The smaller of the two ratios is used so the result fits inside the box. For example,
     * 4000×3000 into 1000×1000 uses min(0.25, 0.333) = 0.25 and gives 1000×750. The int casts
     * round down.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        float scale = Math.min(((float) newWidth) / ((float) bitmap.getWidth()),
                ((float) newHeight) / ((float) bitmap.getHeight()));
        int dstWidth = (int) (bitmap.getWidth() * scale);
        int dstHeight = (int) (bitmap.getHeight() * scale);
        return createScaledBitmap(bitmap, dstWidth, dstHeight);
    }

    private static Bitmap createScaledBitmap(Bitmap srcBitmap, int destWidth, int dstHeight) {
        Bitmap dstBitmap = Bitmap.createBitmap(destWidth, dstHeight, Bitmap.Config.ARGB_8888);
        drawScaled(srcBitmap, dstBitmap);
        return dstBitmap;

    }

    private static void drawScaled(final Bitmap bitmap, final Bitmap targetBitmap) {
        drawScaledWithColor(bitmap, targetBitmap, Color.TRANSPARENT);
    }


    /**
     * Draws the whole source onto the whole target after clearing it to defColor.
     */
    private static void drawScaledWithColor(final Bitmap bitmap, final Bitmap targetBitmap, final int defColor) {
        drawBitmapRegion(bitmap, targetBitmap, defColor, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
    }

    private static void drawBitmapRegion(
            final Bitmap bitmap,
            final Bitmap targetBitmap, final int defColor,
            final int sx, final int sy, final int smx, final int sdy,
            final int dx, final int dy, final int dmx, final int ddy) {
        targetBitmap.eraseColor(defColor);

        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // The source rectangle is inset by one pixel on every side, so a 100×80 source samples
        // (1,1) to (99,79). setFilterBitmap(true) above gives smoother scaling.
        canvas.drawBitmap(bitmap, new Rect(sx + 1, sy + 1, smx - 1, sdy - 1),
                new Rect(dx, dy, dmx, ddy), paint);
        // Detaches the canvas from the target once drawing is done.
        canvas.setBitmap(null);
    }

    /**
     * Width and height of an image after the EXIF swap. Instances come only from getImageSize,
     * through the private constructor.
     */
    public static class ImageSize {
        private int width;
        private int height;

        private ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Doubles the sample size and halves both sides until the pixel count is at most mPixSize. For
     * example, 4000×3000 (12,000,000) becomes 2000×1500 (3,000,000) and then 1000×750 (750,000),
     * so the result is 4 against 2,250,000. A null size gives 1.
     */
    private static int calculateSampleSize(ImageSize srcSize, int mPixSize) {
        int sampleSize = 1;
        if (srcSize != null) {
            // 根据当前需要的像素动态设置图片加载的缩放比例
            int srcWidth = srcSize.getWidth();
            int srcHeight = srcSize.getHeight();
            int pixLen = srcWidth * srcHeight;
            while (pixLen > mPixSize) {
                sampleSize = sampleSize * 2;
                srcWidth = srcWidth / 2;
                srcHeight = srcHeight / 2;
                pixLen = srcWidth * srcHeight;
            }
        }
        return sampleSize;
    }

    /**
     * 读取 imageUrl 指向的文件的图片尺寸，按 EXIF 方向交换宽高；无法解码时返回 null
     */
    public static ImageSize getImageSize(String imageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read into outWidth and outHeight, and no pixels are decoded.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageUrl, options);
        if (options.outWidth != 0 && options.outHeight != 0) {
            int width = options.outWidth;
            int height = options.outHeight;
            try {
                ExifInterface exif = new ExifInterface(imageUrl);
                String orient = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                // EXIF orientations 5 to 8 are the transpose and 90 or 270 degree cases, so width
                // and height trade places.
                if (orient != null && (orient.equals("5") || orient.equals("6") || orient.equals("7") || orient.equals("8"))) {
                    width = options.outHeight;
                    height = options.outWidth;
                }
            } catch (IOException ex) {
                // do nothing here
            }
            return new ImageSize(width, height);
        } else {
            return null;
        }
    }

    /**
     * 转换图片成流
     *
     * @param bitmap bitmap
     * @return byte[]
     */
    private static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(format, quality, baos);
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
