/*
 * Pairs an image id with its ImageLocation and FastThumb. It converts to and from
 * ApiImageWithThumb by delegating each part to that part's own fromApi or toApi.
 */
package io.jalnetix.sdk.api.data.message;

import io.jalnetix.sdk.api.data.file.ImageLocation;
import io.jalnetix.sdk.data.ApiImageWithThumb;

public class ImageWithThumb {
    public static final ImageWithThumb NULL = new ImageWithThumb();
    private long imageId;
    private ImageLocation imageLocation;
    private FastThumb fastThumb;

    public ImageWithThumb() {

    }

    public ImageWithThumb(long imageId, ImageLocation imageLocation, FastThumb fastThumb) {
        this.imageId = imageId;
        this.imageLocation = imageLocation;
        this.fastThumb = fastThumb;
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(ImageLocation imageLocation) {
        this.imageLocation = imageLocation;
    }

    public FastThumb getFastThumb() {
        return fastThumb;
    }

    public void setFastThumb(FastThumb fastThumb) {
        this.fastThumb = fastThumb;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public static ImageWithThumb fromApi(ApiImageWithThumb apiImageWithThumb) {
        // Null input returns null, not the NULL instance.
        if (apiImageWithThumb == null) {
            return null;
        }
        return new ImageWithThumb(apiImageWithThumb.getImageId(), ImageLocation.fromApi(apiImageWithThumb.getImage()),
                FastThumb.fromApi(apiImageWithThumb.getThumb()));
    }

    public static ApiImageWithThumb toApi(ImageWithThumb imageWithThumb) {
        // Both null and the NULL placeholder map to null, so the empty instance is never converted
        // into an ApiImageWithThumb.
        if (imageWithThumb == null || imageWithThumb == NULL) {
            return null;
        }
        return new ApiImageWithThumb(imageWithThumb.getImageId(), ImageLocation.toApi(imageWithThumb.imageLocation),
                FastThumb.toApi(imageWithThumb.getFastThumb()));
    }
}
