/*
 * Plain container of five public view fields that the matching injector assigns and resets. The
 * only constructor is protected and passes a null item view, type 0 and null listeners to the
 * parent.
 */
package io.jalnetix.chat.viewholder;

import android.widget.ProgressBar;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.jalnetix.common.adapter.AdvancedRecyclerViewHoler;

public class VoteChatViewHolder extends AdvancedRecyclerViewHoler {

    public TextView timeTextView;
    public CircleImageView circleImageViewPortrait;
    public TextView chatUserTextView;
    public TextView bubbleTextView;
    public ProgressBar sendingProgressBar;

    protected VoteChatViewHolder() {
        super(null, 0, null, null, null);
    }

}
