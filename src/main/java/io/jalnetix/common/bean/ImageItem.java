package io.jalnetix.common.bean;

import java.io.Serializable;

/**
 * One picture of an ImageBucket (an album). Nothing reads its contents yet.
 */
public class ImageItem implements Serializable {
}
