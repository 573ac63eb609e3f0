/*
 * Declares the view handles and the one data variable shared by announcement layouts, and leaves
 * the binding logic to subclasses. A concrete subclass finds the six views, passes them up through
 * the constructor, and implements setAnnouncement to store the model for its rebinding pass.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.announcement.model.Announcement;

public abstract class AnnouncementBinding extends BaseViewDataBinding {
    public final TextView announcementContentTV;
    public final TextView announcementGetItTV;
    public final TextView announcementReleaseTimeTV;
    public final TextView announcementReleaseUserTV;
    public final RelativeLayout rootLayout;
    public final TextView noticeLabel;

    protected Announcement announcement;

    /**
     * Only assigns the views it is given and forwards localFieldCount to the base class, so the
     * subclass must find each view before calling it.
     */
    protected AnnouncementBinding(Object bindingComponent, View root, int localFieldCount, TextView announcementContentTV, TextView announcementGetItTV, TextView announcementReleaseTimeTV, TextView announcementReleaseUserTV, RelativeLayout rootLayout, TextView noticeLabel) {
        super(bindingComponent, root, localFieldCount);
        this.announcementContentTV = announcementContentTV;
        this.announcementGetItTV = announcementGetItTV;
        this.announcementReleaseTimeTV = announcementReleaseTimeTV;
        this.announcementReleaseUserTV = announcementReleaseUserTV;
        this.rootLayout = rootLayout;
        this.noticeLabel = noticeLabel;
    }

    public abstract void setAnnouncement(Announcement Announcement);
}
