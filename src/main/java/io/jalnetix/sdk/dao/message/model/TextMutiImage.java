/*
 * Wraps the image-with-thumbnail entries of a multi-image text item and builds them from the API
 * type, converting each API image to an ImageWithThumb and keeping the order.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiImageWithThumb;
import io.jalnetix.sdk.data.ApiTextMutiImage;

import java.util.ArrayList;
import java.util.List;

public class TextMutiImage {
    /**
     * Shared instance whose list is null, not empty, so callers that read its list must allow for
     * null.
     */
    public static final TextMutiImage NULL = new TextMutiImage();
    private List<ImageWithThumb> imageWithThumbs;

    public TextMutiImage() {
    }

    public TextMutiImage(List<ImageWithThumb> imageWithThumbs) {
        this.imageWithThumbs = imageWithThumbs;
    }

    public List<ImageWithThumb> getImageWithThumbs() {
        return imageWithThumbs;
    }

    public void setImageWithThumbs(List<ImageWithThumb> imageWithThumbs) {
        this.imageWithThumbs = imageWithThumbs;
    }

    public static TextMutiImage fromApi(ApiTextMutiImage apiTextMutiImage) {
        if (apiTextMutiImage == null) {
            return null;
        }
        List<ImageWithThumb> list = new ArrayList<>();
        List<ApiImageWithThumb> apiImageWithThumbList = apiTextMutiImage.getImages();
        // A missing or empty API image list still gives an instance with an empty list, so only a
        // null argument gives null.
        if (apiImageWithThumbList == null || apiImageWithThumbList.size() == 0) {
            return new TextMutiImage(list);
        }
        for (ApiImageWithThumb apiImageWithThumb : apiTextMutiImage.getImages()) {
            ImageWithThumb w = ImageWithThumb.fromApi(apiImageWithThumb);
            list.add(w);
        }
        return new TextMutiImage(list);
    }
}
