/*
 * Fills file list rows. The icon is chosen from the file name, the owner is shown by nickname or
 * name after a UserManager lookup, and the modified time is shown as a date. indexOfFile finds a
 * file's position in a list.
 */
package io.jalnetix.contacts.helper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.MediaFileManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.file.FileInfo;
import io.jalnetix.sdk.dao.user.UserUtil;

import java.util.Date;
import java.util.List;

public class FileViewUtils {

	public static void bindFileIcon(ImageView icon, FileInfo fileInfo, Context context) {
		icon.setImageBitmap(MediaFileManager.getFileIconBitmap(
				context.getResources(), fileInfo.getFileName()));
	}
	
	public static void bindFileOwner(TextView owner, FileInfo fileInfo) {
		owner.setText(UserUtil.getUseNickOrName(UserManager.getInstance().findUserExVM(fileInfo.getOwner())));
	}

	public static void bindFileTime(TextView time, FileInfo fileInfo) {
		// The modified time is treated as milliseconds since the epoch, as the Date constructor
		// expects, and is formatted as year-month-day.
		time.setText(DatetimeUtils.format(new Date(fileInfo.getModifiedTime()), "yyyy-MM-dd"));
	}
	
	public static int indexOfFile(List<FileInfo> files, FileInfo file) {
		// A null list gives -1, the same as no match.
		if (files == null) {
			return -1;
		}
		for (int i = 0; i < files.size(); i ++) {
			FileInfo findFile = files.get(i);
			// Matches on the file ID from each file's location and returns the first index; the
			// file and every location must be non-null.
			if (file.getFileLocation().getFileId() == findFile.getFileLocation().getFileId()) {
				return i;
			}
		}
		return -1;
	}
}
