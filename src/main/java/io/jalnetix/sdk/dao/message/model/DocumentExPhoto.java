/*
 * Holds a photo document's width and height, fixed at construction. fromApi copies both from the
 * API form and reads its argument unchecked, so the argument must not be null.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiDocumentExPhoto;

/**
 * 图片文件的宽高
 */
public class DocumentExPhoto {
    private int w;
    private int h;

    public DocumentExPhoto(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public static DocumentExPhoto fromApi(ApiDocumentExPhoto apiDocumentExPhoto) {
        return new DocumentExPhoto(apiDocumentExPhoto.getW(), apiDocumentExPhoto.getH());
    }
}
