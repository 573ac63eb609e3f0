/*
 * Asynchronous photo source; each method reports a list of RecentFileItem to its Callback.
 */
package io.jalnetix.chat.filesource;

import io.jalnetix.common.bean.RecentFileItem;

import java.util.List;

public interface PhotoLoader {
     void loadPictures(Callback<List<RecentFileItem>> callback);

     void loadRecentPhotos(Callback<List<RecentFileItem>> callback);

}
