/*
 * ButterKnife injector for LocalFileParentViewHolder. It binds a group container, an expand icon
 * and a recent-time text view by id; reset clears all three.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class LocalFileParentViewHolder$$ViewInjector<T extends LocalFileParentViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: a missing id, or a view of another type, throws with the quoted
        // field name instead of leaving the field null.
        target.chatLocalFileGroupLl = finder.<ViewGroup>castView((View) finder.findRequiredView(source, R.id.chatLocalFileGroupLl, "field 'chatLocalFileGroupLl'"), R.id.chatLocalFileGroupLl, "field 'chatLocalFileGroupLl'");
        target.chatLocalFileExpandIv = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.chatLocalFileExpandIv, "field 'chatLocalFileExpandIv'"), R.id.chatLocalFileExpandIv, "field 'chatLocalFileExpandIv'");
        target.chatLocalFileRecentTimeTv = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.chatLocalFileRecentTimeTv, "field 'chatLocalFileRecentTimeTv'"), R.id.chatLocalFileRecentTimeTv, "field 'chatLocalFileRecentTimeTv'");
    }

    /**
     * Run through ButterKnife.reset to drop the view references; afterwards the three fields are
     * null and must not be used.
     */
    @Override
    public void reset(T target) {
        target.chatLocalFileGroupLl = null;
        target.chatLocalFileExpandIv = null;
        target.chatLocalFileRecentTimeTv = null;
    }
}
