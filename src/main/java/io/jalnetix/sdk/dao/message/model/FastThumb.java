/*
 * A small inline preview image made of a width, a height and raw bytes. The instance toApi and the
 * static fromApi convert in each direction. The static toApi wraps the instance method so that
 * null passes through in either direction.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiFastThumb;

/**
 * 图片的快速缩略图
 */
public class FastThumb {
    private int w;
    private int h;
    private byte[] thumb;

    public FastThumb(int w, int h, byte[] thumb) {
        this.w = w;
        this.h = h;
        this.thumb = thumb;
    }

    public byte[] getThumb() {
        return thumb;
    }

    /**
     * Needs a live instance; the static overload is the one that accepts a null thumb.
     */
    public ApiFastThumb toApi() {
        return new ApiFastThumb(w, h, thumb);
    }

    /**
     * A null input gives a null result.
     */
    public static ApiFastThumb toApi(FastThumb fastThumb) {
        if (fastThumb == null) {
            return null;
        }
        return fastThumb.toApi();
    }

    /**
     * A null input gives a null result.
     */
    public static FastThumb fromApi(ApiFastThumb apiFastThumb) {
        if (apiFastThumb == null) {
            return null;
        }
        return new FastThumb(apiFastThumb.getW(), apiFastThumb.getH(), apiFastThumb.getThumb());
    }
}
