/*
 * Converts an avatar between the SDK form, which has small, large and full images, and the
 * ApiAvatar transfer form, in both directions. Each image slot is optional, and each slot is
 * converted by AvatarImage. toApi turns an avatar with no images into null. fromApi turns a null
 * ApiAvatar into a null Avatar.
 */
package io.jalnetix.sdk.api.data;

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
     * Converts each non-null slot through AvatarImage.toApi and leaves a null slot null in the
     * result. For example, with only largeImage set the result is ApiAvatar(null, large, null).
     */
    public ApiAvatar toApi() {
        ApiAvatarImage smallImageApi = null;
        if (getSmallImage() != null) {
            smallImageApi = getSmallImage().toApi();
        }

        ApiAvatarImage largeImageApi = null;
        if (getLargeImage() != null) {
            largeImageApi = getLargeImage().toApi();
        }

        ApiAvatarImage fullImageApi = null;
        if (getFullImage() != null) {
            fullImageApi = getFullImage().toApi();
        }
        // AvatarImage.toApi never returns null, so this test is false only when all three fields
        // are null. In that case the method returns null rather than an empty ApiAvatar.
        if (smallImageApi != null || largeImageApi != null || fullImageApi != null) {
            return new ApiAvatar(smallImageApi, largeImageApi, fullImageApi);
        }

        return null;
    }

    public static Avatar fromApi(ApiAvatar avatar) {
        if (avatar == null){
            return null;
        }

        // AvatarImage.fromApi maps a null API image to null, so a missing slot stays empty in the
        // new Avatar.
        AvatarImage smallImage = AvatarImage.fromApi(avatar.getSmallImage());
        AvatarImage largeImage = AvatarImage.fromApi(avatar.getLargeImage());
        AvatarImage fullImage = AvatarImage.fromApi(avatar.getFullImage());

        Avatar a = new Avatar(smallImage, largeImage, fullImage);

        return a;
    }
}
