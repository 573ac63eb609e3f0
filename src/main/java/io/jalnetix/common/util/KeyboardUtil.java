/*
 * Detects whether the soft keyboard is on screen and measures its height by comparing the window's
 * visible display frame with the root view or display height. It also shows or hides the input
 * method through InputMethodManager and stores a measured keyboard height through PreferenceUtils.
 * listenerToSaveKeyboardHeight ties these together: on a global layout it checks
 * isInputMethodShow, and the first time that check passes it stores the result of
 * getInputMethodHeightInShow and detaches itself. The class holds no state, and the stored height
 * lives in preferences.
 */
package io.jalnetix.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * 判断键盘是否显示
     */
    public static boolean isKeyboardShow(View mRootView) {
        // The keyboard counts as shown when the root height minus the status bar exceeds the
        // visible frame height by more than 150 dip; for example, root 2000, status bar 60 and
        // frame 1100 give a diff of 840 px, which is well over the threshold.
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        Context mContext = mRootView.getContext();
        int screenHeight = mRootView.getRootView().getHeight();
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");//获取状态栏高度
        int statusBarHeight = 0;
        // getIdentifier returns 0 when no such resource exists, and the status bar height then
        // stays 0.
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }//DevicedependentStatus barheight
        int realScreenHeight = screenHeight - statusBarHeight;//Real Screen Height
        //键盘高度大于150df dip 才认为键盘显示了 if keyboard is show
        int diff = realScreenHeight - (r.bottom - r.top);
        return diff > DensityUtils.dip2px(mContext, 150.0F);
    }


    public static void showInputMethod(View editText) {
        if (editText == null)
            return;
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    public static void hideInputMethod(View mRootView) {
        if (mRootView == null)
            return;
        InputMethodManager inputManager = (InputMethodManager) mRootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from whatever view is passed, so the caller needs a view in the
        // window whose keyboard should close.
        inputManager.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }

    public static int getInputMethodHeightInShow(View view, Activity activity) {
        return getInputMethodHeight(view, activity);
    }

    private static int getInputMethodHeight(View view, Activity activity) {
        int screenHeight;
        Rect r = new Rect();
        view.getRootView().getWindowVisibleDisplayFrame(r);
        ViewGroup rootView = (ViewGroup) view.getRootView();
        // The root's first child height serves as the screen height, but if it is under half the
        // display height it is replaced by the display height; for example, display 2000 and child
        // 900 use 2000.
        screenHeight = rootView.getChildAt(0).getHeight();

        if (screenHeight < DensityUtils.getDisplayHeight(view.getContext()) / 2) {
            screenHeight = DensityUtils.getDisplayHeight(view.getContext());
        }
        // When AppUtils.isNeedBackView holds, the navigation bar height is also subtracted; for
        // example, 2000 - 1200 - 120 gives 680.
        if (AppUtils.isNeedBackView(activity)) {
            return screenHeight - r.bottom - AppUtils.getNavigationBarHeightIfRoom(activity);
        } else {
            return screenHeight - r.bottom;
        }
    }

    public static boolean isInputMethodShow(View view) {
        Rect r = new Rect();
        view.getRootView().getWindowVisibleDisplayFrame(r);
        int displayHeight = DensityUtils.getDisplayHeight(view.getContext());
        // The keyboard counts as shown only when the visible frame lost more than a third of the
        // display height; for example, a display of 1800 sets the threshold at 600.
        int keyboradMinHeight = displayHeight / 3;
        int change = displayHeight - r.height();

        return change > keyboradMinHeight;

    }

    public static void listenerToSaveKeyboardHeight(final View view, final Activity activity) {
        view.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener inside the callback records the height once. If the
                // keyboard never passes the check, the listener stays attached.
                if (KeyboardUtil.isInputMethodShow(view)) {
                    KeyboardUtil.recordKeyboardHeight(KeyboardUtil.getInputMethodHeightInShow(view, activity));
                    view.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Both height accessors only delegate to PreferenceUtils, so the value persists across calls
     * and instances.
     */
    public static int getRecordKeyboardHeight() {
        return PreferenceUtils.getRecordKeyboardHeight();
    }

    public static void recordKeyboardHeight(int height) {
        PreferenceUtils.recordKeyboardHeight(height);
    }

}
