/*
 * Image file helpers: a chunked FileChannel copy, saving a cached image with toast feedback, and a
 * bitmap decode bounded by the screen size. saveImageToGallery first uses copyFile for the on-disk
 * copy. It then inserts the source file into MediaStore and broadcasts a media scan request for
 * external storage.
 */
package io.jalnetix.chat.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

/**
 * 图片工具类
 *
 */
public class ImageFileUtils {

	/**
	 * 通过FileChannel高效地复制图片文件
	 *
	 * @param s
	 *            源
	 * @param t
	 *            目标
	 * @return 所用时间
	 */
	public static long copyFile(File s, File t) throws Exception {
		// The return value is elapsed wall-clock milliseconds, not a byte count.
		long timeStart = (new Date()).getTime();
		FileInputStream fi = new FileInputStream(s);
		FileOutputStream fo = new FileOutputStream(t);
		FileChannel in = fi.getChannel();
		FileChannel out = fo.getChannel();
		// Copies in chunks of at most 2 MiB, with the last chunk shrunk to what remains; a 5 MiB
		// file goes through as 2, 2 and 1 MiB. An empty source skips the loop and leaves an empty
		// target.
		int initialBufferSize = 2 * 1024 * 1024;
		int byteBufferSize = initialBufferSize;
		while (in.position() != in.size()) {
			if (in.size() - in.position() < byteBufferSize) {
				byteBufferSize = (int) (in.size() - in.position());
			} else {
				byteBufferSize = initialBufferSize;
			}

			ByteBuffer buff = ByteBuffer.allocateDirect(byteBufferSize);

			in.read(buff);
			buff.flip();
			out.write(buff);
			// Forces each chunk's content to storage before the next read; the false argument
			// skips forcing file metadata.
			out.force(false);
		}
		in.close();
		out.close();

		return (new Date()).getTime() - timeStart;
	}

	/**
	 * save image to library
	 * 
	 * @param src
	 *            cached image path
	 */
	public static void saveImageToGallery(Context context, String src) {
		File srcFile = new File(src);
		// A millisecond timestamp name is passed to FileHelper2 to get a path, which is then
		// created and used as the directory for the copy.
		String dirPath = FileHelper2.getDownloadDirPath(context, System.currentTimeMillis() + ".jpg");
		File imageDir = new File(dirPath); // directory
		boolean error = false;
		if (!imageDir.exists()) {
			// create directory
			error = !imageDir.mkdirs();
		}
		if (!error) {
			String fileName = System.currentTimeMillis() + ".jpg";
			File destFile = new File(imageDir, fileName);
			// If the source file does not exist, nothing is copied and no toast is shown.
			if (srcFile.exists()) {
				try {
					ImageFileUtils.copyFile(srcFile, destFile);
				} catch (Exception e) {
					CustomToast.makeText(
							context,
							context.getString(R.string.save_picture_failed),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				try {
					// Inserts the original cached file, not the copy, into the media library, with
					// the directory path as its title.
					MediaStore.Images.Media.insertImage(context.getContentResolver(),
							srcFile.getAbsolutePath(), dirPath, null);
				} catch (Exception e) {
					CustomToast.makeText(
							context,
							context.getString(R.string.save_picture_failed),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// 通知系统有文件添加到存储设备
				File appDir = Environment.getExternalStorageDirectory();
				// Requests a scan of the external storage root rather than of the copied file.
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + appDir)));
				// Reached after both attempts finish, whether or not either one showed the failure
				// toast.
				CustomToast.makeText(
						context,
						context.getString(R.string.save_picture_succeed),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.e("jdoe", "saveImageToGallery: " + context.getString(R.string.error_creat_file_failure));
			CustomToast.makeText(
					context,
					context.getString(R.string.error_creat_file_failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据屏幕宽高,对图片进行采样
	 */
	public static Bitmap decodeSampledBitmap(Context context, String imagePath) {
		// 先加载图片的边界,获取图片的大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// The bounds-only decode fills outWidth and outHeight without allocating pixels. A missing
		// or undecodable file leaves them non-positive, which gives null below.
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		int targetWidth = DensityUtils.getDisplayWidth(context);
		int targetHeight = DensityUtils.getDisplayHeight(context);

		if (imageWidth <= 0 || imageHeight <= 0) {
			Logger2.info("decodeBitmap ", imagePath + " file may not right ");
			return null;
		}
		// An image more than twice the display size in either dimension is not decoded and gives
		// null.
		if (imageWidth > targetWidth * 2 || imageHeight > targetHeight * 2) {
			return null;
		}

		// Because of integer division, scaleX exceeds 1 only when the width is at least twice the
		// display width, which after the check above means exactly twice. Example: a 1080x1920
		// display and a 2160x2400 image give scaleX 2 and scaleY 1.
		int scaleX = imageWidth / targetWidth;
		int scaleY = imageHeight / targetHeight;
		int scaleSize = 1;
		if (scaleX > 1 || scaleY > 1) {
			// 近似计算方法
			int x = Math.round((float) imageWidth / (float) targetWidth);
			int y = Math.round((float) imageHeight / (float) targetHeight);
			// The smaller rounded ratio becomes inSampleSize. For 2160x2400 on 1080x1920, x = 2
			// and y = round(1.25) = 1, so the sample size is 1.
			scaleSize = (x < y ? x : y);
			options.inSampleSize = scaleSize;
		}

		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Switches to a full decode that uses the sample size and ARGB_8888 config set above.
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(imagePath, options);
	}

}
