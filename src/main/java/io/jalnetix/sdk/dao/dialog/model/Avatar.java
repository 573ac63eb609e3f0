/*
 * Holds up to three sized images of an avatar and converts them to and from ApiAvatar, handing
 * each image to AvatarImage.toApi and AvatarImage.fromApi. Both directions pass null through for a
 * missing avatar or a missing image, so callers must treat every one of the three slots as
 * optional.
 */
package io.jalnetix.sdk.dao.dialog.model;

import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiAvatarImage;

public class Avatar {

    private AvatarImage smallImage;
    private AvatarImage largeImage;
    private AvatarImage fullImage;

    public Avatar() {
    }

    public Avatar(AvatarImage smallImage, AvatarImage largeImage, AvatarImage fullImage) {
        this.smallImage = smallImage;
        this.largeImage = largeImage;
        this.fullImage = fullImage;
    }

    public AvatarImage getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(AvatarImage smallImage) {
        this.smallImage = smallImage;
    }

    public AvatarImage getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(AvatarImage largeImage) {
        this.largeImage = largeImage;
    }

    public AvatarImage getFullImage() {
        return fullImage;
    }

    public void setFullImage(AvatarImage fullImage) {
        this.fullImage = fullImage;
    }

    /**
     * An avatar whose three images are all null converts to null rather than to an empty
     * ApiAvatar. fromApi maps that null back to null, so an empty Avatar does not survive a round
     * trip as an object.
     */
    public ApiAvatar toApi() {
    	ApiAvatarImage api1=(getSmallImage() != null?getSmallImage().toApi() : null);
    	ApiAvatarImage api2=(getLargeImage() != null?getLargeImage().toApi() : null);
    	ApiAvatarImage api3=(getFullImage() != null?getFullImage().toApi() : null);
    	if(api1==null&&api2==null&&api3==null) {
    		return null;
    	}
        return new ApiAvatar(api1,api2,api3);
    }

    public static Avatar fromApi(ApiAvatar apiAvatar) {
        if (apiAvatar == null) {
            return null;
        }

        AvatarImage small = AvatarImage.fromApi(apiAvatar.getSmallImage());
        AvatarImage large = AvatarImage.fromApi(apiAvatar.getLargeImage());
        AvatarImage full = AvatarImage.fromApi(apiAvatar.getFullImage());
        return new Avatar(small, large, full);
    }
}
