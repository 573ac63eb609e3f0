// Stand-in for the Scanner library's com.shouzhong.scanner.ScannerView (com.github.shouzhong:Scanner, not served):
// the camera is a device, so this is a plain frame that shows the view finder and reports a Result to the
// callback only when one is handed to it (onResult), while resumed.
package com.shouzhong.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {

    private Callback callback;
    private boolean resumed;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The decoders and focus handling work on camera frames; there are none here.
     */
    public void setEnableZXing(boolean enable) {
    }

    public void setShouldAdjustFocusArea(boolean adjust) {
    }

    public void setViewFinder(IViewFinder viewFinder) {
        removeAllViews();
        if (viewFinder instanceof View) {
            addView((View) viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only marks the view resumed: unlike the library's ScannerView, which starts the camera here,
     * nothing is opened, and results come only through onResult.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * Where the camera's decoder would report: hands the result to the callback.
     */
    public void onResult(Result result) {
        if (resumed && callback != null) {
            callback.result(result);
        }
    }
}
