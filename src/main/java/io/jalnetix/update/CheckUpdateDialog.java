/*
 * Shows an update prompt that the user cannot cancel, with the new version name, a changelog, a
 * start button and two progress indicators. Callers must set the update info before the view is
 * created, because the text is read only in onCreateView. Tapping start calls
 * UpdateCallback.updateStart once and shows a spinner. The caller then feeds updateProgress, which
 * switches to a numeric bar above 0 and reports updateComplete at 100, or calls showUpdateFailed
 * to re-arm the button. isUpdating acts as the single-start guard across these calls.
 */
package io.jalnetix.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;

import io.jalnetix.R;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.core.log.Logger2;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CheckUpdateDialog extends AppCompatDialogFragment {

    public interface UpdateCallback {
        void updateStart();
        void updateComplete();
    }

    TextView updateNewVersionTV;
    TextView updateContentTV;
    TextView startUpdateBtnTv;
    MaterialProgressBar updateLoadingView;
    NumberProgressBar updateProgressBar;

    private String versionName;
    private String updateContent;

    private Context context;

    private UpdateCallback updateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set on the first start tap and cleared only by showUpdateFailed.
     */
    private boolean isUpdating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_dialog_layout, container, false);
        Dialog dialog = getDialog();
        context = getContext();

        // Without a dialog the views are never bound, so the state and progress methods must not
        // be called in that case.
        if (dialog == null) {
            Logger2.info("CheckUpdateDialog", "onCreateView dialog == null");
            return view;
        }
        Logger2.info("CheckUpdateDialog", "onCreateView");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.inject(this, view);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Consuming the back key, together with setCancelable(false), keeps the dialog open until
        // code dismisses it.
        dialog.setOnKeyListener(CheckUpdateDialog::isBackKeyEvent);

        refreshUpdateLog();
        showStartState();
        return view;
    }

    private void showStartState() {
        startUpdateBtnTv.setVisibility(View.VISIBLE);
        updateLoadingView.setVisibility(View.GONE);
        updateProgressBar.setVisibility(View.GONE);
    }

    public void setUpdateInfo(String versionName, String updateContent) {
        this.versionName = versionName;
        this.updateContent = updateContent;
    }

    private void showLoadingState() {
        startUpdateBtnTv.setVisibility(View.INVISIBLE);
        updateLoadingView.setVisibility(View.VISIBLE);
        updateProgressBar.setVisibility(View.GONE);
    }

    /**
     * Turns the button into a plain text label by clearing its background and coloring the text.
     * Resetting isUpdating lets the next tap call updateStart again.
     */
    public void showUpdateFailed() {
        startUpdateBtnTv.setText(context.getString(R.string.check_update_dialog_update_fail));
        startUpdateBtnTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color_app));
        startUpdateBtnTv.setBackgroundResource(0);
        startUpdateBtnTv.setVisibility(View.VISIBLE);
        updateLoadingView.setVisibility(View.GONE);
        updateProgressBar.setVisibility(View.GONE);
        updateProgressBar.setProgress(0);
        isUpdating = false;
    }

    /**
     * Example: a value of 0 or below shows the spinner, and 45 shows the bar at 45. With a
     * listener set, 100 only calls updateComplete and leaves the views unchanged. With no
     * listener, 100 falls through and shows a full bar.
     */
    public void updateProgress(int progress) {
        Logger2.info("CheckUpdate", "当前进度 = " + progress);
        if (progress >= 100 && updateListener != null) {
            updateListener.updateComplete();
            return;
        }
        if (progress <= 0) {
            updateLoadingView.setVisibility(View.VISIBLE);
            updateProgressBar.setVisibility(View.GONE);
        } else {
            updateLoadingView.setVisibility(View.GONE);
            updateProgressBar.setVisibility(View.VISIBLE);
            updateProgressBar.setProgress(progress);
        }
    }

    /**
     * A blank version or changelog leaves the layout's own text in place.
     */
    private void refreshUpdateLog() {
        Logger2.info("setUpdateLog", versionName + ": " + updateContent);
        if (StringUtils.hasText(versionName)) {
            updateNewVersionTV.setText(context.getString(R.string.check_update_dialog_new_version_name, versionName));
        }

        if (StringUtils.hasText(updateContent)) {
            updateContentTV.setText(updateContent);
        }
    }

    public void onViewClicked() {

        if (isUpdating) {
            return;
        }

        if (updateListener != null) {
            updateListener.updateStart();
        }
        isUpdating = true;
        showLoadingState();
    }

    public void setUpdateListener(UpdateCallback updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Returns true for every back key event, down and up alike, which marks it as handled; other
     * keys pass through.
     */
    private static boolean isBackKeyEvent(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }
}
