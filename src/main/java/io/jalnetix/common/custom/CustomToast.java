/*
 * Shows toasts through one shared static Toast whose view is a newly inflated custom layout
 * holding the message. Each makeText builds a new wrapper and points the shared toast at the new
 * view and duration. Showing an older wrapper therefore shows the latest message. Gravity set by
 * any call stays on the shared toast for later messages.
 */
package io.jalnetix.common.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.jalnetix.R;

public class CustomToast {

    /**
     * Created only once, from the context passed to the first makeText, and reused by every later
     * wrapper.
     */
    private static Toast mToast;

    private CustomToast(Context context, CharSequence message, int duration) {
        View layout = LayoutInflater.from(context).inflate(R.layout.common_custom_toast, null);
        TextView toastText = layout.findViewById(R.id.tv_custom_toast);
        toastText.setText(message);
        if (mToast == null) {
            mToast = new Toast(context);
        }
        mToast.setView(layout);
        mToast.setDuration(duration);
    }

    public static CustomToast makeText(Context context, CharSequence message, int duration) {
        return new CustomToast(context, message, duration);
    }

    public static CustomToast makeText(Context context, int messageId, int duration) {
        return new CustomToast(context, context.getString(messageId), duration);
    }

    public void show() {
        mToast.show();
    }

    public void showCenter() {
        if (mToast != null) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    public void showWithGravity(int gravity, int x, int y) {
        if (mToast != null) {
            mToast.setGravity(gravity, x, y);
            mToast.show();
        }
    }

    /**
     * Despite its name, this also shows the toast at once, exactly like showWithGravity.
     */
    public void setGravity(int gravity, int x, int y) {
        if (mToast != null) {
            mToast.setGravity(gravity, x, y);
            mToast.show();
        }
    }

}
