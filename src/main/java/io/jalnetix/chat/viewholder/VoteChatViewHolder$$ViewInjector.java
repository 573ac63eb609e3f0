/*
 * ButterKnife injector for VoteChatViewHolder. inject binds a time text, a circular portrait
 * image, a chat-user text, a bubble text and a sending progress bar from their vote-prefixed ids;
 * reset clears the same five fields. Lookups run against whatever source the Finder is given.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import io.jalnetix.R;

public class VoteChatViewHolder$$ViewInjector<T extends VoteChatViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.timeTextView = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.voteTimeTextView, "field 'timeTextView'"), R.id.voteTimeTextView, "field 'timeTextView'");
        // castView requires the view at voteCircleImageViewPortrait to be a CircleImageView; a
        // plain ImageView there throws.
        target.circleImageViewPortrait = finder.<CircleImageView>castView((View) finder.findRequiredView(source, R.id.voteCircleImageViewPortrait, "field 'circleImageViewPortrait'"), R.id.voteCircleImageViewPortrait, "field 'circleImageViewPortrait'");
        target.chatUserTextView = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.voteChatUserTextView, "field 'chatUserTextView'"), R.id.voteChatUserTextView, "field 'chatUserTextView'");
        target.bubbleTextView = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.voteBubbleTextView, "field 'bubbleTextView'"), R.id.voteBubbleTextView, "field 'bubbleTextView'");
        // Every lookup is required, so a layout missing any of the five ids fails at the first
        // missing one, with its field name in the message.
        target.sendingProgressBar = finder.<ProgressBar>castView((View) finder.findRequiredView(source, R.id.voteSendingProgressBar, "field 'sendingProgressBar'"), R.id.voteSendingProgressBar, "field 'sendingProgressBar'");
    }

    @Override
    public void reset(T target) {
        target.timeTextView = null;
        target.circleImageViewPortrait = null;
        target.chatUserTextView = null;
        target.bubbleTextView = null;
        target.sendingProgressBar = null;
    }
}
