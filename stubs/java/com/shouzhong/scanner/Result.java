// Stand-in for the Scanner library's com.shouzhong.scanner.Result (com.github.shouzhong:Scanner, not served): one
// decoded code, its type (0 a QR code) and its text. Made only by a test or a run that hands it to ScannerView.
package com.shouzhong.scanner;

public class Result {

    public int type;
    public String data;

    @Override
    public String toString() {
        return "Result{type=" + type + ", data=" + data + "}";
    }
}
