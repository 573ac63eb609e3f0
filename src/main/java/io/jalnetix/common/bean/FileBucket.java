/*
 * Serializable record of a file's metadata: id, paths, display name, size, timestamps, category
 * and album. Its natural ordering compares bucket strings. The static formatSize turns a byte
 * count into short readable text by picking a 1024-based unit. Two sets of int constants give
 * codes for media kinds and for list entry kinds.
 */
package io.jalnetix.common.bean;

import java.io.File;
import java.io.Serializable;

public class FileBucket implements Serializable, Comparable<FileBucket>
{
    private int id;

    private String thumbnailsPath;

    private String fileShowName;

    private File file;

    private String filePath;

    /**
     * Plain int state code. Its values are not defined in this class.
     */
    private int fileState;

    private long lastModifiedTime;

    private long size;

    private String fileSymbol;

    private String bucket;

    private int fileCategory;

    private int albumId;

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Decimal text of id, for example 42 becomes "42".
     */
    public String getStringId()
    {
        return String.valueOf(id);
    }

    public void setThumbnailsPath(String thumbnailsPath)
    {
        this.thumbnailsPath = thumbnailsPath;
    }

    public String getThumbnailsPath()
    {
        return thumbnailsPath;
    }

    public void setFileShowName(String fileShowName)
    {
        this.fileShowName = fileShowName;
    }

    public String getFileShowName()
    {
        return fileShowName;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFileState(int fileState)
    {
        this.fileState = fileState;
    }

    public int getFileState()
    {
        return fileState;
    }

    public void setLastModifiedTime(long lastModifiedTime)
    {
        this.lastModifiedTime = lastModifiedTime;
    }

    public long getLastModifiedTime()
    {
        return lastModifiedTime;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public long getSize()
    {
        return size;
    }

    public void setFileSymbol(String fileSymbol)
    {
        this.fileSymbol = fileSymbol;
    }

    public String getFileSymbol()
    {
        return fileSymbol;
    }

    public void setBucket(String bucket)
    {
        this.bucket = bucket;
    }

    public String getBucket()
    {
        return bucket;
    }

    public void setFileCategory(int fileCategory)
    {
        this.fileCategory = fileCategory;
    }

    public int getFileCategory()
    {
        return fileCategory;
    }

    public void setAlbumId(int albumId)
    {
        this.albumId = albumId;
    }

    public int getAlbumId()
    {
        return albumId;
    }

    /**
     * Natural ordering, used by sorts of FileBucket lists, delegates to the bucket-name
     * comparison.
     */
    @Override
    public int compareTo(FileBucket another)
    {
        return this.compareByBucket(another);
    }

    /**
     * compare item by bucket name
     *
     * @param frienditem
     */
    private int compareByBucket(FileBucket frienditem)
    {
        // A null bucket on this side throws NullPointerException, and so does a null argument to
        // String.compareTo.
        String comparetor = frienditem.getBucket();
        // no compare by chinese
        return this.getBucket().compareTo(comparetor);
    }

    /**
     * compare item by show name
     *
     * @param frienditem
     */
    private int compareByShowName(FileBucket frienditem)
    {
        final String bucket1 = this.getFileShowName();
        final String bucket2 = frienditem.getFileShowName();
        int compare = bucket1.toLowerCase().compareTo(bucket2.toLowerCase());
        int compare2 = bucket1.compareTo(bucket2);
        if (compare < 0)
        {
            return -1;
        }
        else if (compare > 0)
        {
            if (compare2 < 0)
            {
                return 1;
            }
            else if (compare2 > 0)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    /**
     * B, KB, MB, GB and TB are successive powers of 1024 and serve as formatSize thresholds.
     */
    private static long B = 1;

    private static long KB = B * 1024;

    private static long MB = KB * 1024;

    private static long GB = MB * 1024;

    private static long TB = GB * 1024;

    private static long PB = GB * 1024;

    /**
     * Media kind codes 0 to 3.
     */
    public static final int AUDIO = 0;

    public static final int VIDEO = 1;

    public static final int PICTURE = 2;

    public static final int APK = 3; //0,1,2,3

    /**
     * Entry kind codes whose values overlap AUDIO, VIDEO and PICTURE, so a bare int does not show
     * which set it belongs to.
     */
    public static final int DIR  = 0;

    public static final int FILE = 1;

    public static final int BACK = 2;

    /**
     * Picks the first threshold the size falls under, divides into that unit and formats two
     * decimals plus a space and the unit. For example, 1536 gives 1536 / 1024 = 1.5, so "1.50 KB".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    public static String formatSize(long filesize)
    {
        String filesizeStr = "";
        float fsize = 0;
        // Zero and negative sizes return "0B", with no space, unlike the formatted results.
        if (filesize <= 0)
        {
            return "0B";
        }
        else if (filesize < KB)
        {
            filesizeStr = "B";
            fsize = 1f * filesize;
        }
        else if (filesize < MB)
        {
            fsize = 1f * filesize / 1024;
            filesizeStr = "KB";
        }
        else if (filesize < GB)
        {
            // Shifting right by 10 first drops the remainder below 1 KB, then dividing as float
            // gives MB. For example, 5,767,168 >> 10 = 5632, and 5632 / 1024 = 5.5, so "5.50 MB".
            fsize = 1f * (filesize >> 10) / 1024;
            filesizeStr = "MB";
        }
        else if (filesize < TB)
        {
            // The same two-step scaling one unit higher: >> 20 gives whole MB, then / 1024 gives
            // GB.
            fsize = 1f * (filesize >> 20) / 1024;
            filesizeStr = "GB";
        }
        else if (filesize < PB)
        {
            fsize = 1f * (filesize >> 30) / 1024;
            filesizeStr = "GB";
        }
        else
        {
            fsize = 0;
            filesizeStr = "B";
        }

        // The unit is appended after a space; only the 0B early return lacks it.
        return String.format("%.2f ", fsize) + filesizeStr;
    }
}
