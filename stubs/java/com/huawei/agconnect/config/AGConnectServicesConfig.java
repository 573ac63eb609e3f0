// Stand-in for Huawei AGConnect's com.huawei.agconnect.config.AGConnectServicesConfig (not served): reads a value
// by its path ("client/app_id") from the app's assets/agconnect-services.json; null when the file or value is missing.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {

    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            JSONObject node = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1 && node != null; i++) {
                node = node.optJSONObject(keys[i]);
            }
            return node == null ? null : node.optString(keys[keys.length - 1], null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
