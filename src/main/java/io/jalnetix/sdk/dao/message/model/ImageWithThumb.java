/*
 * Bundles an image id with its storage location and an optional fast thumbnail. fromApi passes
 * each nested part through that part's own fromApi. Absence takes two forms, the NULL instance and
 * a null from fromApi, so a check for one does not catch the other.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.dao.file.ImageLocation;
import io.jalnetix.sdk.data.ApiImageWithThumb;

public class ImageWithThumb {
    /**
     * Identity sentinel for "no image". Its id is 0 and its location and thumb are null.
     */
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

    /**
     * Setters also work on the shared NULL, changing it for every holder.
     */
    public void setImageLocation(ImageLocation imageLocation) {
        this.imageLocation = imageLocation;
    }

    public FastThumb getFastThumb() {
        return fastThumb;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns null for null input, not NULL.
     */
    public static ImageWithThumb fromApi(ApiImageWithThumb apiImageWithThumb) {
        if (apiImageWithThumb == null) {
            return null;
        }
        // FastThumb.fromApi maps a missing thumb to null, so the result can have a null thumbnail.
        return new ImageWithThumb(apiImageWithThumb.getImageId(), ImageLocation.fromApi(apiImageWithThumb.getImage()),
                FastThumb.fromApi(apiImageWithThumb.getThumb()));
    }
}
