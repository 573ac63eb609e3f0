// Stand-in for an AGConnect-core internal type under its shrunk name (the SDK is not served): a reader of config
// values by key with a default, implemented by the SDK copy com.huawei.agconnect.a.a.f.
package com.huawei.agconnect.a.a;

interface b_2 {

    String a(String key, String defaultValue);
}
