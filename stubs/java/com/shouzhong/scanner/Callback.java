// Stand-in for the Scanner library's com.shouzhong.scanner.Callback (com.github.shouzhong:Scanner, not served):
// receives each Result the ScannerView reports.
package com.shouzhong.scanner;

public interface Callback {

    void result(Result result);
}
