/*
 * Resolves the on-device paths where the SDK keeps downloaded documents, cache files and daily
 * logs, and checks, copies and identifies files at those paths. Download paths sit under the
 * public Downloads folder as <package name>/file plus a subfolder chosen from the file's
 * extension, and those directories are created while the path is built. Cache, upload-record and
 * log paths sit under the app's external files directory. Existence checks compare the on-disk
 * length and, if asked, the MD5+SHA-1 fingerprint from HashUtils. getLogFilePath also prunes old
 * logs, and the header helpers read a few leading bytes as uppercase hex to tell whether a file is
 * a supported image type.
 */
package io.jalnetix.sdk.dao.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import io.jalnetix.sdk.core.log.Logger2;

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

public class FileHelper {
    public static final String TAG = "FileHelper";

    private static final String FILE_DIR_NAME = "file";
    private static final String FILE_DIR_SPLIT = "/";


    /**
     * True only for an existing file with at least one byte, so an empty file counts as absent.
     */
    public static boolean isThumbExist(String localUri) {
        File file = new File(localUri);
        return file.exists() && file.length() > 0;
    }

    /**
     * Checks only that the file exists. When checkFingerPrint is set, the whole file is read and
     * hashed by HashUtils.getFileFingerPrint, and the result must equal fingerPrint exactly, case
     * included.
     */
    public static boolean isFileExist(String localUri, long fileSize, String fingerPrint, boolean checkFingerPrint) {
        File file = new File(localUri);
        if (!file.exists()) {
            return false;
        } else {
            if (!checkFingerPrint) {
                return true;
            } else {
                String fileHash = HashUtils.getFileFingerPrint(file);
                return fileHash.equals(fingerPrint);
            }
        }
    }

    public static boolean isFileDownloadedExist(Context context, String fileName, long fileSize, String fingerPrint) {
        // Builds the same path as getDocumentDownloadPath, so the lookup lands in the
        // extension-based subfolder, and that subfolder is created if it is missing.
        String localPath = getDocumentDownloadDirPath(context, fileName) + FILE_DIR_SPLIT + fileName;
        return isFileExist(localPath, fileSize, fingerPrint);
    }

    /**
     * A null or empty localUri is treated as absent. The length must equal fileSize exactly before
     * any hashing, so a file of the wrong size is rejected without being read. A null or empty
     * fingerPrint skips the hash and accepts on size alone.
     */
    public static boolean isFileExist(String localUri, long fileSize, String fingerPrint) {
        if (localUri == null || localUri.length() <= 0) {
            return false;
        }
        File file = new File(localUri);
        if (file.exists() && file.length() == fileSize) {
            if (fingerPrint != null && fingerPrint.length() > 0) {
                String fileHash = HashUtils.getFileFingerPrint(file);
                return fileHash.equals(fingerPrint);
            }
            return true;
        }
        return false;
    }

    /**
     * The length must equal fileSize exactly. The path comes from fileName's extension, so the
     * same name always maps to the same subfolder.
     */
    public static boolean isDocumentFileExist(Context context, String fileName, long fileSize) {
        String path = getFileDownloadPath(context, fileName);
        File file = new File(path);
        return file.exists() && file.length() == fileSize;
    }

    /**
     * Same check as isDocumentFileExist: avatars resolve into the same extension-based download
     * folders, e.g. x.png resolves under /image.
     */
    public static boolean isAvatarFileExist(Context context, String fileName, long fileSize) {
        String path = getFileDownloadPath(context, fileName);
        File file = new File(path);
        return file.exists() && file.length() == fileSize;
    }

    /**
     * The long length is narrowed to int, so a file longer than Integer.MAX_VALUE bytes does not
     * come back as its real size. A missing file gives 0.
     */
    public static int getFileSize(String filePath) {
        return (int) new File(filePath).length();
    }

    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    public static String getMimeType(String fileName) {
        String mimeType = null;
        // Everything after the first dot is taken as the extension, so 'report.v2.pdf' is looked
        // up as 'v2.pdf'. Names with no dot, and extensions the platform map does not know, fall
        // back to the generic binary type.
        int index = fileName.indexOf('.');
        if (index >= 0) {
            String extType = fileName.substring(index + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extType);
        }
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    /**
     * Returns today's log path, "log_" plus the yyyyMMdd date, inside the app's external 'log'
     * folder, and creates the folder if needed; the log file itself is not created here. As a side
     * effect it prunes the folder, removing at most one old log per call.
     */
    public static String getLogFilePath(Context context) {
        File dirFile = null;
        String path = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir("log").getPath();
        } else {
            path = context.getExternalFilesDir("log").getPath();
        }
        dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File[] logFiles = dirFile.listFiles();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String todayLogFileName = formatter.format(curDate);
        String todayLogFilePath = dirFile.getPath() + "/log_" + todayLogFileName;
        if (logFiles != null && logFiles.length > 0) {
            // Pruning runs only when the folder has at least three entries, counting _temp
            // companions.
            if (logFiles.length >= 3) {
                int realLogCount = 0;
                File tempLogFile = logFiles[0];
                for (int i = 0; i < logFiles.length; i++) {
                    // A name with the log_ prefix and the _temp suffix is a companion file, so it
                    // is left out of both the count and the search for the oldest log.
                    boolean isRealLog = !(logFiles[i].getName().startsWith("log_") && logFiles[i].getName().endsWith("_temp"));
                    if (isRealLog) {
                        realLogCount++;
                    }
                    if (isRealLog) {
                        // Names are compared lexicographically. With the fixed-width yyyyMMdd
                        // stamp, the name that sorts first is also the earliest day.
                        if (tempLogFile.getName().compareTo(logFiles[i].getName()) > 0) {
                            tempLogFile = logFiles[i];
                        }
                    }
                }

                // Example: four real logs give realLogCount 4, so the earliest log is deleted
                // along with the file of the same name plus _temp. With exactly three real logs
                // nothing is removed.
                if (realLogCount > 3) {
                    String tempFileParentPath = tempLogFile.getParent();
                    String tempFileName = tempLogFile.getName() + "_temp";
                    String tempFileFullName = tempFileParentPath + FILE_DIR_SPLIT + tempFileName;
                    tempLogFile.delete();
                    File tempFile = new File(tempFileFullName);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
            }
        }
        return todayLogFilePath;
    }

    /**
     * Cache files sit directly in the app's external 'file' folder, with no extension subfolder,
     * unlike the Downloads-based paths.
     */
    public static String getFileDownloadCachePath(Context context, String fileName) {
        String path = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir(FILE_DIR_NAME).getPath();
        } else {
            path = context.getExternalFilesDir(FILE_DIR_NAME).getPath();
        }
        return path + FILE_DIR_SPLIT + fileName;
    }

    public static String getExternalFilesDir(Context context){
        String path = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path  = context.getExternalFilesDir("").getPath();
        } else {
            path  = context.getExternalFilesDir("").getPath();
        }
        return path ;
    }

    /**
     * Returns the 'file' folder itself, without a trailing separator; clearZeroSizeFile scans this
     * folder.
     */
    public static String getFileDownloadCacheDirPath(Context context, String fileName) {
        String path = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir(FILE_DIR_NAME).getPath();
        } else {
            path = context.getExternalFilesDir(FILE_DIR_NAME).getPath();
        }
        return path;
    }

    public static String getFileDownloadPath(Context context, String fileName) {
        return getDocumentDownloadPath(context, fileName);
    }

    /**
     * Layout is public Downloads/<package name>/file followed by the suffix from
     * getFileClassifyPath. Example: 'report.pdf' gives extension 'pdf' and so
     * .../<package>/file/document/pdf. A missing directory is created with mkdirs on each call.
     */
    public static String getDocumentDownloadDirPath(Context context, String fileName) {
        File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        int i = fileName.lastIndexOf(".");
        // The text after the last dot is matched case-sensitively, so 'REPORT.PDF' goes to /other,
        // and a name with no dot gives an empty extension, which also goes to /other.
        String fileType = i == -1 ? "" : fileName.substring(i+1);
        fileType = getFileClassifyPath(fileType);
        File file = new File(rootDir.getPath() + FILE_DIR_SPLIT + context.getPackageName() + FILE_DIR_SPLIT + FILE_DIR_NAME + fileType);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /** 删除下载目录的0字节文件*/
    public static void clearZeroSizeFile(Context context){
        // Only the top level of the cache 'file' folder is scanned. Zero-length entries are
        // collected first and deleted in a second pass, and failed deletions are ignored.
        String folderPath = getFileDownloadCacheDirPath(context, "");
        File file;
        File[] files;
        List<File> tempList;

        file = new File(folderPath);
        if (file.exists() && file.isDirectory()) {
            files = file.listFiles();
            tempList = new ArrayList<>();

            for (File tempFile1 : files) {
                if (tempFile1.length() == 0) {
                    tempList.add(tempFile1);
                }
            }

            for (File tempFile1 : tempList) {
                if(tempFile1 == null) {
                    continue;
                }
                tempFile1.delete();
            }
        }
    }

    /**
     * Same directory rule and creation as getDocumentDownloadDirPath, with fileName appended; it
     * yields the same value as getDocumentDownloadPath.
     */
    public static String getDocumentDownloadDirFullPath(Context context, String fileName) {
        File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        int i = fileName.lastIndexOf(".");
        String fileType = i == -1 ? "" : fileName.substring(i+1);
        fileType = getFileClassifyPath(fileType);
        File file = new File(rootDir.getPath() + FILE_DIR_SPLIT + context.getPackageName() + FILE_DIR_SPLIT + FILE_DIR_NAME + fileType);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + FILE_DIR_SPLIT + fileName;
    }

    public static String getDocumentDownloadPath(Context context, String fileName) {
        return getDocumentDownloadDirPath(context, fileName) + FILE_DIR_SPLIT + fileName;
    }

    /**
     * Maps a lowercase extension to a suffix with a leading slash, which is appended straight
     * after 'file'. Any unlisted extension, including an empty one, gets /other.
     */
    private static String getFileClassifyPath(String extention) {
        switch (extention) {
            case "png":
            case "gif":
            case "jpg":
            case "jpeg":
            case "bmp":
                return "/image";
            case "java":
            case "cpp":
            case "js":
            case "cs":
            case "h":
            case "asp":
            case "c":
            case "aspx":
            case "lib":
            case "php":
            case "dsw":
            case "jsp":
            case "dsp":
            case "txt":
            case "py":
            case "xml":
            case "json":
            case "log":
            case "mpp":
            case "vsd":
            case "mdb":
            case "mde":
            case "accdb":
                return "/text";
            case "jar":
            case "zip":
            case "rar":
            case "gz":
            case "img":
                return "/package";
            case "mp3":
            case "wav":
            case "ogg":
            case "midi":
                return "/audio";
            case "mp4":
            case "rmvb":
            case "avi":
            case "flv":
                return "/video";
            case "ppt":
            case "pptx":
            case "pptm":
            case "potm":
            case "potx":
            case "ppsx":
            case "ppsm":
            case "sldx":
            case "thmx":
            case "ppam":
                return "/document/ppt";
            case "doc":
            case "docx":
            case "dotm":
            case "docm":
            case "dotx":
                return "/document/word";
            case "xls":
            case "xlsx":
            case "xlsm":
            case "xltx":
            case "xltm":
            case "xlam":
                return "/document/excel";
            case "pdf":
                return "/document/pdf";
            default:
                return "/other";
        }
    }

    /**
     * Upload records share the cache folder and the naming of getFileDownloadCachePath.
     */
    public static String getDocumentUploadRecordPath(Context context, String fileName) {
        String path = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir(FILE_DIR_NAME).getPath();
        } else {
            path = context.getExternalFilesDir(FILE_DIR_NAME).getPath();
        }
        return path + FILE_DIR_SPLIT + fileName;
    }

    private static File getJalnetixDownloadFile() {
        File dirFile = null;
        String path = (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? android.os.Environment
                .getExternalStorageDirectory() : android.os.Environment
                .getRootDirectory()).getPath()
                + "/examplevendor";
        dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        path = dirFile.getPath() + "/jalnetix";
        dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        path = dirFile.getPath() + "/download";
        dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    /**
     * Copies in 1 KB chunks and overwrites any existing file at dstPath. An IOException is logged,
     * both opened streams are closed in finally, and then the exception is rethrown.
     */
    public static File copyFile(File file, String dstPath)
            throws IOException {
        int BUFFER_SIZE = 1024;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(file);
            output = new FileOutputStream(dstPath);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n = 0;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger2.error(TAG, "copyUploadFileToDownloadDir error, ex : " + e.getMessage());
            throw e;
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
        // Returns a new File for dstPath after both streams have been closed.
        return new File(dstPath);
    }

    /**
     * Copies srcPath into the extension-based Downloads folder under dstFileName;
     * getFileDownloadPath creates that folder. It uses the same chunked loop and log-and-rethrow
     * handling as copyFile.
     */
    public static void copyUploadFileToDownloadDir(Context context, String srcPath, String dstFileName)
            throws IOException {
        Logger2.info(TAG, "copyUploadFileToDownloadDir...");
        int BUFFER_SIZE = 1024;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            File file = new File(srcPath);
            input = new FileInputStream(file);
            output = new FileOutputStream(getFileDownloadPath(context, dstFileName));
            byte[] buffer = new byte[BUFFER_SIZE];
            int n = 0;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger2.error(TAG, "copyUploadFileToDownloadDir error, ex : " + e.getMessage());
            throw e;
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }


    /**
     * Picks a name not yet present in dirPath by inserting a counter before the extension; dirPath
     * is expected to be an existing directory, since its listing is iterated directly. Example:
     * with 'a.txt' and 'a(1).txt' present, 'a.txt' yields 'a(2).txt'. If 'notes' is taken it
     * yields 'notes(1)', and if 'file.' is taken it yields 'file(1)'. The class-level lock stops
     * callers in this process from computing names concurrently, but nothing is reserved on disk.
     */
    public static synchronized String getDownloadDirFileName(String dirPath, String fileName) {
        File directoryFile = new File(dirPath);
        File[] tempFiles = directoryFile.listFiles();
        Map<String, String> nameMap = new HashMap();
        for (File file : tempFiles) {
            nameMap.put(file.getName(), file.getName());
        }

        int index = fileName.lastIndexOf(".");
        String name = "";
        String ext = "";
        if (index > -1 && index != fileName.length()) {
            name = fileName.substring(0, index);
            ext = fileName.substring(index + 1);
        } else {
            name = fileName;
        }

        int start = 0;
        String newName = fileName;
        while (nameMap.containsKey(newName)) {
            start ++;
            newName = name + "(" + start + ")";
            if (ext.length() > 0) {
                newName += "." + ext;
            }
        }
        return newName;
    }

    /**
     * 是否是Antme 图片压缩 支持的文件类型
     */
    public static boolean isAntDiskSupportedThumbFile(String filePath) {
        // Looks up the hex header from getFileHeader among a fixed set of keys. The header length
        // depends on the file's extension, so a file is accepted only when its extension selects
        // the right byte count and its leading bytes equal one key. A null header finds no entry
        // and gives false.
        Map<String, Object> map = null;
        map = new HashMap<String, Object>();
        map.put("0000", "wbmp");// 位图
        map.put("424D", "bmp");// 位图
        map.put("89504E47", "png");// PNG格式图片
        map.put("47494638", "gif");// GIF格式图片
        map.put("FFD8FF", "jpg");// JPG格式（jpeg和jpg）

        Object obj = map.get(getFileHeader(filePath));
        if (obj != null) {
            return true;
        }
        return false;
    }

    /**
     * 根据文件路径获取文件头信息
     *
     * @param filePath
     *            文件路径
     * @return 文件头信息
     */
    public static String getFileHeader(String filePath) {
        // The byte count follows the extension: two for bmp, wbmp and wbm, four for png and gif,
        // and three otherwise. The hex string is therefore 4, 8 or 6 characters long.
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
        byte[] b = new byte[3];
        if (("wbmp").equals(ext) || ("wbm").equals(ext) || ("bmp").equals(ext)) {
            b = new byte[2];
        } else if (("png").equals(ext) || ("gif").equals(ext)) {
            b = new byte[4];
        }
        FileInputStream is = null;
        String value = null;
        try {
            is = new FileInputStream(filePath);
            /*
             * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length
             * 个字节的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
             * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
             */
            is.read(b, 0, b.length);
            // Only a single read is made, so if the file is shorter than the buffer, the unread
            // bytes stay zero and appear as '00' pairs. Any exception leaves value null.
            value = bytesToHexString(b);
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * 将要读取文件头信息的文件的byte数组转换成string类型表示
     *
     * @param src
     *            要读取文件头信息的文件的byte数组
     * @return 文件头信息
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty array gives null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a signed byte into 0..255 before formatting, and single-digit
            // results get a leading zero, e.g. 0x0A becomes '0A' and -1 becomes 'FF'.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
