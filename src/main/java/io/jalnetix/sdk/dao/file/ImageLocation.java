/*
 * Holds an image's file location together with its width, height and byte size, and converts to
 * and from ApiImageLocation through static methods, so a null on either side maps to null. The
 * nested FileLocation goes through its own fromApi and toApi, which also keep null, and its local
 * fileState is not carried across.
 */
package io.jalnetix.sdk.dao.file;

import io.jalnetix.sdk.data.ApiImageLocation;

/**
 * 图片的位置与尺寸
 */
public class ImageLocation {

    private FileLocation fileLocation;
    private int width;
    private int height;
    private int fileSize;

    public FileLocation getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(FileLocation fileLocation) {
        this.fileLocation = fileLocation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * A null input gives a null result.
     */
    public static ImageLocation fromApi(ApiImageLocation apiImageLocation) {
        if (apiImageLocation == null) {
            return null;
        }
        ImageLocation imageLocation = new ImageLocation();
        // A null API file location leaves fileLocation null, while the size fields are still
        // copied.
        imageLocation.setFileLocation(FileLocation.fromApi(apiImageLocation.getFileLocation()));
        imageLocation.setWidth(apiImageLocation.getWidth());
        imageLocation.setHeight(apiImageLocation.getHeight());
        imageLocation.setFileSize(apiImageLocation.getFileSize());
        return imageLocation;
    }

    /**
     * A null input gives a null result.
     */
    public static ApiImageLocation toApi(ImageLocation imageLocation) {
        if (imageLocation == null) {
            return null;
        }
        FileLocation fileLocation = imageLocation.getFileLocation();
        // A missing file location becomes a null ApiFileLocation instead of a failure. Width,
        // height and size are copied as they are, 0 included.
        return new ApiImageLocation(fileLocation == null ? null : fileLocation.toApi(),
                imageLocation.getWidth(), imageLocation.getHeight(), imageLocation.getFileSize());
    }
}
