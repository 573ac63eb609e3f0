/*
 * Holds an application Context in a static field; getConText returns null until init stores one,
 * since onCreate never sets it.
 */
package io.jalnetix.retrofitsdk;

import android.app.Application;
import android.content.Context;

public class RetrofitApplication extends Application {
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
    }
    public static Context getConText(){
        return appContext;
    }
    public static void init(Context context){
        appContext=context;
    }
}
