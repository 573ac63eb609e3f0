/*
 * Helpers for a photo album picker. They bind album rows (cover thumbnail, and name with item
 * count) and per-photo thumbnails into views through PicassoUtils, and fall back to a default
 * drawable. They also look up, sum and list FileBucket entries by file path, and build a
 * FileBucket from a MediaStore image URI. Throughout, two buckets with the same file path count as
 * the same photo. isPathInAlbum and containsBucket do not take a list argument; they read the
 * shared list returned by PhotoAlbumActivity.getSelectedFileBuckets(), so their answers follow
 * whatever that activity holds at the time of the call.
 */
package io.jalnetix.chat.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.chat.activity.PhotoAlbumActivity;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PicassoUtils;
import io.jalnetix.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumUtils {
	/**
	 * Shows the first child's image as the album cover, 44 dp square. The default drawable is
	 * shown instead when the child list is null or empty, or when the first child has no bucket or
	 * an empty path. A null item leaves the view untouched.
	 */
	public static void loadAlbumCover(ImageView coverIv, RecentFileItem item,
			Context context) {
		if (item == null)
			return;
		int itemCount = item.getChild() == null ? 0 : item.getChild().size();
		if (itemCount == 0) {
			coverIv.setImageResource(R.drawable.common_image_def_1);
			return;
		}
		// path stays null when the first child has no bucket, and the next check then routes to
		// the placeholder.
		String path = item.getChild().get(0).getFileBucket() == null ? null
				: item.getChild().get(0).getFileBucket().getFilePath();
		if (item.getChild().get(0).getFileBucket() != null
				&& StringUtils.hasText(path)) {
			PicassoUtils.picassoLoadLocalPic(context, path,
					DensityUtils.dip2px(context, 44),
					DensityUtils.dip2px(context, 44),
					R.drawable.common_image_def_1, coverIv);
		} else {
			coverIv.setImageResource(R.drawable.common_image_def_1);
		}
	}

	public static void bindAlbumNameAndCount(TextView nameTV,
			RecentFileItem item, Context context) {
		if (item == null)
			return;
		int itemCount = item.getChild() == null ? 0 : item.getChild().size();
		// The count comes from the child list, so a null child list shows 0. For example, an album
		// with 12 children fills the format string with its text and 12.
		nameTV.setText(context.getString(R.string.photo_album_name_and_num,
				item.getText(), itemCount));
	}

	/**
	 * Loads the item's own bucket at 44 dp square. Unlike loadAlbumCover, it does not check
	 * getFileBucket() for null, so the item must carry a bucket.
	 */
	public static void loadBucketThumb44(ImageView thumbIv, RecentFileItem item,
			Context context) {
		if (item == null)
			return;
		String path = item.getFileBucket().getFilePath();
		if (StringUtils.hasText(path)) {
			PicassoUtils.picassoLoadLocalPic(context, path,
					DensityUtils.dip2px(context, 44),
					DensityUtils.dip2px(context, 44),
					R.drawable.common_image_def_1, thumbIv);
		} else {
			thumbIv.setImageResource(R.drawable.common_image_def_1);
		}
	}

	/**
	 * Same as loadBucketThumb44 but at 64 dp square, with the same requirement that the item
	 * carries a bucket.
	 */
	public static void loadBucketThumb64(ImageView thumbIv, RecentFileItem item,
			Context context) {
		if (item == null)
			return;
		String path = item.getFileBucket().getFilePath();
		if (StringUtils.hasText(path)) {
			PicassoUtils.picassoLoadLocalPic(context, path,
					DensityUtils.dip2px(context, 64),
					DensityUtils.dip2px(context, 64),
					R.drawable.common_image_def_1, thumbIv);
		} else {
			thumbIv.setImageResource(R.drawable.common_image_def_1);
		}
	}

	/**
	 * Adds up getSize() over the list; a null or empty list gives 0. For example, sizes 1000 and
	 * 2500 give 3500.
	 */
	public static long sumBucketSize(List<FileBucket> bucketList) {
		long sum = 0;
		if (bucketList != null && bucketList.size() > 0) {
			for (FileBucket fileBucket : bucketList) {
				sum += fileBucket.getSize();
			}
		}
		return sum;
	}

	/**
	 * Returns a new list in bucket order, which may contain null paths. A null or empty input
	 * gives an empty list, never null.
	 */
	public static List<String> getBucketFilePaths(List<FileBucket> bucketList) {
		List<String> pathList = new ArrayList<>();
		if (bucketList != null && bucketList.size() > 0) {
			for (FileBucket fileBucket : bucketList) {
				pathList.add(fileBucket.getFilePath());
			}
		}
		return pathList;
	}
	
	/**
	 * A null path returns false without being matched. Otherwise membership uses String.equals
	 * over the paths of the activity's list.
	 */
	public static boolean isPathInAlbum(String path){
		if(path == null){
			return false;
		}else{
			return getBucketFilePaths(PhotoAlbumActivity.getSelectedFileBuckets()).contains(path);
		}
	}
	
	/**
	 * Matches by file path rather than object identity, so a bucket rebuilt from the same file is
	 * found. An empty list returns false without touching the argument.
	 */
	public static boolean containsBucket(FileBucket bucket){
		List<FileBucket> buckets = PhotoAlbumActivity.getSelectedFileBuckets();
		if(buckets.size() == 0){
			return false;
		}else{
			for(FileBucket b : buckets){
				if(b.getFilePath().equals(bucket.getFilePath())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 在相册下查找存储index
	 * 
	 * */
	public static int indexOfRecentItem(List<RecentFileItem> list,
			RecentFileItem item) {
		// -1 means not found. The loop stops at the first match, so with duplicate paths the
		// lowest index wins; for example, paths [a, b, a] searched for a give 0.
		int index = -1;
		if (list.size() != 0 && item != null && item.getFileBucket() != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getFileBucket().getFilePath()
						.equals(item.getFileBucket().getFilePath())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * 在相册下查找照片所在index
	 * **/
	public static int indexOfBucket(List<FileBucket> list, FileBucket bucket) {
		// Same path-based search as indexOfRecentItem, but over FileBucket entries. Returns -1 for
		// an empty list, a null bucket or no match.
		int index = -1;
		if (list.size() != 0 && bucket != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getFilePath().equals(bucket.getFilePath())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * 从相册中获得bucket列表
	 * **/

	public static List<FileBucket> getBucketsOf(RecentFileItem item) {
		// Collects each child's bucket in child order. A null item, a null child list or an empty
		// list gives an empty list.
		List<FileBucket> bucketList = new ArrayList<FileBucket>();
		if (item != null && item.getChild() != null
				&& item.getChild().size() != 0) {
			for (RecentFileItem itemChild : item.getChild()) {
				bucketList.add(itemChild.getFileBucket());
			}
		}
		return bucketList;
	}

	/**
	 * Returns null when the URI text lacks "images", the query yields no rows, the row has no id,
	 * or the file on disk no longer exists. Otherwise it fills a bucket from the media row, the
	 * file itself and an optional thumbnail.
	 */
	public static FileBucket buildBucketFromUri(Uri imageUri, Context context,
			ContentResolver contentResolver) {
		if (!imageUri.toString().contains("images")) {
			return null;
		}
		// 在数据库中查询此文件
		String[] cursorCols = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_MODIFIED };
		Cursor cursor = contentResolver.query(imageUri, cursorCols, null, null, null);
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		boolean succ = cursor.moveToFirst();
		if (!succ) {
			return null;
		}
		// Values are read from the last row, so a URI matching several rows yields the last one's
		// image.
		cursor.moveToLast();

		// 构造bucket
		FileBucket bucket = new FileBucket();
		String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
		if (id == null) {
			cursor.close();
			return null;
		}
		String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
		String thumbPath = null;
		String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
		// 判断imagePath是否有效
		File imageFile = new File(imagePath);
		// The path from the DATA column must still exist on disk; a row for a deleted file gives
		// null.
		if (!imageFile.exists()) {
			cursor.close();
			return null;
		}
		String[] thumbCols = { MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID };
		// Looks up the thumbnail row whose IMAGE_ID equals this image's id. If there is none,
		// thumbPath stays null and the bucket is still returned.
		String thumbSelection = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + Integer.valueOf(id);
		Cursor thumbCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				thumbCols, thumbSelection, null, null);
		if (thumbCursor != null && thumbCursor.moveToFirst()) {
			thumbPath = thumbCursor.getString(thumbCursor
					.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			thumbCursor.close();
		}
		bucket.setBucket(bucketName);
		bucket.setId(Integer.valueOf(id));
		bucket.setThumbnailsPath(thumbPath);
		bucket.setFileShowName(displayName);
		bucket.setFileCategory(2);
		bucket.setFilePath(imageFile.getPath());
		// Size and modification time come from the file on disk, not from the SIZE and
		// DATE_MODIFIED columns in the query.
		bucket.setSize(imageFile.length());
		bucket.setLastModifiedTime(imageFile.lastModified());
		bucket.setFileState(0);
		bucket.setFileSymbol(imagePath);
		// Replaces the name taken from BUCKET_DISPLAY_NAME, so every bucket built here carries the
		// recent-files album name.
		bucket.setBucket(context.getString(R.string.photo_album_recent_file_name));
		cursor.close();
		return bucket;
	}

}
