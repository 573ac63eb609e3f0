/*
 * Asks for the runtime permissions passed in the "permissions" extra, then registers with Xiaomi
 * push and closes. On M and later, onCreate requests the whole array with request code 1 as soon
 * as one permission is missing, and registration then waits for onRequestPermissionsResult. Below
 * M, or when every permission is already held, it registers and finishes at once.
 */
package io.jalnetix.push.menu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.jalnetix.push.PushUtil;

public class PermissionActivity extends Activity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String[] permissions = getIntent().getStringArrayExtra("permissions");
      for (int i = 0; i < permissions.length; i++){
        if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(permissions, 1);
          return;
        } }
    }
    PushUtil.registerXiaomi(this);
    finish();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    if (requestCode == 1) {
      // granted becomes true if any single result is granted, not only when all of them are.
      boolean granted = false;
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          granted = true;
        } }
      if (granted) {
        Log.w("PermissionActivity", "Permissions granted:");
        PushUtil.registerXiaomi(this);
      }
      finish();
    } }
}
