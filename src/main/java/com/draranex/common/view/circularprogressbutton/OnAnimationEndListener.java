/*
 * Package-private callback type with one no-argument method, onAnimationEnd, for signalling that
 * an animation has finished.
 */
package com.draranex.common.view.circularprogressbutton;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
