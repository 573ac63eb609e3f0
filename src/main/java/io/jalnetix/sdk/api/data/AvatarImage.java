/*
 * Holds one avatar image's pixel width and height, its file size and its file location, and
 * converts it to and from ApiAvatarImage. toApi always builds a new object and converts the
 * location only when one is set. fromApi returns null for null input.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.api.data.file.FileLocation;
import io.jalnetix.sdk.data.ApiAvatarImage;
import io.jalnetix.sdk.data.ApiFileLocation;

public class AvatarImage {
    private int width;
    private int height;
    private int fileSize;
    private FileLocation fileLocation;

    public AvatarImage() {
    }

    public AvatarImage(int width, int height, int fileSize, FileLocation fileLocation) {
        this.width = width;
        this.height = height;
        this.fileSize = fileSize;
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

    public FileLocation getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(FileLocation fileLocation) {
        this.fileLocation = fileLocation;
    }

    public ApiAvatarImage toApi() {
        ApiFileLocation location = null;
        if (fileLocation != null) {
            location = fileLocation.toApi();
        }

        // The ApiAvatarImage constructor takes the location first and then width, height and file
        // size, which is a different order from this class's constructor. An image made with the
        // no-argument constructor sends zero for all three sizes.
        return new ApiAvatarImage(location, width, height, fileSize);
    }

    public static AvatarImage fromApi(ApiAvatarImage image) {
        if (image  == null){
            return null;
        }

        // The API location goes to FileLocation.fromApi without a null check, so that method
        // decides what an absent location becomes.
        FileLocation location = FileLocation.fromApi(image.getFileLocation());

        AvatarImage ai = new AvatarImage(image.getWidth(), image.getHeight(), image.getFileSize(), location);

        return ai;
    }
}
