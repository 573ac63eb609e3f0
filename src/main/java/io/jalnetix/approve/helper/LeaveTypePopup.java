/*
 * Shows the leave types as a full-width column of text rows in a focusable PopupWindow at the
 * bottom of the parent view's window. create must run before initView, which fills the layout, and
 * before show. A listener takes effect only through two steps, setListener and then apply, and
 * reset clears both. onItemClick dismisses the popup first and then maps the row's tag index to
 * one of the listener's callbacks.
 */
package io.jalnetix.approve.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.util.DensityUtils;

/**
 * The list of leave types the leave application offers, shown from the bottom of the apply
 * screen. Built once (create, initView), then before every show reset, given the listener of that
 * show and applied; a tap on a type tells the listener and closes the list.
 */
public class LeaveTypePopup {

    /**
     * One callback per LABELS entry, matched by index in onItemClick.
     */
    public interface OnLeaveTypeSelectListener {
        void onPersonalLeaveSelected();

        void onAnnualLeaveSelected();

        void onSickLeaveSelected();

        void onMaternityLeaveSelected();

        void onNursingLeaveSelected();

        void onFuneralLeaveSelected();

        void onMarriageLeaveSelected();
    }

    /**
     * The labels in the order the list shows them.
     */
    private static final int[] LABELS = {
            R.string.apply_popup_view_personal_leave,
            R.string.apply_popup_view_annual_leave,
            R.string.apply_popup_view_sick_leave,
            R.string.apply_popup_view_maternity_leave,
            R.string.apply_popup_view_nursing_leave,
            R.string.apply_popup_view_funeral_leave,
            R.string.apply_popup_view_marriage_leave
    };

    private final View parentView;
    /**
     * Taken from the parent view, so the rows are built with that view's context.
     */
    private final Context context;
    private PopupWindow popupWindow;
    private LinearLayout listLayout;
    /**
     * Held by setListener until apply makes it active. A tap before apply still goes to the older
     * listener, or to none after reset.
     */
    private OnLeaveTypeSelectListener pendingListener;
    private OnLeaveTypeSelectListener listener;

    public LeaveTypePopup(View parentView) {
        this.parentView = parentView;
        this.context = parentView.getContext();
    }

    public LeaveTypePopup create() {
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        // Full width and as tall as the rows. The true makes the popup focusable so it takes
        // input.
        popupWindow = new PopupWindow(listLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets the focusable popup close on a touch outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return this;
    }

    /**
     * One row per leave type; a row's tag is its index in LABELS.
     */
    public void initView() {
        // 14 dp of padding on every side of each row.
        int padding = DensityUtils.dip2px(context, 14.0F);
        // Rows are added in LABELS order, so the index i matches the switch cases in onItemClick.
        for (int i = 0; i < LABELS.length; i++) {
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // onItemClick switches on this index tag, so reordering LABELS also requires the
            // switch cases to be reordered to match.
            item.setTag(i);
            item.setOnClickListener(this::onItemClick);
            listLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Drops the listener of the previous show.
     */
    public LeaveTypePopup reset() {
        pendingListener = null;
        listener = null;
        return this;
    }

    public LeaveTypePopup setListener(OnLeaveTypeSelectListener listener) {
        this.pendingListener = listener;
        return this;
    }

    public void apply() {
        // Until this runs, taps go to the listener of the previous apply, or to none after reset.
        this.listener = pendingListener;
    }

    public void show() {
        // Offsets of 0 place the popup flush with the bottom of the window that holds parentView.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void onItemClick(View view) {
        // Dismissed before the callback, so the list closes even when no listener is set.
        popupWindow.dismiss();
        if (listener == null) {
            return;
        }
        switch ((int) view.getTag()) {
            case 0:
                listener.onPersonalLeaveSelected();
                break;
            case 1:
                listener.onAnnualLeaveSelected();
                break;
            case 2:
                listener.onSickLeaveSelected();
                break;
            case 3:
                listener.onMaternityLeaveSelected();
                break;
            case 4:
                listener.onNursingLeaveSelected();
                break;
            case 5:
                listener.onFuneralLeaveSelected();
                break;
            // Index 6, the last entry of LABELS, lands here, as would any other value.
            default:
                listener.onMarriageLeaveSelected();
                break;
        }
    }
}
