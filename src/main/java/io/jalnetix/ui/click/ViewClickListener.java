/*
 * Forwards each click on a view to ClickCallback with the position fixed at construction, so a
 * listener built with position 3 calls onItemClick(3, v); a null callback throws on the first
 * click.
 */
package io.jalnetix.ui.click;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {

    final ClickCallback callback;
    final int position;

    public ViewClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ClickCallback {
        void onItemClick(int position, View view);
    }
}
