/*
 * Shows a title-less dialog where the user confirms a share and types an optional reason. A caller
 * sets the title and app name through setShareInfo, sets the two listeners, and calls show. After
 * the views are bound, the content is filled in and the keyboard is raised. Cancel notifies the
 * first listener and closes the dialog. Confirm passes the typed text to the second listener and
 * leaves the dialog open, so the caller closes it through clearAndDismiss once it is done.
 */
package io.jalnetix.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.common.custom.BarEditText;
import io.jalnetix.common.util.KeyboardUtil;
import io.jalnetix.common.util.StringUtils;

public class ShareInputPopupView extends AppCompatDialogFragment {

    /**
     * Read only in refreshContent, so setShareInfo must be called before the view is created for
     * the values to appear.
     */
    private String title;
    private String appName;

    TextView shareTitleTV;
    TextView shareAppNameTV;
    BarEditText shareReasonBET;
    TextView shareSureBtn;
    CircularProgressView loadingView;
    TextView shareCancelBtn;

    private FirstClickListener firstClickListener;
    private SecondClickListener secondClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.share_input_popup_view_layout,container);
        // Removes the dialog's title bar; getDialog() is non-null here only when the fragment is
        // shown as a dialog, which show guarantees.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Binding must come before refreshContent, which writes to the injected fields.
        ButterKnife.inject(this,rootView);
        refreshContent();
        return rootView;
    }

    private void refreshContent() {
        this.shareTitleTV.setText(this.title);
        // A null or blank app name hides the app-name line entirely instead of showing an empty
        // row.
        if (StringUtils.hasText(appName)) {
            this.shareAppNameTV.setVisibility(View.VISIBLE);
            this.shareAppNameTV.setText(this.appName);
        } else {
            this.shareAppNameTV.setVisibility(View.GONE);
        }
        // Waits 200 ms so the keyboard request is made once the dialog's window is up, not while
        // it is still being attached.
        shareReasonBET.postDelayed(() -> showKeyboard(), 200);
    }

    private void showKeyboard() {
        shareReasonBET.findFocus();
        KeyboardUtil.showInputMethod(shareReasonBET);
    }

    public ShareInputPopupView setShareInfo(String title, String appName) {
        this.title = title;
        this.appName = appName;
        return this;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shareCancelBtn:
                if (null != this.firstClickListener) {
                    this.firstClickListener.onClickFirst();
                }
                this.dismiss();
                break;
            // Unlike cancel, confirm does not dismiss, so the dialog stays visible (for example
            // while loadingView spins) until the caller acts.
            case R.id.shareSureBtn:
                if (null != this.secondClickListener) {
                    this.secondClickListener.onClickSecond(shareReasonBET.getStringText());
                }
                break;
        }
    }


    public void setFirstClickListener(FirstClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
    }

    public void setSecondClickListener(SecondClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
    }

    /**
     * Empties the reason field before closing so the next use of this instance starts with no
     * leftover text.
     */
    public void clearAndDismiss() {
        this.shareReasonBET.setText("");
        this.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw, at the cost of the dialog possibly not being restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public interface SecondClickListener {
        void onClickSecond(String reason);
    }

    public interface FirstClickListener {
        void onClickFirst();
    }
}
