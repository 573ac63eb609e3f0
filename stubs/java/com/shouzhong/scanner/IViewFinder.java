// Stand-in for the Scanner library's com.shouzhong.scanner.IViewFinder (com.github.shouzhong:Scanner, not served):
// the overlay a ScannerView shows, with the frame area where codes are read.
package com.shouzhong.scanner;

import android.graphics.Rect;

public interface IViewFinder {

    Rect getFramingRect();
}
