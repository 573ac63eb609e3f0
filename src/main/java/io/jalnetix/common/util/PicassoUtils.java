/*
 * Loads images into ImageViews through two lazily built Picasso instances held in static fields.
 * One uses an OkHttp downloader for File and plain Uri requests; the other adds three request
 * handlers, each claiming one custom URI scheme, which decode audio thumbnails, vector drawable
 * resources and local photos. The path-based loaders put the error image on the view without a
 * request when the path is empty; otherwise they build a File or scheme URI and add a placeholder,
 * an error image and sizing. Whether a request has a target size steers the local-photo handler:
 * with one it subsamples to that width, and without one it calls getSuitBitmap. getSuitBitmap and
 * getPicRect size chat images against a box of display width minus 111 dp by one third of display
 * height, with a 30 dp minimum side.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.RequestHandler;
import com.squareup.picasso.Transformation;

import io.jalnetix.common.custom.CornerImageView;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.File;
import java.io.IOException;

/**
 * @Title: PicassoUtils.java
 * @Description: 图片显示处理
 */
public class PicassoUtils {

    /**
     * Default instance, built on first use from the Context passed at that time.
     */
    private static Picasso picasso;
    /**
     * Serves every request that uses the three custom schemes below, not only audio.
     */
    private static Picasso localAudioPicasso;
    /**
     * Each scheme routes a request to one handler of the local instance; the loaders below form
     * URIs by putting one of them in front of a path.
     */
    private static final String localFileSpecialScheme = "localFile";
    private static final String AudioSpecialScheme = "jalnetixAudio";
    private static final String svgSpecialScheme = "svgREs";

    /**
     * 获取Picasso实例
     *
     * @return
     */
    private static Picasso getPicassoInstance(final Context context) {

        // Built once; later calls reuse it whatever Context they pass.
        if (picasso == null) {

            OkHttpClient okHttpClient = new OkHttpClient();

            // The downloader serves network URIs; Picasso's built-in handlers still read File and
            // content URIs.
            picasso = new Picasso.Builder(context).downloader(new OkHttpDownloader(okHttpClient)).build();
        }

        return picasso;
    }

    /**
     * Built once. The svg handler below keeps the Context from this first call and uses its
     * resources for every later request.
     */
    private static Picasso getLocalPicasso(final Context context) {
        if (localAudioPicasso == null) {
            localAudioPicasso = new Picasso.Builder(context)
                    .addRequestHandler(new RequestHandler() {
                        @Override
                        public boolean canHandleRequest(Request data) {
                            return AudioSpecialScheme.equals(data.uri.getScheme());
                        }

                        @Override
                        public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
                            Bitmap bitmap = null;
                            // Nothing is decoded without a target size, which fit() supplies once
                            // the view is measured.
                            if (request.hasSize()) {
                                // getPath returns the file path only when the text after the
                                // scheme begins with '/'; otherwise Uri treats the string as
                                // opaque and getPath returns null.
                                String audioFilePath =  request.uri.getPath();
                                bitmap = MediaFileManager.getAudioThumbnailFromFile(audioFilePath);
                            }

                            return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
                        }
                    })

                    .addRequestHandler(new RequestHandler() {
                        @Override
                        public boolean canHandleRequest(Request data) {
                            return svgSpecialScheme.equals(data.uri.getScheme());
                        }

                        @Override
                        public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
                            Bitmap bitmap = null;
                            if (request.hasSize()) {
                                // A URI built by picassoLoadFace, such as scheme + ":/42", has the
                                // path "/42", so dropping the first character leaves "42". A
                                // non-numeric path throws NumberFormatException here, outside the
                                // try.
                                String resIdStr = request.uri.getPath().substring(1);
                                Integer resId = Integer.valueOf(resIdStr);
                                try {
                                    // Any failure here, including a null result from create, is
                                    // swallowed; if it happens before the bitmap is created,
                                    // bitmap stays null.
                                    Drawable vd = VectorDrawableCompat.create(context.getResources(), resId, null);
                                    // The vector is rasterized at its intrinsic size, not at the
                                    // request's target size. Opaque drawables get RGB_565, which
                                    // uses half the memory of ARGB_8888; ARGB_8888 keeps
                                    // transparency.
                                    bitmap = Bitmap.createBitmap(vd.getIntrinsicWidth(), vd.getIntrinsicHeight(), vd.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                                    Canvas canvas = new Canvas(bitmap);
                                    vd.setBounds(0, 0, vd.getIntrinsicWidth(), vd.getIntrinsicHeight());
                                    vd.draw(canvas);
                                } catch (Exception e) {
                                }
                            }

                            return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
                        }
                    })


                    .addRequestHandler(new RequestHandler() {
                        @Override
                        public boolean canHandleRequest(Request data) {
                            return localFileSpecialScheme.equals(data.uri.getScheme());
                        }

                        @Override
                        public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
                            String photoPath =  request.uri.getPath();
                            Bitmap bitmap = null;
                            if (request.hasSize()) {
                                // The first pass reads only the dimensions. With a 4000-wide file,
                                // a 500 target gives 8 and a 500-wide bitmap; a 600 target gives
                                // 6, which the decoder rounds down to the power of two 4, so the
                                // bitmap is 1000 wide and Picasso resizes it further.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(photoPath, options);
                                // Integer division: a zero request.targetWidth throws ArithmeticException. A
                                // result below 1 is treated by the decoder as 1.
                                options.inSampleSize = options.outWidth / request.targetWidth;
                                options.inDither = false;
                                options.inJustDecodeBounds = false;
                                bitmap = BitmapFactory.decodeFile(photoPath, options);
                            } else {
                                // Requests without a target size, such as those from
                                // picassoLoadChatImage, are sized for the chat box by
                                // getSuitBitmap instead.
                                bitmap = getSuitBitmap(photoPath, context);
                            }
                            return new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
                        }
                    })

                    .build();
        }

        return localAudioPicasso;
    }

    /**
     * Decodes a file and fits it uniformly into the chat box in two passes. Each pass picks one
     * scale: the axis that limits the fit sets it, unless the other side would drop below the
     * minimum; in that case that side is raised to the minimum and the limited side is capped. The
     * first pass works from the header and subsamples when shrinking. The second pass repeats the
     * choice on the decoded bitmap, scales it with a matrix and crops it. An unreadable file makes
     * decodeFile return null, and getWidth below then throws NullPointerException.
     */
    public static Bitmap getSuitBitmap(String photoPath, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);

        int minContentWidth = DensityUtils.getDisplayWidth(context) - DensityUtils.dip2px(context, 111);
        int maxImageHeight = DensityUtils.getDisplayHeight(context) * 1 / 3;
        int minImageSize = DensityUtils.dip2px(context, 30);
        int dst_w = minContentWidth;
        int dst_h = maxImageHeight;
        int src_w = options.outWidth;
        int src_h = options.outHeight;

        Matrix matrix = new Matrix();
        int ow = options.outWidth;
        int oh = options.outHeight;
        float scaleWidth = dst_w * 1.0F / options.outWidth;
        float scaleHeight = dst_h * 1.0F / options.outHeight;
        // On a 1080x1920 display at density 3, the box is 747x640 with a minimum of 90. A
        // 3000x4000 photo gives 0.249 and 0.16, so height limits the fit and the width becomes
        // 480.
        if (scaleWidth > scaleHeight) {
            dst_w = (int) (options.outWidth * scaleHeight);
            if (dst_w < minImageSize) {
                scaleWidth = minImageSize * 1.0F / options.outWidth;
                dst_h = (int) (options.outHeight * scaleWidth);
                dst_h = dst_h > maxImageHeight ? maxImageHeight : dst_h;
                dst_w = minImageSize;
                matrix.preScale(scaleWidth, scaleWidth);
            } else {
                dst_h = maxImageHeight;
                scaleWidth = scaleHeight;
                matrix.preScale(scaleHeight, scaleHeight);
            }

        } else {
            dst_h = (int) (options.outHeight * scaleWidth);
            if (dst_h < minImageSize) {
                scaleWidth = minImageSize * 1.0F / options.outHeight;
                dst_w = (int) (options.outWidth * scaleWidth);
                dst_w = dst_w > minContentWidth ? minContentWidth : dst_w;
                dst_h = minImageSize;
                matrix.preScale(scaleWidth, scaleWidth);
            } else {
                scaleHeight = scaleWidth;
                dst_w = minContentWidth;
                matrix.preScale(scaleHeight, scaleHeight);
            }
        }

        // In every branch above, scaleWidth ends as the chosen scale. For 0.16, 1 / 0.16 = 6,
        // which the decoder rounds down to 4, so 3000x4000 decodes as 750x1000.
        if (!(scaleWidth >= 1)) {
            //目标尺寸比原图小时才进行采样
            options.inSampleSize = (int) (1 / scaleWidth);
        }

        if (dst_w > minContentWidth || dst_h > maxImageHeight
                || options.outWidth * options.inSampleSize != dst_w
                || options.outHeight * options.inSampleSize != dst_h) {
            options.outWidth = dst_w;
            options.outHeight = dst_h;
        }

        options.inDither = false;
        options.inJustDecodeBounds = false;
        Bitmap outBitmap = BitmapFactory.decodeFile(photoPath, options);
        dst_w = outBitmap.getWidth();
        dst_h = outBitmap.getHeight();
        Matrix imageMatrix = new Matrix();
        // Second pass on the decoded bitmap: 750x1000 gives 0.996 and 0.64, so it is scaled by
        // 0.64 to 480x640. A photo smaller than the box is enlarged here; 200x100 ends as 747x373.
        float scaleX = minContentWidth * 1.0F / outBitmap.getWidth();
        float scaleY = maxImageHeight * 1.0F / outBitmap.getHeight();
        if (scaleX > scaleY) {
            dst_w = (int) (outBitmap.getWidth() * scaleY);
            if (dst_w < minImageSize) {
                scaleX = minImageSize * 1.0F / outBitmap.getWidth();
                dst_h = (int) (outBitmap.getHeight() * scaleX);
                dst_h = dst_h > maxImageHeight ? maxImageHeight : dst_h;
                dst_w = minImageSize;
                imageMatrix.preScale(scaleX, scaleX);
            } else {
                scaleX = scaleY;
                dst_h = maxImageHeight;
                imageMatrix.preScale(scaleY, scaleY);
            }
        } else {
            dst_h = (int) (outBitmap.getHeight() * scaleX);
            if (dst_h < minImageSize) {
                scaleY = minImageSize * 1.0F / outBitmap.getHeight();
                dst_w = (int) (outBitmap.getWidth() * scaleY);
                dst_w = dst_w > minContentWidth ? minContentWidth : dst_w;
                scaleX = scaleY;
                dst_h = minImageSize;
                imageMatrix.preScale(scaleY, scaleY);
            } else {
                scaleY = scaleX;
                dst_w = minContentWidth;
                imageMatrix.preScale(scaleX, scaleX);
            }
        }
        outBitmap = Bitmap.createBitmap(outBitmap, 0, 0, outBitmap.getWidth(), outBitmap.getHeight(), imageMatrix, false);
        // The scaled bitmap is cropped from its top-left corner when it exceeds the box or differs
        // from the chosen size. A decoded 100x3000 bitmap is raised to the 90 minimum width,
        // scaled by 0.9 to 90x2700 and cropped to its top 90x640. Rounding is trimmed the same
        // way: 373.5 rounded up to 374 is cut back to 373.
        if (dst_w > minContentWidth || dst_h > maxImageHeight ||
                outBitmap.getWidth() != dst_w || outBitmap.getHeight() != dst_h) {
            outBitmap = Bitmap.createBitmap(outBitmap, 0, 0, dst_w, dst_h, null, false);
        }

        return outBitmap;
    }

    /**
     * Picasso transformation that rounds a bitmap's corners with the given radius.
     */
    private static class CircleCorner implements Transformation {

        private int radius;

        private CircleCorner(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            Paint bitmapPaint = new Paint();
            bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            RectF rectF = new RectF(new Rect(0, 0, width, height));
            // The anti-aliased rounded rectangle is drawn first, so SRC_ATOP then paints the
            // source only over its pixels and leaves the corners transparent.
            canvas.drawRoundRect(rectF, radius, radius, bitmapPaint);
            Paint imagePaint = new Paint();
            imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(source, 0, 0, imagePaint);
            // Picasso expects a transformation that returns a new bitmap to recycle the source.
            source.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "CircleCorner";
        }
    }

    /**
     * 功能：根据文件路径和图片宽和高加载原图（多用于图片裁切）
     *
     * @param path     文件路径
     * @param metWidth 根据此宽和高加载原尺寸图（用于裁切）
     * @param metHight
     * @param errImgId 加载失败时的错误图片id
     */
    public static void picassoWithCenterInsideImage(final Context context, String path, int metWidth, int metHight, int errImgId, ImageView img, boolean isExist) {
        if (StringUtils.hasText(path)) { // 判断地址是空，加载默认图
            // A nonzero width asks for that exact size with centerInside; zero uses fit(), which
            // waits for layout and takes the view's size. The path tag lets callers pause or
            // cancel requests by path.
            if (metWidth != 0) {
                getPicassoInstance(context).load(new File(path)).resize(metWidth, metHight).centerInside() // 地址不为空 通过 Picasso
                        // 的load
                        // 加载图片file，placeholder
                        // 表示加载中的图片，error
                        // 表示加载失败的图片
                        .tag(path).placeholder(errImgId).error(errImgId).into(img); // 显示图片
            } else {
                getPicassoInstance(context).load(new File(path)).fit().centerInside() // 地址不为空 通过 Picasso
                        .tag(path).placeholder(errImgId)
                        .error(errImgId).into(img); // 显示图片
            }
        } else {
            img.setImageResource(errImgId); // 空值时加载本地图片
        }
    }

    /**
     * 功能：加载本地音频的缩略图
     *
     * @param path
     * @param metWidth
     * @param metHight
     * @param errImgId
     * @param img
     */
    public static void picassoLoadLocalAudioTHumbPic(final Context context, String path, int metWidth, int metHight, int errImgId, ImageView img) {
        Uri uri = Uri.parse(AudioSpecialScheme + ":" + path);
        // fit() gives the audio handler the target size it needs before it decodes anything.
        getLocalPicasso(context).load(uri).fit().tag(uri).placeholder(errImgId).error(errImgId).into(img); // 显示图片
    }

    public static void picassoLoadFace(final Context context, int faceId, int errImgId, ImageView img){
        // The leading '/' makes the URI hierarchical, so the svg handler finds the resource id in
        // its path.
        Uri uri = Uri.parse(svgSpecialScheme + ":" + "/" + faceId);
        getLocalPicasso(context).load(uri).fit().tag(uri).placeholder(errImgId).error(errImgId).into(img); // 显示图片
    }

    /**
     * Loads any Uri through the default instance. A nonzero metWidth gives an exact centerCrop;
     * zero lets fit() use the view's size.
     */
    public static void picassoLoadLocalMediaTHumbPic(final Context context, Uri uri, int metWidth, int metHight, int errImgId, ImageView img) {
        if (metWidth != 0) {
            getPicassoInstance(context).load(uri).resize(metWidth, metHight).centerCrop()
                    .tag(uri).placeholder(errImgId).error(errImgId).into(img); // 显示图片
        } else {
            getPicassoInstance(context).load(uri).fit()
                    .tag(uri).placeholder(errImgId).error(errImgId).into(img); // 显示图片
        }

    }
    /**
     * 功能：根据文件路径和图片宽和高加载图片
     *
     * @param path     文件路径
     * @param metWidth 根据此宽和高加载图片（用于裁切）
     * @param metHight
     * @param errImgId 加载失败时的错误图片id
     */
    public static void picassoLoadLocalPic(Context context, String path, int metWidth, int metHight, int errImgId, ImageView img) {
        // Delegates to picassoWithCenterImage with isExist set to true.
        picassoWithCenterImage(context, path, metWidth, metHight, errImgId, img, true);
    }


    /**
     * 功能：根据文件路径和图片宽和高加载图片
     *
     * @param path     文件路径
     * @param metWidth 根据此宽和高加载图片（用于裁切）
     * @param metHight
     * @param errImgId 加载失败时的错误图片id
     */
    public static void picassoWithCenterImage(final Context context, String path, int metWidth, int metHight, int errImgId, ImageView img, boolean isExist) {
        if (StringUtils.hasText(path)) { // 判断地址是空，加载默认图
            // Works like the center-inside loader, except that an exact size is center-cropped and
            // fit() is used without cropping.
            if (metWidth != 0) {
                getPicassoInstance(context).load(new File(path)).resize(metWidth, metHight).centerCrop() // 地址不为空 通过 Picasso
                        // 的load
                        // 加载图片file，placeholder
                        // 表示加载中的图片，error
                        // 表示加载失败的图片
                        .tag(path).placeholder(errImgId).error(errImgId).into(img); // 显示图片
            } else {
                getPicassoInstance(context).load(new File(path)).fit().tag(path).placeholder(errImgId).error(errImgId).into(img); // 显示图片
            }
        } else {
            img.setImageResource(errImgId); // 空值时加载本地图片
        }
    }

    /**
     * 功能：根据文件路径和图片宽和高加载图片
     *
     * @param path     文件路径
     * @param metWidth 根据此宽和高加载图片（用于裁切）
     * @param metHight
     * @param errImgId 加载失败时的错误图片id
     */
    public static void picassoWithResizeImage(final Context context, String path, int metWidth, int metHight, int errImgId, ImageView img, boolean isExist) {
        if (StringUtils.hasText(path)) { // 判断地址是空，加载默认图
            // A non-empty path with isExist false starts no request and leaves the view showing
            // what it had. Requests made here carry no tag.
            if (isExist) {
                getPicassoInstance(context).load(new File(path)).fit().centerCrop() // 地址不为空 通过 Picasso
                        // 的load
                        // 加载图片file，placeholder
                        // 表示加载中的图片，error
                        // 表示加载失败的图片
                        .placeholder(errImgId).error(errImgId).into(img); // 显示图片
            }
        } else {
            img.setImageResource(errImgId); // 空值时加载本地图片
        }
    }

    /**
     * 功能：根据图片url和错误图id加载图片
     *
     * @param path     文件路径
     * @param errImgId 加载失败时的错误图片id
     */
    public static void picassoLoadImage(final Context context, String path, int errImgId, ImageView img, boolean isExist) {
        if (StringUtils.hasText(path)) { // 判断地址是空，加载默认图
            // No sizing is requested. As above, isExist false leaves the view untouched.
            if (isExist) {
                getPicassoInstance(context).load(new File(path)) // 地址不为空 通过 Picasso
                        // 的load
                        // 加载图片file，placeholder
                        // 表示加载中的图片，error
                        // 表示加载失败的图片
                        .placeholder(errImgId).error(errImgId).into(img); // 显示图片
            }
        } else {
            img.setImageResource(errImgId); // 空值时加载本地图片
        }
    }

    /**
     * 功能：计算背景气泡中展示图片的大小，四个参数分别表示左坐标，上坐标，右坐标，下坐标
     *
     * @param ctx
     * @return
     */
    public static Rect getPicRect(Context ctx, int imageWidth, int imageHeight) {
        // Same box and minimum as getSuitBitmap, but it only computes the size and never decodes.
        // An image already inside the box keeps its own size. A tall image raised to the minimum
        // width has its height capped, so 100x3000 in a 747x640 box with minimum 90 gives 90x640.
        Logger2.info("picItem", "begin getPicRect");
        int minContentWidth = DensityUtils.getDisplayWidth(ctx) - DensityUtils.dip2px(ctx, 111);
        int maxImageHeight = DensityUtils.getDisplayHeight(ctx) * 1 / 3;
        int minImageSize = DensityUtils.dip2px(ctx, 30);
        int dst_w = minContentWidth;
        int dst_h = maxImageHeight;

        float scaleWidth = dst_w * 1.0F / imageWidth;
        float scaleHeight = dst_h * 1.0F / imageHeight;

        // In a 747x640 box, 1080x1080 is limited by height and becomes 640x640, while 2000x500 is
        // limited by width and becomes 747x186.
        if (scaleWidth >= 1 && scaleHeight >= 1) {
            //目标尺寸会比原图大，所以采样是无意义的，直接返回原图即可
            dst_w = imageWidth;
            dst_h = imageHeight;
        } else if (scaleWidth > scaleHeight) {
            dst_w = (int) (imageWidth * scaleHeight);
            if (dst_w < minImageSize) {
                scaleWidth = minImageSize * 1.0F / imageWidth;
                dst_h = (int) (imageHeight * scaleWidth);
                dst_h = dst_h > maxImageHeight ? maxImageHeight : dst_h;
                dst_w = minImageSize;
            } else {
                dst_h = maxImageHeight;
                scaleWidth = scaleHeight;
            }

        } else {
            dst_h = (int) (imageHeight * scaleWidth);
            if (dst_h < minImageSize) {
                scaleWidth = minImageSize * 1.0F / imageHeight;
                dst_w = (int) (imageWidth * scaleWidth);
                dst_h = minImageSize;
            } else {
                scaleHeight = scaleWidth;
                dst_w = minContentWidth;
            }
        }
        Logger2.info("picItem", "end getPicRect");
        // The origin is at 0, 0, so width() and height() give the computed size.
        return new Rect(0, 0, dst_w, dst_h);
    }

    /**
     * Loads a chat image through the local-file handler. No resize or fit is added, so the handler
     * sizes the image with getSuitBitmap. The callback only logs success and failure.
     */
    public static void picassoLoadChatImage(final Context context, final String path, Drawable errImg, final ImageView img, boolean isExist, final int cutWidth, final int cutHight) {
        if (StringUtils.hasText(path)) { // 判断地址是空，加载默认图
            if (isExist) {
                Uri uri = Uri.parse(localFileSpecialScheme + "://" + path);
                getLocalPicasso(context).load(uri).tag(uri).placeholder(errImg).error(errImg)
                        .into(img, new Callback() {
                            @Override
                            public void onSuccess() {
                                Logger2.debug("PicassoUtils", "chat img load success: " + path);
                                if (cutWidth > 0 && cutHight > 0) {
                                    Logger2.debug("PicassoUtils", "chat img cut success: " + path);
                                }

                            }

                            @Override
                            public void onError() {
                                Logger2.debug("PicassoUtils", "chat img load error: ");
                            }
                        }); // 显示图片

            }
        } else {
            img.setImageDrawable(errImg); // 空值时加载本地图片
        }
    }

    /**
     * 功能：根据图片url和错误图id加载图片
     *
     * @param path     文件路径
     * @param errImg   错误图片
     * @param isExist  图片是否存在
     */
    public static void picassoLoadImage(final Context context, final String path, Drawable errImg, final ImageView img, boolean isExist, int width, int height) {
        // With both width and height positive the request is resized, and the local-file handler
        // subsamples to that width; otherwise it has no target size and getSuitBitmap sizes it.
        // Each RequestCreator call returns the same builder, so the separate calls still configure
        // this request.
        if (StringUtils.hasText(path)) { // 判断地址是空，加载默认图
            if (isExist) {
                Uri uri = Uri.parse(localFileSpecialScheme + "://" + path);
                RequestCreator builder = getLocalPicasso(context).load(uri);
                builder.tag(uri).placeholder(errImg).error(errImg);
                if (width > 0 && height > 0) {
                    builder.resize(width, height); // 截取成width和height的大小
                }
                builder.into(img);
            }
        } else {
            img.setImageDrawable(errImg); // 空值时加载本地图片
        }
    }

    /**
     * 功能：根据图片url和错误图id加载图片
     *
     * @param path        文件路径
     * @param errorDrawable   错误图片
     */
    public static void picassoLoadHistoryPicImage(final Context context, final String path, Drawable errorDrawable, final CornerImageView img, int resize, int radius) {
        // resize must be positive: Picasso rejects a zero size, and the local-file handler divides
        // by the target width. The corner radius is set on the view just after the load starts. An
        // empty path sets errorDrawable as the background, not as the image.
        if (StringUtils.hasText(path)) { // 判断地址是空，加载默认图
            Uri uri = Uri.parse(localFileSpecialScheme + "://" + path);
            getLocalPicasso(context).load(uri).tag(uri)
                    .resize(resize, resize)
                    .placeholder(errorDrawable).error(errorDrawable).into(img); // 显示图片
            img.setCornerRadius(radius);
        } else {
            img.setBackground(errorDrawable); // 空值时加载本地图片
        }
    }

}
