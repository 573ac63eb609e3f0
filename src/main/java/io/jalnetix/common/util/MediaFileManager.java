/*
 * Every list comes from one private query. It asks the content resolver for id, path, name, size
 * and modification time, newest first, optionally filtered by file extension, and groups the rows
 * by the name of their parent folder. A LinkedHashMap keeps folders in the order of their newest
 * file, and each folder's children stay newest first because the rows arrive sorted. Media lists
 * query their own store tables and tag each file with a FileBucket category, while document, code
 * and other lists query the general files table by extension and leave the category unset.
 */
package io.jalnetix.common.util;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.bean.RecentFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's media store for the file chooser. Each list holds one PARENT item per folder
 * (its text is the folder name), newest files first, with the folder's files as CHILD items
 * carrying a FileBucket.
 */
public class MediaFileManager {

    /**
     * Extensions are given without the dot; query puts "%." in front of each.
     */
    private static final String[] OFFICE_EXTENSIONS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps"};
    private static final String[] CODE_EXTENSIONS = {"java", "kt", "c", "cpp", "h", "py", "js", "html", "css", "xml", "json", "sh", "sql"};
    private static final String[] OTHER_EXTENSIONS = {"zip", "rar", "7z", "apk", "tar", "gz"};

    public static List<RecentFileItem> getMediaPicture() {
        // With extensions null, every image row is taken.
        return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, FileBucket.PICTURE);
    }

    /**
     * One PARENT item holding every picture, newest first, for the photo strip of the chat input.
     */
    public static List<RecentFileItem> getRecentPhoto() {
        RecentFileItem recent = new RecentFileItem(
                MainApplication.getInstance().getString(R.string.photo_album_recent_file_name), RecentFileItem.PARENT);
        List<RecentFileItem> photos = new ArrayList<>();
        for (RecentFileItem folder : getMediaPicture()) {
            photos.addAll(folder.getChild());
        }
        // Each folder is newest first; merged, the whole strip is.
        photos.sort((a, b) -> Long.compare(b.getFileBucket().getLastModifiedTime(), a.getFileBucket().getLastModifiedTime()));
        recent.setChild(photos);
        List<RecentFileItem> result = new ArrayList<>();
        result.add(recent);
        return result;
    }

    public static List<RecentFileItem> getVideoList() {
        return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, FileBucket.VIDEO);
    }

    public static List<RecentFileItem> getMusicList() {
        return query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, FileBucket.AUDIO);
    }

    public static List<RecentFileItem> getOfficeDocument() {
        // The general files table covers every indexed file, so the extension filter alone decides
        // what is listed.
        return query(MediaStore.Files.getContentUri("external"), OFFICE_EXTENSIONS, -1);
    }

    public static List<RecentFileItem> getMediaCodeFile() {
        return query(MediaStore.Files.getContentUri("external"), CODE_EXTENSIONS, -1);
    }

    public static List<RecentFileItem> getOtherFile() {
        return query(MediaStore.Files.getContentUri("external"), OTHER_EXTENSIONS, -1);
    }

    /**
     * The icon of a file type, chosen by the name's extension.
     */
    public static Bitmap getFileIconBitmap(Resources resources, String fileName) {
        String extension = getExtension(fileName);
        int iconId;
        // The extension is lower-cased first, so "JPG" and "jpg" share an icon; a name without a
        // dot gets the unknown icon.
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                iconId = R.drawable.common_icon_file_jpg;
                break;
            case "mp3":
            case "wav":
            case "amr":
            case "aac":
            case "m4a":
                iconId = R.drawable.common_icon_file_mp3;
                break;
            case "mp4":
            case "3gp":
            case "mkv":
            case "avi":
                iconId = R.drawable.common_icon_file_mp4;
                break;
            default:
                iconId = R.drawable.common_icon_file_unknow;
        }
        // Decoded anew on every call.
        return BitmapFactory.decodeResource(resources, iconId);
    }

    /**
     * The cover picture embedded in an audio file, or null when it has none.
     */
    public static Bitmap getAudioThumbnailFromFile(String filePath) {
        // A path that cannot be read throws, and the catch turns that into null as well.
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(filePath);
            byte[] picture = retriever.getEmbeddedPicture();
            return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        } catch (java.io.IOException | RuntimeException e) {
            Logger.e("MediaFileManager: " + e.getMessage());
            return null;
        }
    }

    private static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Example: "Report.Final.PDF" gives "pdf" and "README" gives "". The ROOT locale keeps
        // lower-casing the same under every language setting.
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * extensions null takes every row of the uri; otherwise only names ending in one of them.
     * category is the FileBucket media category, or -1 for files that have none.
     */
    private static List<RecentFileItem> query(Uri uri, String[] extensions, int category) {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        String selection = null;
        String[] args = null;
        if (extensions != null) {
            StringBuilder builder = new StringBuilder();
            args = new String[extensions.length];
            for (int i = 0; i < extensions.length; i++) {
                // One LIKE per extension, joined by OR. For example, {"zip", "rar"} gives "_data
                // LIKE ? OR _data LIKE ?" with the arguments "%.zip" and "%.rar".
                builder.append(i == 0 ? "" : " OR ").append(MediaStore.MediaColumns.DATA).append(" LIKE ?");
                args[i] = "%." + extensions[i];
            }
            selection = builder.toString();
        }
        // The order of these columns fixes the indexes 0 to 4 that are read from the cursor below.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        Map<String, RecentFileItem> folders = new LinkedHashMap<>();
        // Newest first; the folder order and the child order both come from this sort.
        Cursor cursor = resolver.query(uri, projection, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list.
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                File file = new File(path);
                // Rows are grouped by the folder's own name, not its full path, so two folders
                // with the same name merge into one entry; a path without a parent goes under "".
                String folderName = file.getParentFile() == null ? "" : file.getParentFile().getName();
                FileBucket bucket = new FileBucket();
                bucket.setId(cursor.getInt(0));
                bucket.setFilePath(path);
                bucket.setFile(file);
                bucket.setFileShowName(cursor.getString(2));
                bucket.setSize(cursor.getLong(3));
                // The store keeps seconds and FileBucket keeps milliseconds; for example, 1234
                // becomes 1234000.
                bucket.setLastModifiedTime(cursor.getLong(4) * 1000);
                bucket.setBucket(folderName);
                // A category below 0 leaves setFileCategory uncalled.
                if (category >= 0) {
                    bucket.setFileCategory(category);
                }
                RecentFileItem child = new RecentFileItem(bucket.getFileShowName(), RecentFileItem.CHILD);
                child.setFileBucket(bucket);
                RecentFileItem folder = folders.get(folderName);
                if (folder == null) {
                    folder = new RecentFileItem(folderName, RecentFileItem.PARENT);
                    folders.put(folderName, folder);
                }
                folder.addChild(child);
            }
        } finally {
            // The cursor is closed even when reading a row fails.
            cursor.close();
        }
        // Copied into a list in folder order.
        return new ArrayList<>(folders.values());
    }
}
