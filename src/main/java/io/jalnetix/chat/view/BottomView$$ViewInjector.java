/*
 * Connects a BottomView to the views of its inflated layout: inject looks up each required id
 * through the finder, casts the found view to the type of the matching target field and stores it,
 * and reset nulls those same fields. The only listener wired here is on the vote entry, whose
 * clicks go to the target's onClickVoteTv. Because target fields are written directly, they must
 * stay non-private and keep types that match the layout's views, and inject must run after the
 * layout has been inflated into the source.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.chat.custom.DiffuseCircleView;
import io.jalnetix.common.custom.BarEditText;

/**
 * Generic in T so the same injector serves BottomView and any subclass; every assignment goes
 * through the target's package-visible fields, which is why this class sits in the same package.
 */
public class BottomView$$ViewInjector<T extends BottomView> implements ButterKnife.Injector<T> {
    
    /**
     * Each line is a lookup by id followed by a cast; the quoted text names the field for the
     * finder's error message if an id is absent or has the wrong view type, so a renamed layout id
     * fails here at construction instead of surfacing later as a null field.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.iconLayout = finder.castView((View) finder.findRequiredView(source, R.id.chat_inputbar_icon_layout, "field 'iconLayout'"), R.id.chat_inputbar_icon_layout, "field 'iconLayout'");
        target.chatEditText = finder.castView((View) finder.findRequiredView(source, R.id.et_message, "field 'chatEditText'"), R.id.et_message, "field 'chatEditText'");
        target.btnSend = finder.castView((View) finder.findRequiredView(source, R.id.chat_message_send_btn, "field 'btnSend'"), R.id.chat_message_send_btn, "field 'btnSend'");
        target.bottomFunctionView = finder.castView((View) finder.findRequiredView(source, R.id.bottomFunctionView, "field 'bottomFunctionView'"), R.id.bottomFunctionView, "field 'bottomFunctionView'");
        target.inputParentLL = finder.castView((View) finder.findRequiredView(source, R.id.inputParentLL, "field 'inputParentLL'"), R.id.inputParentLL, "field 'inputParentLL'");
        target.photoParentRL = finder.castView((View) finder.findRequiredView(source, R.id.photoLayout, "field 'photoParentRL'"), R.id.photoLayout, "field 'photoParentRL'");
        target.bottomViewPhotoRV = finder.castView((View) finder.findRequiredView(source, R.id.bottomViewPhotoRV, "field 'bottomViewPhotoRV'"), R.id.bottomViewPhotoRV, "field 'bottomViewPhotoRV'");
        target.photoSendPicBtn = finder.castView((View) finder.findRequiredView(source, R.id.photoSendPicBtn, "field 'photoSendPicBtn'"), R.id.photoSendPicBtn, "field 'photoSendPicBtn'");
        target.photoAlbumTV = finder.castView((View) finder.findRequiredView(source, R.id.photoAlbumTV, "field 'photoAlbumTV'"), R.id.photoAlbumTV, "field 'photoAlbumTV'");
        target.photoSelectedTV = finder.castView((View) finder.findRequiredView(source, R.id.photoSelectedTV, "field 'photoSelectedTV'"), R.id.photoSelectedTV, "field 'photoSelectedTV'");
        target.recordHintLayout = finder.castView((View) finder.findRequiredView(source, R.id.record_hint_layout, "field 'recordHintLayout'"), R.id.record_hint_layout, "field 'recordHintLayout'");
        target.iVRecords = finder.castView((View) finder.findRequiredView(source, R.id.iv_message, "field 'iVRecords'"), R.id.iv_message, "field 'iVRecords'");
        target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.faceGroupView = finder.castView((View) finder.findRequiredView(source, R.id.faceGroupView, "field 'faceGroupView'"), R.id.faceGroupView, "field 'faceGroupView'");
        // The vote entry is looked up once into a local so the same view can be stored in the
        // field and also receive the click listener; its description names the method too, since a
        // missing id breaks both.
        View view;
        view = (View) finder.findRequiredView(source, R.id.createVoteTv, "field 'createVoteTv' and method 'onClickVoteTv'");
        target.createVoteTv = finder.castView(view, R.id.createVoteTv, "field 'createVoteTv'");
        // Clicks pass through doClick of the debouncing listener, which collapses rapid repeat
        // taps before onClickVoteTv runs on the captured target.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            
            public void doClick(android.view.View view) {
                target.onClickVoteTv();
            }
        });
        target.moreIconsLl = finder.castView((View) finder.findRequiredView(source, R.id.moreIconsLl, "field 'moreIconsLl'"), R.id.moreIconsLl, "field 'moreIconsLl'");
        target.bottomViewLl = finder.castView((View) finder.findRequiredView(source, R.id.bottomViewLl, "field 'bottomViewLl'"), R.id.bottomViewLl, "field 'bottomViewLl'");
        target.fileItemTv = finder.castView((View) finder.findRequiredView(source, R.id.fileItemTv, "field 'fileItemTv'"), R.id.fileItemTv, "field 'fileItemTv'");
        target.redEnvelopItemIV = finder.castView((View) finder.findRequiredView(source, R.id.redEnvelopeItemTv, "field 'redEnvelopItemIV'"), R.id.redEnvelopeItemTv, "field 'redEnvelopItemIV'");
        target.bottomQuoteMessageTV = finder.castView((View) finder.findRequiredView(source, R.id.bottomQuoteMessageTV, "field 'bottomQuoteMessageTV'"), R.id.bottomQuoteMessageTV, "field 'bottomQuoteMessageTV'");
    }
    
    /**
     * Clears every field set in inject so the target stops holding its child views; only field
     * references are cleared, and listeners set in inject stay on their views.
     */
    public void reset(T target) {
        target.iconLayout = null;
        target.chatEditText = null;
        target.btnSend = null;
        target.bottomFunctionView = null;
        target.inputParentLL = null;
        target.photoParentRL = null;
        target.bottomViewPhotoRV = null;
        target.photoSendPicBtn = null;
        target.photoAlbumTV = null;
        target.photoSelectedTV = null;
        target.recordHintLayout = null;
        target.iVRecords = null;
        target.tvTime = null;
        target.faceGroupView = null;
        target.createVoteTv = null;
        target.moreIconsLl = null;
        target.bottomViewLl = null;
        target.fileItemTv = null;
        target.redEnvelopItemIV = null;
        target.bottomQuoteMessageTV = null;
    }
}
