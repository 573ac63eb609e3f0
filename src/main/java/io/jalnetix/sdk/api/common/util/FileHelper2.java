/*
 * Static file helpers for upload and download work: checking a local file against an expected size
 * and MD5, reading its size, name and MIME type, building paths under the app's external files
 * directory and under a per-package folder in the public Downloads directory sorted by extension,
 * pruning daily log folders, deleting zero-length files, copying files and choosing a name that
 * does not clash. The class holds no state, so each method works from the file system as it stands
 * at the call. The download path helpers create their target directory as a side effect, so
 * copyToDownloadDir can open its output stream straight away.
 */
package io.jalnetix.sdk.api.common.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.utils.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileHelper2 {

    public static boolean isNonEmptyFile(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.length() > 0;
    }

    /**
     * Size is compared first, so the MD5 hash is computed only when the length already matches.
     * When igorMd5Check is true, the size alone decides the result.
     */
    public static boolean isFileMatching(String filePath, long rightFileSize, String rightMd5, boolean igorMd5Check) {
        File uploadFile = new File(filePath);
        if (uploadFile.exists() && uploadFile.length() == rightFileSize) {
            if (!igorMd5Check) {
                String md5 = HashUtils.getFileMD5(uploadFile);
                if (md5.equals(rightMd5)) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the flag overload, the hash check here is skipped by passing a null or empty
     * rightMd5. A null or empty filePath returns false before any File is built. For example, a
     * 10-byte file checked against size 10 and a null rightMd5 returns true without hashing.
     */
    public static boolean isFileMatching(String filePath, long rightFileSize, String rightMd5) {
        if (filePath == null || filePath.length() <= 0) {
            return false;
        }
        File uploadFile = new File(filePath);
        if (uploadFile.exists() && uploadFile.length() == rightFileSize) {
            // igor md5 when null or empty
            if (rightMd5 == null || rightMd5.length() <= 0) {
                return true;
            }
            String md5 = HashUtils.getFileMD5(uploadFile);
            if (md5.equals(rightMd5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The long length is narrowed to int, so the value is meaningful only for files under 2^31
     * bytes. A missing file reports 0 because File.length returns 0 for it.
     */
    public static int getFileSize(String filePath) {
        File uploadFile = new File(filePath);
        return (int) uploadFile.length();
    }

    /**
     * Only the last path segment is taken, and the file system is not touched.
     */
    public static String getFileName(String filePath) {
        File uploadFile = new File(filePath);
        return uploadFile.getName();
    }


    public static String getMimeType(String filePath) {
        // The extension starts after the first dot of the file name, so "photo.jpg" looks up "jpg"
        // but "a.tar.gz" looks up "tar.gz". Any miss falls back to application/octet-stream.
        String name = new File(filePath).getName();
        int dot = name.indexOf('.');
        String mimeType = null;
        if (dot >= 0) {
            String ext = name.substring(dot + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    /**
     * Returns the root log folder plus "/log_" and today's date as eight digits of year, month and
     * day. That path is only computed, not created. Before returning, the method may prune the
     * oldest log entry in the folder.
     */
    public static String getDailyLogPath(Context context) {
        String rootPath = context.getExternalFilesDir("log").getPath();
        File rootFolder = new File(rootPath);
        File logFile = null;

        if (!rootFolder.exists()) {
            rootFolder.mkdir();
        }

        File[] subDir = rootFolder.listFiles();
        int logNum = 0;

        // SimpleDateFormat uses the default time zone, so the folder name follows the device's
        // local day.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        String targetLogFolderName = dateformat.format(date);
        String targetPath = rootFolder.getPath() + "/log_" + targetLogFolderName;


        if (subDir != null && subDir.length > 0) {
            // file count should >= 3
            if (subDir.length >= 3) {

                // The search is seeded with the first entry. The loop then keeps whichever
                // non-temp entry has the lexicographically smallest name, and with log_ plus date
                // names that is the oldest day.
                logFile = subDir[0];
                for (int i = 0; i < subDir.length; i++) {
                    String name = subDir[i].getName();

                    if (name.startsWith("log_")
                            && name.endsWith("_temp")) {
                        // temp logs are not counted by the delete policy
                    } else {
                        logNum++;
                        if (logFile.getName().compareTo(subDir[i].getName()) > 0) {
                            logFile = subDir[i];
                        }
                    }
                }
                // At most one entry, the oldest, is removed per call, along with a sibling named
                // the same plus "_temp". For example, four folders log_A to log_D give logNum 4,
                // so log_A is deleted and log_A_temp is deleted too if present.
                if (logNum > 3) {
                    String finalLogfileName = logFile.getName();
                    String logFileParentPath = logFile.getParent();
                    String tempLogFileName = finalLogfileName + "_temp";
                    String tempRecordLogFilePath = logFileParentPath + "/" + tempLogFileName;
                    // delete first record log
                    logFile.delete();
                    logFile = new File(tempRecordLogFilePath);
                    if (logFile.exists()) {
                        // delete first temp log
                        logFile.delete();
                    }
                }

            }
        }
        // The returned path depends only on today's date, whatever pruning happened above.
        return targetPath;
    }


    /**
     * get the path of a file in the external "file" directory of this application
     */
    public static String getFilePath(final Context context, final String targetBaseName) {
        return context.getExternalFilesDir("file").getPath() + "/" + targetBaseName;
    }

    public static String getExternalRootPath(final Context context) {
        return context.getExternalFilesDir("").getPath();
    }


    /**
     * get external file path of this application
     */
    public static String getFileDirPath(final Context context) {
        return context.getExternalFilesDir("file").getPath();
    }

    /**
     * Delegates to getDownloadPath, so it also creates the category directory for toName's
     * extension.
     */
    public static String getDownloadFilePath(final Context context, final String targetBaseName) {
        return getDownloadPath(context, targetBaseName);
    }


    /**
     * get the download directory of this application for the category of the file
     */
    public static String getDownloadDirPath(final Context context, final String targetBaseName) {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The extension here starts after the last dot, unlike getMimeType, so "a.tar.gz" yields
        // "gz" and lands in /package. A name with no dot maps to /other.
        int dotPos = targetBaseName.lastIndexOf(".");
        String ext = "";
        if (dotPos != -1) {
            ext = targetBaseName.substring(dotPos + 1);
        }
        String extDirName = getCategoryFolder(ext);

        // The result has the form Downloads/<package name>/file/<category>, for example
        // Downloads/<package>/file/image for "x.png".
        File downloadJalnetixDire = new File(
                downloadsDir.getPath() + "/"
                        + context.getPackageName() + "/file"
                        + extDirName);

        if (!downloadJalnetixDire.exists()) {
            // mkdirs creates every missing parent. Its result is not checked, and the path is
            // returned either way.
            downloadJalnetixDire.mkdirs();
        }

        return downloadJalnetixDire.getPath();
    }

    /**
     * Only the top level of the external "file" directory is scanned. Zero-length entries are
     * collected first and deleted in a second pass.
     */
    public static void deleteEmptyFiles(Context context) {
        String dirPath = FileHelper2.getFileDirPath(context);
        File uploadFloder = new File(dirPath);
        if (uploadFloder.exists() && uploadFloder.isDirectory()) {
            File[] fileList = uploadFloder.listFiles();
            List<File> emptyFileList = new ArrayList<File>();
            for (File file : fileList) {
                if (file.length() == 0)
                    emptyFileList.add(file);
            }
            for (File emptyFile : emptyFileList) {
                if (emptyFile == null)
                    continue;
                emptyFile.delete();
            }
        }

    }


    /**
     * Builds the same directory as getDownloadDirPath, creating it if needed, and appends
     * targetBaseName, so it gives the same result as getDownloadPath.
     */
    public static String getDownloadTargetPath(final Context context, final String targetBaseName) {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        int dotPos = targetBaseName.lastIndexOf(".");
        String ext = "";
        if (dotPos != -1) {
            ext = targetBaseName.substring(dotPos + 1);
        }
        String extDirName = getCategoryFolder(ext);

        File downloadJalnetixDire = new File(
                downloadsDir.getPath() + "/"
                        + context.getPackageName() + "/file"
                        + extDirName);

        if (!downloadJalnetixDire.exists()) {
            downloadJalnetixDire.mkdirs();
        }

        return downloadJalnetixDire.getPath() + "/" + targetBaseName;
    }


    /**
     * get external download path of the file for this application
     */
    public static String getDownloadPath(final Context context, final String targetBaseName) {
        return getDownloadDirPath(context, targetBaseName) + "/" + targetBaseName;
    }


    /**
     * Maps a file extension to the category subfolder used under the download directory. Matching
     * is case-sensitive, so "JPG" falls through to /other while "jpg" gives /image.
     */
    private static String getCategoryFolder(final String targetExtension) {
        switch (targetExtension) {
            case "txt":
            case "xml":
            case "json":
            case "log":
            case "py":
            case "c":
            case "cpp":
            case "cs":
            case "js":
            case "h":
            case "java":
            case "asp":
            case "php":
            case "aspx":
            case "jsp":
            case "lib":
            case "mpp":
            case "dsp":
            case "dsw":
            case "vsd":
            case "mdb":
            case "mde":
            case "accdb":
                return  "/text";
            case "doc":
            case "dotm":
            case "docm":
            case "docx":
            case "dotx":
                return  "/document/word";
            case "xls":
            case "xlsx":
            case "xlsm":
            case "xltx":
            case "xltm":
            case "xlam":
                return  "/document/excel";
            case "ppt":
            case "pptx":
            case "pptm":
            case "potm":
            case "potx":
            case "ppsx":
            case "ppsm":
            case "ppam":
            case "sldx":
            case "thmx":
                return  "/document/ppt";
            case "pdf":
                return  "/document/pdf";
            case "jar":
            case "zip":
            case "rar":
            case "gz":
            case "img":
                return  "/package";
            case "mp4":
            case "rmvb":
            case "avi":
            case "flv":
                return  "/video";
            case "wav":
            case "mp3":
            case "ogg":
            case "midi":
                return  "/audio"; // audio
            case "bmp":
            case "png":
            case "gif":
            case "jpg":
            case "jpeg":
                return  "/image";
            default:
                return "/other";
        }
    }

    /**
     * Copies in 1024-byte chunks. FileOutputStream replaces any existing file at targetPath. An
     * IOException is logged and rethrown, and both streams are closed in finally whether or not
     * the copy succeeded.
     */
    public static File copyFile(File from, String targetPath) throws IOException {
        InputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(from);
            fos = new FileOutputStream(targetPath);

            byte[] buffer = new byte[1024];
            int count;
            while ((count = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
        } catch (IOException ex) {
            Logger2.error("FileHelper", "copyUploadFileToDownloadDir error, ex : " + ex.getMessage());
            throw ex;
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return new File(targetPath);


    }


    /**
     * toName decides both the category folder, from its last extension, and the file name.
     * Resolving the target path creates the folder before the output stream opens, and an existing
     * file with that name is overwritten.
     */
    public static void copyToDownloadDir(Context context, String fromPath, String toName) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;

        try {
            File file = new File(fromPath);
            in = new FileInputStream(file);
            out = new FileOutputStream(FileHelper2.getDownloadFilePath(context, toName));

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            Logger2.error("FileHelper", "copyUploadFileToDownloadDir error, ex : " + ex.getMessage());
            throw ex;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }


    /**
     * Picks a name not present in uploadBasePath by splitting origName at its last dot and
     * inserting a counter before the extension. For example, "a.txt" with a.txt and a(1).txt
     * present returns a(2).txt. A directory that cannot be listed returns origName unchanged. The
     * method is synchronized on the class, and nothing is created on disk.
     */
    public static synchronized String getUniqueFileName(String uploadBasePath, String origName) {
        File[] files = new File(uploadBasePath).listFiles();
        if (files == null)
            return origName;
        // The map is used only as a set of existing names, checked by containsKey.
        Map<String, String> fileMap = new HashMap<String, String>();
        for (File file : files) {
            fileMap.put(file.getName(), file.getName());
        }

        String prifx = origName;
        String subfix = "";
        int pos = prifx.lastIndexOf(".");
        if (pos > -1 && pos != prifx.length()) {
            subfix = prifx.substring(pos + 1);
            prifx = prifx.substring(0, pos);
        }
        String dstName = origName;
        int num = 0;
        while (fileMap.containsKey(dstName)) {
            num++;
            dstName = prifx + "(" + num + ")";
            if (subfix.length() > 0) {
                dstName += "." + subfix;
            }
        }
        return dstName;
    }
}
