/*
 * Logs uncaught exceptions to a file before passing them on. init stores the context, saves the
 * current default handler and installs the singleton in its place. On a crash, the exception is
 * appended to the logs file along with the current network type, and then the saved handler
 * receives it.
 */
package io.jalnetix.common.handler;

import android.content.Context;
import android.util.Log;

import com.b.b.LogUtil;

import io.jalnetix.common.util.ErrorLogBuilder;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.sdk.core.log.NetworkUtils2;

import java.io.FileWriter;
import java.io.PrintWriter;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{
    /**
     * Built once in the static block, so every getInstance call returns the same handler.
     */
    private static AppUncaughtExceptionHandler INSTANCE;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context context;

    static {
        INSTANCE = new AppUncaughtExceptionHandler();
    }

    private AppUncaughtExceptionHandler(){

    }

    public static AppUncaughtExceptionHandler getInstance(){
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only a null throwable makes this false; otherwise it is true even when writing the log
        // failed.
        boolean isHandler = handleUncaughtException(e);
        if(!isHandler && null != mDefaultHandler) {
            mDefaultHandler.uncaughtException(t, e);
            return;
        }
        try {
            mDefaultHandler.uncaughtException(t, e);
            // Waits three seconds after the saved handler returns.
            Thread.sleep(3000L);
        } catch (InterruptedException error) {
            LogUtil.log("AppUncaughtExceptionHandler", "error : ", error);
        }
    }

    private boolean handleUncaughtException(Throwable ex) {
        if(null == ex) {
            return false;
        }
        try{
            // Opened in append mode, so each crash adds an entry after the earlier ones.
            FileWriter fw = new FileWriter(FileUtils.getLogsFile(), true);
            PrintWriter pw = new PrintWriter(fw);
            pw.println(ErrorLogBuilder.buildErrorLog(context, "", NetworkUtils2.getNetworkType().name(), ex));
            pw.println();
            pw.close();
        }catch(Exception error){
            Log.e(AppUncaughtExceptionHandler.class.getCanonicalName(), "记录异常日志时出现错误！", error);
        }
        return true;
    }

}
