/*
 * Records a button's progress and enabled flag for later comparison. The enabled flag is read only
 * in the constructor. Progress can be refreshed with saveProgress. checkState compares the live
 * button with these saved values and, on a mismatch, re-applies the button's own current value.
 */
package com.draranex.common.view.circularprogressbutton;

class StateManager {
    private int mProgress;
    private boolean mIsEnabled;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Progress is compared first. The enabled flag is re-applied only when progress matches the
     * saved value.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}
