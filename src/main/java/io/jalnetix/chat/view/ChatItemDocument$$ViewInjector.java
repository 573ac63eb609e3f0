/*
 * Binds the seven view fields of a ChatItemDocument to the views found by id in a source, and
 * clears them again. inject looks up each id with the Finder's findRequiredView and casts the
 * result with castView to the field's type. Both calls get a field description that appears in
 * their error reports. reset sets the same seven fields back to null, so the target no longer
 * holds references to those views.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

/**
 * Generic over T, so one injector serves ChatItemDocument and any subclass. It writes the fields
 * directly, which works because they are public.
 */
public class ChatItemDocument$$ViewInjector<T extends ChatItemDocument> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Every id is required. findRequiredView fails with the given field description if the id
        // is missing, and castView checks the found view against the field's declared type before
        // the assignment.
        target.chatDocumentItemTypeIconIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.chatDocumentItemTypeIconIv, "field 'chatDocumentItemTypeIconIv'"), R.id.chatDocumentItemTypeIconIv, "field 'chatDocumentItemTypeIconIv'");
        target.chatDocumentItemFileNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatDocumentItemFileNameTv, "field 'chatDocumentItemFileNameTv'"), R.id.chatDocumentItemFileNameTv, "field 'chatDocumentItemFileNameTv'");
        target.chatDocumentItemFileSizeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatDocumentItemFileSizeTv, "field 'chatDocumentItemFileSizeTv'"), R.id.chatDocumentItemFileSizeTv, "field 'chatDocumentItemFileSizeTv'");
        target.chatDocumentItemFileStatusTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatDocumentItemFileStatusTv, "field 'chatDocumentItemFileStatusTv'"), R.id.chatDocumentItemFileStatusTv, "field 'chatDocumentItemFileStatusTv'");
        target.chatDocumentItemFileStatusIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.chatDocumentItemFileStatusIv, "field 'chatDocumentItemFileStatusIv'"), R.id.chatDocumentItemFileStatusIv, "field 'chatDocumentItemFileStatusIv'");
        target.chatDocumentItemFileStatusRpb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.chatDocumentItemFileStatusRpb, "field 'chatDocumentItemFileStatusRpb'"), R.id.chatDocumentItemFileStatusRpb, "field 'chatDocumentItemFileStatusRpb'");
        target.chatItemDocumentRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatItemDocumentRl, "field 'chatItemDocumentRl'"), R.id.chatItemDocumentRl, "field 'chatItemDocumentRl'");
    }

    @Override
    public void reset(T target) {
        // These lines match the fields assigned in inject one for one, so a field added there
        // needs a matching null here.
        target.chatDocumentItemTypeIconIv = null;
        target.chatDocumentItemFileNameTv = null;
        target.chatDocumentItemFileSizeTv = null;
        target.chatDocumentItemFileStatusTv = null;
        target.chatDocumentItemFileStatusIv = null;
        target.chatDocumentItemFileStatusRpb = null;
        target.chatItemDocumentRl = null;
    }
}
