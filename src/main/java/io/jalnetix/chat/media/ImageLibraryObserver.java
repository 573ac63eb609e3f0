/*
 * Watches content changes and calls an optional listener when the text of the changed Uri contains
 * "images". The Handler given to the constructor is passed to ContentObserver. The two-argument
 * onChange logs every Uri before this filtering.
 */
package io.jalnetix.chat.media;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import io.jalnetix.common.util.Logger;

public class ImageLibraryObserver extends ContentObserver {

    private ImageChangeListener listener;

    public ImageLibraryObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        Logger.e("图库有改变：" + "Uri = " + uri);

        // Only image changes are passed on to the listener
        if(uri.toString().contains("images")){
            // The listener is optional; until setListener is called, changes are only logged.
            if(null != listener){
                listener.onChange();
            }
        }
    }

    public void setListener(ImageChangeListener listener){
        this.listener = listener;
    }

    public interface ImageChangeListener {
        void onChange();
    }

}
