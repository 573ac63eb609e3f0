/*
 * Serializable holder of a named image list plus a separately kept count.
 */
package io.jalnetix.common.bean;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
