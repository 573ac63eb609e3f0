/*
 * Binds announcements to swipeable rows showing the text, the author's display name and a
 * formatted created time, and edits its list in place as announcements are added or removed.
 * setUserMap must be called before any row is bound, since binding reads userMap directly.
 * insertAnnouncement assumes rows are ordered by descending rid, and removeAnnouncementByRid drops
 * the first row with a matching rid.
 */
package io.jalnetix.announcement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.announcement.vieholder.AnnouncementViewHolder;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.adapter.AdvancedRecyclerViewAdapter;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.view.swipemenu.OnSwipeItemClickedListener;
import io.jalnetix.common.view.swipemenu.SwipeItemLayout;
import io.jalnetix.sdk.dao.announcement.model.Announcement;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementAdapter extends AdvancedRecyclerViewAdapter<Announcement> {

    /**
     * Read only in onCreateViewHolder, so a change reaches newly created rows only.
     */
    private boolean canSwipe;
    private CommunityVM community;
    /**
     * Keyed by the author id returned by Announcement.getAuthor.
     */
    private Map<Integer, UserExVM> userMap;
    private OnSwipeItemClickedListener swipeItemClickedListener;

    public AnnouncementAdapter(Context context, List<Announcement> data, CommunityVM community) {

        super(context, data);
        this.community = community;
    }

    public void setUserMap(Map<Integer, UserExVM> userMap) {

        this.userMap = userMap;
        // A null map is replaced with an empty one so later lookups in onBindViewHolder do not
        // fail on null.
        if (this.userMap == null) {

            this.userMap = new HashMap<>();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type 1 is created by the base adapter
        if (viewType == 1) {

            return super.onCreateViewHolder(parent, viewType);
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.announcement_item, parent, false);
        if (inflate != null) {

            SwipeItemLayout swipeItemLayout = (SwipeItemLayout) inflate.findViewById(R.id.swipeItemLayout);
            if (swipeItemLayout != null) {
                swipeItemLayout.setCanSwipe(canSwipe);
            }
        }
        return new AnnouncementViewHolder(inflate, viewType, getOnItemClickListener(), getOnLoadMoreListener(), getOnItemLongClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        if (holder instanceof AnnouncementViewHolder) {

            // The swipe listener is set on every bind so recycled holders carry the current one.
            AnnouncementViewHolder announcementViewHolder = (AnnouncementViewHolder) holder;
            ((AnnouncementViewHolder) holder).setOnSwipeItemClickedListener(swipeItemClickedListener);
            Announcement announcement = getItem(position);
            long time = announcement.getCreatedTime();
            announcementViewHolder.announcementContentTV.setText(announcement.getText());
            // If the author is not in the map yet, the name view is cleared.
            UserExVM userExVM = userMap.get(announcement.getAuthor());
            if (userExVM != null) {
                String name = ChatUtils.getDisplayName(userExVM, community);
                announcementViewHolder.announcementNameTV.setText(context.getString(R.string.announcement_list_send_name_str, name));
            } else {
                announcementViewHolder.announcementNameTV.setText("");
            }
            announcementViewHolder.announcementTimeTV.setText(DatetimeUtils.formatShowCommonTime(time));
        }
    }

    public void removeAnnouncementByRid(long rid) {

        // Only the first row with the rid is removed; the loop stops right after, so removing
        // inside it does not skip elements.
        for (int i = 0; i < getData().size(); i++) {

            Announcement announcement = getData().get(i);
            if (announcement != null && rid == announcement.getRid()) {

                getData().remove(announcement);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void insertAnnouncement(Announcement newAnnouncement) {

        if (newAnnouncement == null) {
            return;
        }
        // Worked example: rids 30, 20, 10 and a new rid 25 give index 1, since 25 > 20 is the
        // first hit; a new rid equal to any listed one sets -1 and nothing is inserted.
        long newCreateTime = newAnnouncement.getRid();
        int insertIndex = 0;

        for (int i = 0; i < getData().size(); i++) {

            Announcement announcement = getData().get(i);
            if (announcement != null) {

                if (announcement.getRid() == newAnnouncement.getRid()) {

                    insertIndex = -1;
                    break;
                }
                if (newCreateTime > announcement.getRid()) {

                    insertIndex = i;
                    break;
                }
            }
        }
        if (insertIndex >= 0) {

            getData().add(insertIndex, newAnnouncement);
            notifyItemInserted(insertIndex);
            // Rows from the insert point on are rebound because their positions moved by one.
            notifyItemRangeChanged(insertIndex, getItemCount());
        }
    }

    public long getLastCreatedTime() {

        // the last position is taken by the footer item
        Announcement announcement = getItem(getItemCount() - 1 - 1);
        // Example: 20 data rows plus the footer give a count of 21, so getItem(19) supplies this
        // created time.
        return announcement.getCreatedTime();
    }

    public void setSwipeItemClickedListener(OnSwipeItemClickedListener swipeItemClickedListener) {

        this.swipeItemClickedListener = swipeItemClickedListener;
    }

    /**
     * The value is stored as given; the activity passes owner-or-admin status.
     */
    public void setCanSwipe(boolean isOwnerOrAdmin) {

        this.canSwipe = isOwnerOrAdmin;
    }
}
