/*
 * Describes one avatar image by pixel width, height, byte size and the location of its file, and
 * converts it to and from ApiAvatarImage. Avatar uses both conversions for each of its three image
 * slots.
 */
package io.jalnetix.sdk.dao.dialog.model;

import io.jalnetix.sdk.dao.file.FileLocation;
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
    	// The null branch casts null to ApiFileLocation so the constructor call binds with that
    	// parameter type. The dimensions and size are still sent, so an image with no location
    	// still yields a non-null ApiAvatarImage.
    	if(fileLocation!=null) {
    		return new ApiAvatarImage(fileLocation.toApi(),width,height,fileSize);
    	}else {
    		return new ApiAvatarImage((ApiFileLocation) null,width,height,fileSize);
    	}
    }

    /**
     * Returns null for a null input; Avatar.fromApi relies on this to leave that image slot empty.
     */
    public static AvatarImage fromApi(ApiAvatarImage apiAvatarImage) {
        if (apiAvatarImage == null) {
            return null;
        }

        FileLocation fileLocation = FileLocation.fromApi(apiAvatarImage.getFileLocation());

        return new AvatarImage(apiAvatarImage.getWidth(), apiAvatarImage.getHeight(),
                apiAvatarImage.getFileSize(), fileLocation);
    }
}
