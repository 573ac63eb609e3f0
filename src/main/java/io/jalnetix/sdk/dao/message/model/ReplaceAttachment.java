/*
 * Links one place in a rich-text message, by index and content id, to at most one image, and
 * converts that link between the local model and the API types. fromApi keeps only the first image
 * of a multi-image attachment and uses ImageWithThumb.NULL for anything else. toApi wraps the
 * image back into a multi-image payload holding one element or none. The static hasPicture and
 * allPicExist checks walk the attachment list of a Message.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.dao.file.ImageLocation;
import io.jalnetix.sdk.data.ApiImageWithThumb;
import io.jalnetix.sdk.data.ApiReplaceAttachment;
import io.jalnetix.sdk.data.ApiTextMessageEx;
import io.jalnetix.sdk.data.ApiTextMutiImage;

import java.util.List;

/**
 * 富文本消息的搜索索引与附件列表中的附件的关系类
 */
public class ReplaceAttachment {
    /**
     * Shared placeholder with every field null; setters called on it affect every holder.
     */
    public static final ReplaceAttachment NULL = new ReplaceAttachment();
    private int index;
    private String contentId;
    private TextReplaceType textReplaceType;
    private ImageWithThumb imageWithThumb;
    private String fullPath;


    /**
     * Never returns null and never leaves imageWithThumb null. A non-image attachment, a null
     * conversion result or an empty image list all yield ImageWithThumb.NULL. For an attachment
     * carrying three images, only the first is kept. fullPath is not set here.
     */
    public static ReplaceAttachment fromApi(ApiReplaceAttachment apiReplaceAttachment) {
        ReplaceAttachment replaceAttachment = new ReplaceAttachment();
        replaceAttachment.setIndex(apiReplaceAttachment.getIndex());
        replaceAttachment.setContentId(apiReplaceAttachment.getId());
        replaceAttachment.setTextReplaceType(TextReplaceType.fromApi(apiReplaceAttachment.getRType()));
        ApiTextMessageEx apiTextMessageEx = apiReplaceAttachment.getAttachment();

        if (apiTextMessageEx instanceof ApiTextMutiImage) {
            ApiTextMutiImage apiTextMutiImage = (ApiTextMutiImage) apiTextMessageEx;
            if (TextMutiImage.fromApi(apiTextMutiImage) == null) {
                replaceAttachment.setImageWithThumb(ImageWithThumb.NULL);
            } else {
                java.util.List<ImageWithThumb> imageWithThumbList = TextMutiImage.fromApi(apiTextMutiImage).getImageWithThumbs();
                if (imageWithThumbList.size() == 0) {
                    replaceAttachment.setImageWithThumb(ImageWithThumb.NULL);
                } else {
                    ImageWithThumb imageWithThumb = imageWithThumbList.get(0);
                    replaceAttachment.setImageWithThumb(imageWithThumb);
                }
            }
        } else {
            replaceAttachment.setImageWithThumb(ImageWithThumb.NULL);
        }


        return replaceAttachment;
    }

    /**
     * The NULL placeholder and a null image both produce an empty image list rather than a null
     * payload, so the API object always carries an attachment.
     */
    public static ApiReplaceAttachment toApi(ReplaceAttachment replaceAttachment) {

        ApiImageWithThumb apiImageWithThumb = null;

        ImageWithThumb imageWithThumb = replaceAttachment.getImageWithThumb();
        if (imageWithThumb != null && imageWithThumb != ImageWithThumb.NULL) {
            apiImageWithThumb = new ApiImageWithThumb(
                    imageWithThumb.getImageId(),
                    ImageLocation.toApi(imageWithThumb.getImageLocation()),
                    FastThumb.toApi(imageWithThumb.getFastThumb()));
        }


        ApiTextMutiImage apiImageAtt = null;
        if (apiImageWithThumb != null) {
            java.util.List<ApiImageWithThumb> apiImageWithThumbs = new java.util.ArrayList<ApiImageWithThumb>();
            apiImageWithThumbs.add(apiImageWithThumb);
            apiImageAtt = new ApiTextMutiImage(apiImageWithThumbs);
        } else {
            apiImageAtt = new ApiTextMutiImage(new java.util.ArrayList<ApiImageWithThumb>());
        }
        String operateId = replaceAttachment.getContentId();
        // If contentId and fullPath are both null, the API object gets a null id.
        if (operateId == null && replaceAttachment.getFullPath() != null) {
            //没有内容ID时使用本地路径
            operateId = replaceAttachment.getFullPath();
        }
        return new ApiReplaceAttachment(
                replaceAttachment.getIndex(),
                operateId,
                TextReplaceType.toApi(replaceAttachment.getTextReplaceType()),
                apiImageAtt);
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public TextReplaceType getTextReplaceType() {
        return textReplaceType;
    }

    public void setTextReplaceType(TextReplaceType textReplaceType) {
        this.textReplaceType = textReplaceType;
    }

    public ImageWithThumb getImageWithThumb() {
        return imageWithThumb;
    }

    public void setImageWithThumb(ImageWithThumb imageWithThumb) {
        this.imageWithThumb = imageWithThumb;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }


    /**
     * Returns true as soon as any attachment has a non-null imageWithThumb or a fullPath. A
     * message with no attachment container, or with an empty list, gives false.
     */
    public static boolean hasPicture(Message message) {
        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();

        if (replacedAttachments == null) {
            return false;
        }

        List<ReplaceAttachment> replaceAttachmentList = replacedAttachments.getReplaceAttachmentList();

        for (ReplaceAttachment replaceAttachment : replaceAttachmentList) {
            if (replaceAttachment.getImageWithThumb() != null || replaceAttachment.getFullPath() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports false when any attachment's image file location has file state 5, and true
     * otherwise. It is also true when the message has no attachment container or the list is
     * empty. Attachments whose image, location or file location is missing are passed over by the
     * null checks rather than failing.
     */
    public static boolean allPicExist(Message message) {
        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();

        if (replacedAttachments == null) {
            return true;
        }

        List<ReplaceAttachment> replaceAttachmentList = replacedAttachments.getReplaceAttachmentList();

        for (ReplaceAttachment replaceAttachment : replaceAttachmentList) {
            if (replaceAttachment.getImageWithThumb() != null && replaceAttachment.getImageWithThumb().getImageLocation() != null &&
                    replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation() != null &&
                    replaceAttachment.getImageWithThumb().getImageLocation().getFileLocation().getFileState() == 5) {
                return false;
            }
        }
        return true;
    }
}
