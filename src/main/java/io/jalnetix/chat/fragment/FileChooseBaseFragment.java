/*
 * Holds the shared state and messages of the local file choosing pages. The host pushes items
 * through updateFileItems and running totals through setSelectedState. A subclass checks these
 * totals and maxSelectCount before accepting a tick, and shows showCountLimitMessage or
 * showSizeLimitMessage when it refuses one.
 */
package io.jalnetix.chat.fragment;

import android.view.View;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.fragment.BaseFragment;

import java.util.List;

/**
 * Base of the local file pages. It holds the selection totals the host keeps up to date and the
 * limits a new tick is checked against; a subclass decides shouldCheck before a box is flipped.
 */
public abstract class FileChooseBaseFragment extends BaseFragment {

    /**
     * At most this many files can be ticked at once.
     */
    protected int maxSelectCount = 9;

    /**
     * Whether the tick being made is allowed; read by the check listener the flip fires.
     */
    protected boolean shouldCheck = true;

    /**
     * Summed size in bytes and number of the files ticked so far, on every page of the host.
     */
    protected long selectedSize;
    protected int selectedCount;

    /**
     * Binds the page's views from the inflated root.
     */
    protected void addCustomView(View rootView) {
        // The view binding is done by the inherited BaseFragment.inject.
        inject(rootView);
    }

    /**
     * Called by the host once the files of this page are loaded.
     */
    public abstract void updateFileItems(List<RecentFileItem> fileItems);

    /**
     * The host reports the totals after every accepted change.
     */
    public void setSelectedState(long selectedSize, int selectedCount) {
        // Both totals are replaced rather than added to, so the host must pass the totals across
        // all of its pages.
        this.selectedSize = selectedSize;
        this.selectedCount = selectedCount;
    }

    protected void showSizeLimitMessage() {
        CustomToast.makeText(getActivity(), getString(R.string.chat_local_file_choose_size_limit), Toast.LENGTH_SHORT).show();
    }

    protected void showCountLimitMessage() {
        // maxSelectCount is the format argument, so the message shows the current limit, for
        // example 9.
        CustomToast.makeText(getActivity(), getString(R.string.chat_local_file_choose_count_limit, maxSelectCount), Toast.LENGTH_SHORT).show();
    }
}
