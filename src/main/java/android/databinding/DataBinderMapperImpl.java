/*
 * Maps the app's data-binding layouts to their generated binding classes and back, and turns
 * numeric binding variable ids into names. getDataBinder takes a layout resource ID and the
 * inflated root view, checks that the view's tag is that layout's "layout/<name>_0" string, and
 * constructs the matching binding class. getLayoutId goes the other way, from such a tag string to
 * the layout ID, through a static map. convertBrIdToString reads a second static table from int id
 * to variable name. For a tag-to-ID-to-binding round trip to work, the switch cases and the tag
 * map must carry exactly the same tag strings for each layout.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import io.jalnetix.R;
import io.jalnetix.databinding.AnteMeMessageItemBinding;
import io.jalnetix.databinding.ContactsCommunityDiscribeActivityBinding;
import io.jalnetix.databinding.ContactsCommunityProfilesBindActivityBinding;
import io.jalnetix.databinding.ContactsEditTeamDiscribeActivityBinding;
import io.jalnetix.databinding.ContactsEditTeamNameActivityBinding;
import io.jalnetix.databinding.ContactsEditTeamProfilesActivityBinding;
import io.jalnetix.databinding.ContactsMembersProfilesBindActivityBinding;
import io.jalnetix.databinding.ContactsTeamCreateTeamItemBinding;
import io.jalnetix.databinding.CustomerFeedbackAccessedFragmentBinding;
import io.jalnetix.databinding.CustomerFeedbackAllFragmentBinding;
import io.jalnetix.databinding.CustomerFeedbackClosedFragmentBinding;
import io.jalnetix.databinding.CustomerFeedbackItemBinding;
import io.jalnetix.databinding.CustomerFeedbackUnAccessedFragmentBinding;
import io.jalnetix.databinding.CustomerServiceProductsItemBinding;
import io.jalnetix.databinding.CustomerServiceProductsTeamItemBinding;
import io.jalnetix.databinding.CustomerServiceSelectProductsActivityBinding;
import io.jalnetix.databinding.CustomerServiceSelectProductsTeamActivityBinding;
import io.jalnetix.databinding.CustomerServicesCreateServicesTeamAppItemsBinding;
import io.jalnetix.databinding.DateMonthGridViewItemBinding;
import io.jalnetix.databinding.DateYearPickerViewItemBinding;
import io.jalnetix.databinding.DepartmentReleaseAnnouncementActivityBinding;
import io.jalnetix.databinding.DepartmentVoteBindListItemLayoutBinding;
import io.jalnetix.databinding.MineFragmentAvatarItemBinding;
import io.jalnetix.databinding.MineFragmentPersonalProfilesActivityBinding;
import io.jalnetix.databinding.MineMainFragmentBinding;
import io.jalnetix.databinding.MinePersonalProfilesAvatarItemBinding;
import io.jalnetix.databinding.PhotoAlbumItemBinding;
import io.jalnetix.databinding.PhotoAlbumSelectPhotoItemBinding;
import io.jalnetix.databinding.VoteDeptDetailExcellentStaffDetItemBinding;
import io.jalnetix.databinding.VoteDetailBinderItemBinding;
import io.jalnetix.databinding.VoteDetailsBindingActivityBinding;
import io.jalnetix.databinding.VoteOrgDetailExcellentStaffDetItemBinding;
import io.jalnetix.databinding.VoteOrgExcellentStaffOptionsHeadViewBinding;
import io.jalnetix.databinding.VoteVoteOptionItemLayoutBinding;
import io.jalnetix.databinding.ApplyDetailProcessingItemBinding;
import io.jalnetix.databinding.ApplyDetailRepairWorkTimeApproveItemBinding;
import io.jalnetix.databinding.ApplyItemLayoutBinding;
import io.jalnetix.databinding.ApplyReplenishWorkTimeFrameItemBinding;
import io.jalnetix.databinding.ApplyTypeOfLeaveFrameItemBinding;
import io.jalnetix.databinding.ApproveDuplicateItemLayoutBinding;
import io.jalnetix.databinding.ApproveDurationTimeItemBinding;
import io.jalnetix.databinding.ApproveItemBinding;
import io.jalnetix.databinding.AttendanceStatisticsMonthStatisticsFragmentBinding;
import io.jalnetix.databinding.AttendanceStatisticsYearStatisticsFragmentBinding;
import io.jalnetix.databinding.AttendanceStatisticsDetailsFatherItemBinding;
import io.jalnetix.databinding.ChatActivityBinding;
import io.jalnetix.databinding.ChatAnnouncementLayoutBinding;
import io.jalnetix.databinding.ChatBottomviewPhotoRvItemBinding;
import io.jalnetix.databinding.ChatMessageDialogsItemBinding;
import io.jalnetix.databinding.ChatMsgAnnouncementItemBinding;
import io.jalnetix.databinding.ChatMsgLeftItemBinding;
import io.jalnetix.databinding.ChatMsgRightItemBinding;
import io.jalnetix.databinding.ChatRevokeRemindItemBinding;
import io.jalnetix.databinding.ChatSystemMsgItemBinding;
import io.jalnetix.databinding.ChatViewActivityBinding;
import io.jalnetix.databinding.ConfigurationVoteBindItemLayoutBinding;
import io.jalnetix.databinding.ConfigurationVoteBinderItemLayoutBinding;
import io.jalnetix.databinding.ContactsBranchFragementItemTitleBinding;
import io.jalnetix.databinding.ContactsBranchFragmentItemBinding;

/**
 * Overrides the androidx DataBinderMapper hooks for this app's layouts. It has no instance fields;
 * the only state is the two static lookup tables in the nested holder classes, which are filled
 * once and then only read.
 */
class  DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    /**
     * No setup is needed here because every lookup is either a switch over constants or a read
     * from a static table that its holder class fills on first use.
     */
    public DataBinderMapperImpl() {
    }
  
    /**
     * Builds the binding for a single-root layout, in two checks. An ID that no case matches falls
     * out of the switch and returns null rather than throwing. A matched ID with a null tag throws
     * RuntimeException. A matched ID whose tag differs from the expected string throws
     * IllegalArgumentException. Each successful call constructs a new binding object from
     * bindingComponent and view; nothing is cached, so two calls with the same view give two
     * separate bindings.
     */
    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be compile-time constants, so this compiles only while the R.layout
        // fields are constant ints. Every case either returns or throws, so none falls through
        // into the next, and the order of cases has no effect on the result. Each case body sits
        // in its own braces because each one declares a local named tag; without the braces those
        // declarations would collide in the single switch scope and the code would not compile.
        switch(layoutId) {
                // Pattern shared by every case below: with layoutId R.layout.ante_me_message_item
                // and a view tagged "layout/ante_me_message_item_0", the call returns a new
                // AnteMeMessageItemBinding; with any other tag it throws before constructing
                // anything.
                case R.layout.ante_me_message_item: {
                    // The root view's tag is the only thing checked against the layout ID; the
                    // view's type and children are not inspected here.
                    Object tag = view.getTag();
                    // The null test runs before the equality test so that a missing tag gives its
                    // own message and exception type. RuntimeException is the supertype of
                    // IllegalArgumentException, so a handler that catches only
                    // IllegalArgumentException will not catch this case.
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    // The literal is on the left, so the tag may be any Object: an Integer or
                    // another non-String tag simply fails equality and reaches the throw below.
                    // The message is built by string concatenation, which uses the tag's toString.
                    if (!"layout/ante_me_message_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for ante_me_message_item is invalid. Received: " + tag);
                    }
                    // Reached only after both checks pass, so the binding's constructor always
                    // receives a view whose tag names this exact layout.
                    return new AnteMeMessageItemBinding(bindingComponent, view);
                }
                // Accepts only "layout/apply_detail_processing_item_0", the same string the tag
                // map stores for this layout ID. So getLayoutId on that tag, followed by this
                // method with the result, yields ApplyDetailProcessingItemBinding.
                case R.layout.apply_detail_processing_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/apply_detail_processing_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for apply_detail_processing_item is invalid. Received: " + tag);
                    }
                    return new ApplyDetailProcessingItemBinding(bindingComponent, view);
                }
                // A view from another layout passed under this ID fails the check. For example, a
                // view tagged "layout/apply_item_layout_0" throws IllegalArgumentException naming
                // apply_detail_repair_work_time_approve_item and quoting the received tag.
                case R.layout.apply_detail_repair_work_time_approve_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/apply_detail_repair_work_time_approve_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for apply_detail_repair_work_time_approve_item is invalid. Received: " + tag);
                    }
                    return new ApplyDetailRepairWorkTimeApproveItemBinding(bindingComponent, view);
                }
                // The tag is the "layout/" prefix, the full layout name including its trailing
                // "_layout", and then "_0", giving "layout/apply_item_layout_0"; the result is
                // ApplyItemLayoutBinding.
                case R.layout.apply_item_layout: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/apply_item_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for apply_item_layout is invalid. Received: " + tag);
                    }
                    return new ApplyItemLayoutBinding(bindingComponent, view);
                }
                // The comparison is exact string equality:
                // "layout/apply_replenish_work_time_frame_item_0" builds
                // ApplyReplenishWorkTimeFrameItemBinding, but the same name with a different
                // suffix or different letter case is rejected.
                case R.layout.apply_replenish_work_time_frame_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/apply_replenish_work_time_frame_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for apply_replenish_work_time_frame_item is invalid. Received: " + tag);
                    }
                    return new ApplyReplenishWorkTimeFrameItemBinding(bindingComponent, view);
                }
                // Produces ApplyTypeOfLeaveFrameItemBinding. Renaming this layout means changing
                // the case label, the tag literal, the error text, and this layout's key in the
                // tag map together.
                case R.layout.apply_type_of_leave_frame_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/apply_type_of_leave_frame_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for apply_type_of_leave_frame_item is invalid. Received: " + tag);
                    }
                    return new ApplyTypeOfLeaveFrameItemBinding(bindingComponent, view);
                }
                // The tag "layout/approve_duplicate_item_layout_0" yields
                // ApproveDuplicateItemLayoutBinding. Its map entry uses the same string, so a tag
                // read from such a view converts back to this case's ID.
                case R.layout.approve_duplicate_item_layout: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/approve_duplicate_item_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for approve_duplicate_item_layout is invalid. Received: " + tag);
                    }
                    return new ApproveDuplicateItemLayoutBinding(bindingComponent, view);
                }
                // Builds ApproveDurationTimeItemBinding. The error message repeats the layout name
                // in plain text, so a mismatch report names the layout that was expected, not the
                // one the view actually came from.
                case R.layout.approve_duration_time_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/approve_duration_time_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for approve_duration_time_item is invalid. Received: " + tag);
                    }
                    return new ApproveDurationTimeItemBinding(bindingComponent, view);
                }
                // The shortest of the approve layouts. Only "layout/approve_item_0" matches, so a
                // view from approve_duplicate_item_layout passed with this ID throws, even though
                // both names begin with approve.
                case R.layout.approve_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/approve_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for approve_item is invalid. Received: " + tag);
                    }
                    return new ApproveItemBinding(bindingComponent, view);
                }
                // The binding class here, AttendanceStatisticsMonthStatisticsFragmentBinding, is
                // not spelled the same way as the layout name
                // attendance_statisitcs_month_statistics_fragment. A text search on one spelling
                // will not find the other. The tag literal must keep the layout's spelling,
                // because it is compared character for character.
                case R.layout.attendance_statisitcs_month_statistics_fragment: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/attendance_statisitcs_month_statistics_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for attendance_statisitcs_month_statistics_fragment is invalid. Received: " + tag);
                    }
                    return new AttendanceStatisticsMonthStatisticsFragmentBinding(bindingComponent, view);
                }
                // Matches the month case apart from one word, so a year-fragment view passed with
                // the month ID, or the reverse, throws IllegalArgumentException. The class
                // AttendanceStatisticsYearStatisticsFragmentBinding again uses a different
                // spelling from the layout.
                case R.layout.attendance_statisitcs_year_statistics_fragment: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/attendance_statisitcs_year_statistics_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for attendance_statisitcs_year_statistics_fragment is invalid. Received: " + tag);
                    }
                    return new AttendanceStatisticsYearStatisticsFragmentBinding(bindingComponent, view);
                }
                // Unlike the two fragment layouts above, this layout name spells statistics the
                // same way as its class AttendanceStatisticsDetailsFatherItemBinding. Each tag
                // literal has to be copied exactly rather than derived from a shared prefix.
                case R.layout.attendance_statistics_details_father_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/attendance_statistics_details_father_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for attendance_statistics_details_father_item is invalid. Received: " + tag);
                    }
                    return new AttendanceStatisticsDetailsFatherItemBinding(bindingComponent, view);
                }
                // chat_activity and chat_view_activity are separate layouts with separate cases. A
                // view tagged "layout/chat_view_activity_0" passed with this ID fails here instead
                // of binding as ChatActivityBinding.
                case R.layout.chat_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_activity is invalid. Received: " + tag);
                    }
                    return new ChatActivityBinding(bindingComponent, view);
                }
                // Builds ChatAnnouncementLayoutBinding. The similarly named
                // chat_msg_announcement_item has its own case and tag, and neither accepts the
                // other's view.
                case R.layout.chat_announcement_layout: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_announcement_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_announcement_layout is invalid. Received: " + tag);
                    }
                    return new ChatAnnouncementLayoutBinding(bindingComponent, view);
                }
                // Expects "layout/chat_bottomview_photo_rv_item_0" and returns
                // ChatBottomviewPhotoRvItemBinding; the tag follows the layout name exactly,
                // including its run-together word.
                case R.layout.chat_bottomview_photo_rv_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_bottomview_photo_rv_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_bottomview_photo_rv_item is invalid. Received: " + tag);
                    }
                    return new ChatBottomviewPhotoRvItemBinding(bindingComponent, view);
                }
                // Returns ChatMessageDialogsItemBinding for the tag
                // "layout/chat_message_dialogs_item_0"; any other tag, including another chat
                // layout's tag, throws.
                case R.layout.chat_message_dialogs_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_message_dialogs_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_message_dialogs_item is invalid. Received: " + tag);
                    }
                    return new ChatMessageDialogsItemBinding(bindingComponent, view);
                }
                // Distinct from the chat_announcement_layout case above. Only
                // "layout/chat_msg_announcement_item_0" gives ChatMsgAnnouncementItemBinding.
                case R.layout.chat_msg_announcement_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_msg_announcement_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_msg_announcement_item is invalid. Received: " + tag);
                    }
                    return new ChatMsgAnnouncementItemBinding(bindingComponent, view);
                }
                // The left and right message layouts are checked separately. A view tagged
                // "layout/chat_msg_left_item_0" builds ChatMsgLeftItemBinding only when paired
                // with this ID.
                case R.layout.chat_msg_left_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_msg_left_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_msg_left_item is invalid. Received: " + tag);
                    }
                    return new ChatMsgLeftItemBinding(bindingComponent, view);
                }
                // The mirror of the left-item case. Passing a left-item view with this ID throws
                // IllegalArgumentException quoting "layout/chat_msg_left_item_0".
                case R.layout.chat_msg_right_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_msg_right_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_msg_right_item is invalid. Received: " + tag);
                    }
                    return new ChatMsgRightItemBinding(bindingComponent, view);
                }
                // Produces ChatRevokeRemindItemBinding; as with every case, a null tag throws
                // before the string comparison runs.
                case R.layout.chat_revoke_remind_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_revoke_remind_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_revoke_remind_item is invalid. Received: " + tag);
                    }
                    return new ChatRevokeRemindItemBinding(bindingComponent, view);
                }
                // The tag "layout/chat_system_msg_item_0" yields ChatSystemMsgItemBinding. Both
                // its map key and this literal must change together if the layout is renamed.
                case R.layout.chat_system_msg_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_system_msg_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_system_msg_item is invalid. Received: " + tag);
                    }
                    return new ChatSystemMsgItemBinding(bindingComponent, view);
                }
                // Pairs with the chat_activity case above. The "_view" in the name is part of the
                // tag, so "layout/chat_view_activity_0" is the only accepted value.
                case R.layout.chat_view_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/chat_view_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_view_activity is invalid. Received: " + tag);
                    }
                    return new ChatViewActivityBinding(bindingComponent, view);
                }
                // The names configuration_vote_bind_item_layout and
                // configuration_vote_binder_item_layout differ only by "er". They have separate
                // IDs, tags and classes, and this case accepts only the bind variant's tag.
                case R.layout.configuration_vote_bind_item_layout: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/configuration_vote_bind_item_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for configuration_vote_bind_item_layout is invalid. Received: " + tag);
                    }
                    return new ConfigurationVoteBindItemLayoutBinding(bindingComponent, view);
                }
                // The binder variant of the layout above. A view tagged
                // "layout/configuration_vote_bind_item_layout_0" passed with this ID throws rather
                // than building ConfigurationVoteBinderItemLayoutBinding.
                case R.layout.configuration_vote_binder_item_layout: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/configuration_vote_binder_item_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for configuration_vote_binder_item_layout is invalid. Received: " + tag);
                    }
                    return new ConfigurationVoteBinderItemLayoutBinding(bindingComponent, view);
                }
                // The layout name spells fragement, and the class
                // ContactsBranchFragementItemTitleBinding keeps that spelling. The literal must
                // match it exactly to accept the view.
                case R.layout.contacts_branch_fragement_item_title: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_branch_fragement_item_title_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_branch_fragement_item_title is invalid. Received: " + tag);
                    }
                    return new ContactsBranchFragementItemTitleBinding(bindingComponent, view);
                }
                // A separate layout from the item-title case above, with the fragment spelling.
                // Only "layout/contacts_branch_fragment_item_0" builds
                // ContactsBranchFragmentItemBinding.
                case R.layout.contacts_branch_fragment_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_branch_fragment_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_branch_fragment_item is invalid. Received: " + tag);
                    }
                    return new ContactsBranchFragmentItemBinding(bindingComponent, view);
                }
                // Builds ContactsCommunityDiscribeActivityBinding; the tag keeps the layout name's
                // spelling, "layout/contacts_community_discribe_activity_0".
                case R.layout.contacts_community_discribe_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_community_discribe_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_community_discribe_activity is invalid. Received: " + tag);
                    }
                    return new ContactsCommunityDiscribeActivityBinding(bindingComponent, view);
                }
                // Expects "layout/contacts_community_profiles_bind_activity_0". The
                // contacts_members_profiles_bind_activity layout has its own case, so the two
                // views are not interchangeable.
                case R.layout.contacts_community_profiles_bind_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_community_profiles_bind_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_community_profiles_bind_activity is invalid. Received: " + tag);
                    }
                    return new ContactsCommunityProfilesBindActivityBinding(bindingComponent, view);
                }
                // One of three edit-team layouts that share the prefix "contacts_edit_team_". Each
                // has its own tag, and this case accepts only the one ending
                // "discribe_activity_0".
                case R.layout.contacts_edit_team_discribe_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_edit_team_discribe_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_edit_team_discribe_activity is invalid. Received: " + tag);
                    }
                    return new ContactsEditTeamDiscribeActivityBinding(bindingComponent, view);
                }
                // Returns ContactsEditTeamNameActivityBinding; a view from the describe or
                // profiles edit-team layout passed with this ID is rejected.
                case R.layout.contacts_edit_team_name_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_edit_team_name_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_edit_team_name_activity is invalid. Received: " + tag);
                    }
                    return new ContactsEditTeamNameActivityBinding(bindingComponent, view);
                }
                // The last of the edit-team trio, giving ContactsEditTeamProfilesActivityBinding
                // for "layout/contacts_edit_team_profiles_activity_0".
                case R.layout.contacts_edit_team_profiles_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_edit_team_profiles_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_edit_team_profiles_activity is invalid. Received: " + tag);
                    }
                    return new ContactsEditTeamProfilesActivityBinding(bindingComponent, view);
                }
                // Builds ContactsMembersProfilesBindActivityBinding; compare the community variant
                // above, which differs only in the word after "contacts_".
                case R.layout.contacts_members_profiles_bind_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_members_profiles_bind_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_members_profiles_bind_activity is invalid. Received: " + tag);
                    }
                    return new ContactsMembersProfilesBindActivityBinding(bindingComponent, view);
                }
                // Tag "layout/contacts_team_create_team_item_0" gives
                // ContactsTeamCreateTeamItemBinding; the repeated word team is part of both
                // strings and must stay in both.
                case R.layout.contacts_team_create_team_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/contacts_team_create_team_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for contacts_team_create_team_item is invalid. Received: " + tag);
                    }
                    return new ContactsTeamCreateTeamItemBinding(bindingComponent, view);
                }
                // One of four customer-feedback fragment layouts, each with its own tag. Only
                // "layout/customer_feedback_accessed_fragment_0" builds
                // CustomerFeedbackAccessedFragmentBinding here.
                case R.layout.customer_feedback_accessed_fragment: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_feedback_accessed_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_feedback_accessed_fragment is invalid. Received: " + tag);
                    }
                    return new CustomerFeedbackAccessedFragmentBinding(bindingComponent, view);
                }
                // Returns CustomerFeedbackAllFragmentBinding. A tag from one of the other feedback
                // fragments, for example "layout/customer_feedback_closed_fragment_0", throws.
                case R.layout.customer_feedback_all_fragment: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_feedback_all_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_feedback_all_fragment is invalid. Received: " + tag);
                    }
                    return new CustomerFeedbackAllFragmentBinding(bindingComponent, view);
                }
                // Produces CustomerFeedbackClosedFragmentBinding for the matching tag; the check
                // does not depend on which fragment hosts the view.
                case R.layout.customer_feedback_closed_fragment: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_feedback_closed_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_feedback_closed_fragment is invalid. Received: " + tag);
                    }
                    return new CustomerFeedbackClosedFragmentBinding(bindingComponent, view);
                }
                // The single item layout in the customer-feedback group;
                // "layout/customer_feedback_item_0" maps to CustomerFeedbackItemBinding.
                case R.layout.customer_feedback_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_feedback_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_feedback_item is invalid. Received: " + tag);
                    }
                    return new CustomerFeedbackItemBinding(bindingComponent, view);
                }
                // The layout name splits un and accessed with an underscore, and the class is
                // CustomerFeedbackUnAccessedFragmentBinding. The tag
                // "layout/customer_feedback_un_accessed_fragment_0" differs from the accessed
                // fragment's tag, so each is matched separately.
                case R.layout.customer_feedback_un_accessed_fragment: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_feedback_un_accessed_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_feedback_un_accessed_fragment is invalid. Received: " + tag);
                    }
                    return new CustomerFeedbackUnAccessedFragmentBinding(bindingComponent, view);
                }
                // Builds CustomerServiceProductsItemBinding. The team variant below has a separate
                // tag with "_team" inserted before "_item".
                case R.layout.customer_service_products_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_service_products_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_service_products_item is invalid. Received: " + tag);
                    }
                    return new CustomerServiceProductsItemBinding(bindingComponent, view);
                }
                // Accepts only "layout/customer_service_products_team_item_0", so a products-item
                // view without team in its tag is rejected here.
                case R.layout.customer_service_products_team_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_service_products_team_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_service_products_team_item is invalid. Received: " + tag);
                    }
                    return new CustomerServiceProductsTeamItemBinding(bindingComponent, view);
                }
                // Returns CustomerServiceSelectProductsActivityBinding; the team variant below
                // differs only by "_team" before "_activity".
                case R.layout.customer_service_select_products_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_service_select_products_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_service_select_products_activity is invalid. Received: " + tag);
                    }
                    return new CustomerServiceSelectProductsActivityBinding(bindingComponent, view);
                }
                // The team variant of the select-products layout, checked against
                // "layout/customer_service_select_products_team_activity_0".
                case R.layout.customer_service_select_products_team_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_service_select_products_team_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_service_select_products_team_activity is invalid. Received: " + tag);
                    }
                    return new CustomerServiceSelectProductsTeamActivityBinding(bindingComponent, view);
                }
                // This layout name begins with customer_services, plural, unlike the
                // customer_service cases above. Its tag and class
                // CustomerServicesCreateServicesTeamAppItemsBinding keep that form.
                case R.layout.customer_services_create_services_team_app_items: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/customer_services_create_services_team_app_items_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for customer_services_create_services_team_app_items is invalid. Received: " + tag);
                    }
                    return new CustomerServicesCreateServicesTeamAppItemsBinding(bindingComponent, view);
                }
                // Returns DateMonthGridViewItemBinding when the tag is
                // "layout/date_month_grid_view_item_0".
                case R.layout.date_month_grid_view_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/date_month_grid_view_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for date_month_grid_view_item is invalid. Received: " + tag);
                    }
                    return new DateMonthGridViewItemBinding(bindingComponent, view);
                }
                // Builds DateYearPickerViewItemBinding; a month-grid view passed with this ID
                // throws IllegalArgumentException.
                case R.layout.date_year_picker_view_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/date_year_picker_view_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for date_year_picker_view_item is invalid. Received: " + tag);
                    }
                    return new DateYearPickerViewItemBinding(bindingComponent, view);
                }
                // Expects "layout/department_release_announcement_activity_0" and returns
                // DepartmentReleaseAnnouncementActivityBinding.
                case R.layout.department_release_announcement_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/department_release_announcement_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for department_release_announcement_activity is invalid. Received: " + tag);
                    }
                    return new DepartmentReleaseAnnouncementActivityBinding(bindingComponent, view);
                }
                // Produces DepartmentVoteBindListItemLayoutBinding; its tag keeps the layout's
                // trailing "_layout" before "_0".
                case R.layout.department_vote_bind_list_item_layout: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/department_vote_bind_list_item_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for department_vote_bind_list_item_layout is invalid. Received: " + tag);
                    }
                    return new DepartmentVoteBindListItemLayoutBinding(bindingComponent, view);
                }
                // Builds MineFragmentAvatarItemBinding. The similarly named
                // mine_personal_profiles_avatar_item has its own case further down.
                case R.layout.mine_fragment_avatar_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/mine_fragment_avatar_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for mine_fragment_avatar_item is invalid. Received: " + tag);
                    }
                    return new MineFragmentAvatarItemBinding(bindingComponent, view);
                }
                // The layout name spells prifiles, while the class
                // MineFragmentPersonalProfilesActivityBinding spells Profiles. The tag must follow
                // the layout, "layout/mine_fragment_personal_prifiles_activity_0", or every view
                // of this layout is rejected.
                case R.layout.mine_fragment_personal_prifiles_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/mine_fragment_personal_prifiles_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for mine_fragment_personal_prifiles_activity is invalid. Received: " + tag);
                    }
                    return new MineFragmentPersonalProfilesActivityBinding(bindingComponent, view);
                }
                // Returns MineMainFragmentBinding for "layout/mine_main_fragment_0".
                case R.layout.mine_main_fragment: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/mine_main_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for mine_main_fragment is invalid. Received: " + tag);
                    }
                    return new MineMainFragmentBinding(bindingComponent, view);
                }
                // A separate avatar layout from mine_fragment_avatar_item. Only
                // "layout/mine_personal_profiles_avatar_item_0" builds
                // MinePersonalProfilesAvatarItemBinding.
                case R.layout.mine_personal_profiles_avatar_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/mine_personal_profiles_avatar_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for mine_personal_profiles_avatar_item is invalid. Received: " + tag);
                    }
                    return new MinePersonalProfilesAvatarItemBinding(bindingComponent, view);
                }
                // Builds PhotoAlbumItemBinding; the select-photo item below has a longer tag and
                // is not accepted here.
                case R.layout.photo_album_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/photo_album_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for photo_album_item is invalid. Received: " + tag);
                    }
                    return new PhotoAlbumItemBinding(bindingComponent, view);
                }
                // Accepts "layout/photo_album_select_photo_item_0" and returns
                // PhotoAlbumSelectPhotoItemBinding.
                case R.layout.photo_album_select_photo_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/photo_album_select_photo_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for photo_album_select_photo_item is invalid. Received: " + tag);
                    }
                    return new PhotoAlbumSelectPhotoItemBinding(bindingComponent, view);
                }
                // Dept and org versions of the excellent-staff detail item are separate layouts.
                // This case accepts only the tag with "vote_dept_".
                case R.layout.vote_dept_detail_excellent_staff_det_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/vote_dept_detail_excellent_staff_det_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for vote_dept_detail_excellent_staff_det_item is invalid. Received: " + tag);
                    }
                    return new VoteDeptDetailExcellentStaffDetItemBinding(bindingComponent, view);
                }
                // Returns VoteDetailBinderItemBinding. vote_details_binding_activity below is a
                // different layout despite the similar name.
                case R.layout.vote_detail_binder_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/vote_detail_binder_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for vote_detail_binder_item is invalid. Received: " + tag);
                    }
                    return new VoteDetailBinderItemBinding(bindingComponent, view);
                }
                // The tag "layout/vote_details_binding_activity_0" gives
                // VoteDetailsBindingActivityBinding, whose class name ends in
                // BindingActivityBinding because the layout name itself contains binding.
                case R.layout.vote_details_binding_activity: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/vote_details_binding_activity_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for vote_details_binding_activity is invalid. Received: " + tag);
                    }
                    return new VoteDetailsBindingActivityBinding(bindingComponent, view);
                }
                // The org counterpart of the dept item above. A dept-item view passed with this ID
                // throws, quoting "layout/vote_dept_detail_excellent_staff_det_item_0".
                case R.layout.vote_org_detail_excellent_staff_det_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/vote_org_detail_excellent_staff_det_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for vote_org_detail_excellent_staff_det_item is invalid. Received: " + tag);
                    }
                    return new VoteOrgDetailExcellentStaffDetItemBinding(bindingComponent, view);
                }
                // Builds VoteOrgExcellentStaffOptionsHeadViewBinding; the tag keeps "head_view"
                // from the layout name.
                case R.layout.vote_org_excellent_staff_options_head_view: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/vote_org_excellent_staff_options_head_view_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for vote_org_excellent_staff_options_head_view is invalid. Received: " + tag);
                    }
                    return new VoteOrgExcellentStaffOptionsHeadViewBinding(bindingComponent, view);
                }
                // Last case. "layout/vote_vote_option_item_layout_0" gives
                // VoteVoteOptionItemLayoutBinding, with the doubled word kept in both the tag and
                // the class.
                case R.layout.vote_vote_option_item_layout: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/vote_vote_option_item_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for vote_vote_option_item_layout is invalid. Received: " + tag);
                    }
                    return new VoteVoteOptionItemLayoutBinding(bindingComponent, view);
                }
        }
        // An unknown layout ID is not an error here: the caller gets null and must handle it.
        return null;
    }
    /**
     * The multi-root overload returns null for every layout ID, so no layout in this mapper can be
     * bound through an array of root views.
     */
    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Converts a root-view tag string back to its layout ID, using 0 as the "not found" value. For
     * example, "layout/chat_activity_0" gives R.layout.chat_activity, while null, or a tag with no
     * entry such as one missing the "_0" suffix, gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap accepts a null key, so this early return is what makes a null tag give 0. It
        // also skips loading the lookup class when there is nothing to look up.
        if (tag == null) {
            return 0;
        }
        // The first read of sKeys triggers static initialization of the holder class, so the map
        // is filled once, on the first non-null tag, and only read afterwards.
        Integer tmpVal = (Integer) InnerLayoutIdLookup.sKeys.get(tag);
        // The result type is int, so a null Integer would be unboxed and throw
        // NullPointerException. The null test must choose 0 before any unboxing happens.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name registered for a binding variable id. For example, 12 gives "bean" and 0
     * gives "_all". SparseArray.get returns null for a key it does not hold, so any id outside 0
     * to 42 gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // This read loads InnerBrLookup on its first call, which fills the table before get runs.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Holds the tag-to-layout map in its own class, so Java initializes it only when getLayoutId
     * first reads it, not when the mapper is constructed.
     */
    private static class InnerLayoutIdLookup {
        /**
         * 60 is an initial capacity hint, not a limit: put grows the map as needed, so adding
         * layouts beyond that count still works. Keys are full tag strings, and values are
         * R.layout IDs boxed to Integer.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

        static {
            // There is one entry for each layout handled by the switch, and the keys match the
            // switch literals exactly. If a layout were listed in only one place, a tag read from
            // its view would return 0, or a valid ID would be rejected by its tag check.
            sKeys.put("layout/contacts_edit_team_profiles_activity_0", io.jalnetix.R.layout.contacts_edit_team_profiles_activity);
            sKeys.put("layout/customer_feedback_closed_fragment_0", io.jalnetix.R.layout.customer_feedback_closed_fragment);
            sKeys.put("layout/photo_album_select_photo_item_0", io.jalnetix.R.layout.photo_album_select_photo_item);
            sKeys.put("layout/mine_personal_profiles_avatar_item_0", io.jalnetix.R.layout.mine_personal_profiles_avatar_item);
            sKeys.put("layout/mine_fragment_avatar_item_0", io.jalnetix.R.layout.mine_fragment_avatar_item);
            sKeys.put("layout/contacts_members_profiles_bind_activity_0", io.jalnetix.R.layout.contacts_members_profiles_bind_activity);
            sKeys.put("layout/customer_feedback_item_0", io.jalnetix.R.layout.customer_feedback_item);
            sKeys.put("layout/vote_org_excellent_staff_options_head_view_0", io.jalnetix.R.layout.vote_org_excellent_staff_options_head_view);
            sKeys.put("layout/date_month_grid_view_item_0", io.jalnetix.R.layout.date_month_grid_view_item);
            sKeys.put("layout/mine_main_fragment_0", io.jalnetix.R.layout.mine_main_fragment);
            sKeys.put("layout/approve_duration_time_item_0", io.jalnetix.R.layout.approve_duration_time_item);
            // The key keeps the layout's statisitcs spelling, the same as the tag literal in the
            // switch. Matching on a corrected spelling would return 0.
            sKeys.put("layout/attendance_statisitcs_month_statistics_fragment_0", io.jalnetix.R.layout.attendance_statisitcs_month_statistics_fragment);
            sKeys.put("layout/chat_system_msg_item_0", io.jalnetix.R.layout.chat_system_msg_item);
            sKeys.put("layout/approve_duplicate_item_layout_0", io.jalnetix.R.layout.approve_duplicate_item_layout);
            sKeys.put("layout/contacts_branch_fragment_item_0", io.jalnetix.R.layout.contacts_branch_fragment_item);
            sKeys.put("layout/contacts_edit_team_name_activity_0", io.jalnetix.R.layout.contacts_edit_team_name_activity);
            sKeys.put("layout/contacts_edit_team_discribe_activity_0", io.jalnetix.R.layout.contacts_edit_team_discribe_activity);
            sKeys.put("layout/attendance_statisitcs_year_statistics_fragment_0", io.jalnetix.R.layout.attendance_statisitcs_year_statistics_fragment);
            sKeys.put("layout/chat_msg_left_item_0", io.jalnetix.R.layout.chat_msg_left_item);
            sKeys.put("layout/customer_feedback_all_fragment_0", io.jalnetix.R.layout.customer_feedback_all_fragment);
            sKeys.put("layout/contacts_community_discribe_activity_0", io.jalnetix.R.layout.contacts_community_discribe_activity);
            sKeys.put("layout/customer_feedback_un_accessed_fragment_0", io.jalnetix.R.layout.customer_feedback_un_accessed_fragment);
            // This key uses prifiles, as the layout name does. It must stay identical to the
            // literal checked in the switch for this layout ID.
            sKeys.put("layout/mine_fragment_personal_prifiles_activity_0", io.jalnetix.R.layout.mine_fragment_personal_prifiles_activity);
            sKeys.put("layout/apply_detail_processing_item_0", io.jalnetix.R.layout.apply_detail_processing_item);
            sKeys.put("layout/customer_service_select_products_team_activity_0", io.jalnetix.R.layout.customer_service_select_products_team_activity);
            sKeys.put("layout/vote_detail_binder_item_0", io.jalnetix.R.layout.vote_detail_binder_item);
            sKeys.put("layout/apply_detail_repair_work_time_approve_item_0", io.jalnetix.R.layout.apply_detail_repair_work_time_approve_item);
            sKeys.put("layout/customer_service_select_products_activity_0", io.jalnetix.R.layout.customer_service_select_products_activity);
            sKeys.put("layout/customer_service_products_item_0", io.jalnetix.R.layout.customer_service_products_item);
            // Insertion order has no meaning in a HashMap. Entries can be added anywhere in this
            // block, and lookups are by exact key only.
            sKeys.put("layout/ante_me_message_item_0", io.jalnetix.R.layout.ante_me_message_item);
            sKeys.put("layout/chat_activity_0", io.jalnetix.R.layout.chat_activity);
            sKeys.put("layout/customer_services_create_services_team_app_items_0", io.jalnetix.R.layout.customer_services_create_services_team_app_items);
            sKeys.put("layout/chat_revoke_remind_item_0", io.jalnetix.R.layout.chat_revoke_remind_item);
            sKeys.put("layout/vote_dept_detail_excellent_staff_det_item_0", io.jalnetix.R.layout.vote_dept_detail_excellent_staff_det_item);
            sKeys.put("layout/chat_msg_right_item_0", io.jalnetix.R.layout.chat_msg_right_item);
            sKeys.put("layout/chat_view_activity_0", io.jalnetix.R.layout.chat_view_activity);
            sKeys.put("layout/configuration_vote_binder_item_layout_0", io.jalnetix.R.layout.configuration_vote_binder_item_layout);
            sKeys.put("layout/customer_service_products_team_item_0", io.jalnetix.R.layout.customer_service_products_team_item);
            sKeys.put("layout/chat_message_dialogs_item_0", io.jalnetix.R.layout.chat_message_dialogs_item);
            sKeys.put("layout/customer_feedback_accessed_fragment_0", io.jalnetix.R.layout.customer_feedback_accessed_fragment);
            sKeys.put("layout/date_year_picker_view_item_0", io.jalnetix.R.layout.date_year_picker_view_item);
            sKeys.put("layout/department_release_announcement_activity_0", io.jalnetix.R.layout.department_release_announcement_activity);
            sKeys.put("layout/apply_type_of_leave_frame_item_0", io.jalnetix.R.layout.apply_type_of_leave_frame_item);
            // The fragement and fragment spellings give two separate keys here, mapping to two
            // different layout IDs.
            sKeys.put("layout/contacts_branch_fragement_item_title_0", io.jalnetix.R.layout.contacts_branch_fragement_item_title);
            sKeys.put("layout/chat_msg_announcement_item_0", io.jalnetix.R.layout.chat_msg_announcement_item);
            sKeys.put("layout/chat_bottomview_photo_rv_item_0", io.jalnetix.R.layout.chat_bottomview_photo_rv_item);
            sKeys.put("layout/department_vote_bind_list_item_layout_0", io.jalnetix.R.layout.department_vote_bind_list_item_layout);
            sKeys.put("layout/vote_details_binding_activity_0", io.jalnetix.R.layout.vote_details_binding_activity);
            sKeys.put("layout/approve_item_0", io.jalnetix.R.layout.approve_item);
            sKeys.put("layout/vote_vote_option_item_layout_0", io.jalnetix.R.layout.vote_vote_option_item_layout);
            sKeys.put("layout/apply_item_layout_0", io.jalnetix.R.layout.apply_item_layout);
            sKeys.put("layout/apply_replenish_work_time_frame_item_0", io.jalnetix.R.layout.apply_replenish_work_time_frame_item);
            sKeys.put("layout/vote_org_detail_excellent_staff_det_item_0", io.jalnetix.R.layout.vote_org_detail_excellent_staff_det_item);
            sKeys.put("layout/contacts_team_create_team_item_0", io.jalnetix.R.layout.contacts_team_create_team_item);
            sKeys.put("layout/chat_announcement_layout_0", io.jalnetix.R.layout.chat_announcement_layout);
            sKeys.put("layout/attendance_statistics_details_father_item_0", io.jalnetix.R.layout.attendance_statistics_details_father_item);
            sKeys.put("layout/photo_album_item_0", io.jalnetix.R.layout.photo_album_item);
            sKeys.put("layout/configuration_vote_bind_item_layout_0", io.jalnetix.R.layout.configuration_vote_bind_item_layout);
            // Putting the same key twice would overwrite the earlier value, so each tag string has
            // to appear only once in this block.
            sKeys.put("layout/contacts_community_profiles_bind_activity_0", io.jalnetix.R.layout.contacts_community_profiles_bind_activity);
        }
    }

    /**
     * Holds the id-to-name table for binding variables, loaded on the first call to
     * convertBrIdToString.
     */
    private static class InnerBrLookup {
        /**
         * SparseArray maps primitive int keys without boxing. The 43 is its initial capacity,
         * which equals the number of entries put below, ids 0 through 42.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(43);

        static {
            // Id 0 is registered as "_all", so convertBrIdToString(0) returns that name rather
            // than null.
            sKeys.put(0, "_all");
            // From here on, ids rise by one with each name, and the names appear in ascending
            // character-code order. Uppercase letters sort before lowercase, which is why
            // "announceProfiles" comes before "announcementVM".
            sKeys.put(1, "announceProfiles");
            sKeys.put(2, "announcementVM");
            sKeys.put(3, "appForService");
            sKeys.put(4, "appLists");
            sKeys.put(5, "applyCompensationTimeItem");
            sKeys.put(6, "applyReplenishPosition");
            sKeys.put(7, "applyTimeItem");
            sKeys.put(8, "atMeMessageItem");
            sKeys.put(9, "ballotCommunityVM");
            sKeys.put(10, "ballotDetails");
            sKeys.put(11, "ballotItems");
            // Id 12 maps to "bean". The table only converts ids to names; nothing in it says which
            // layouts use which variable.
            sKeys.put(12, "bean");
            sKeys.put(13, "chatPhotoItem");
            sKeys.put(14, "community");
            sKeys.put(15, "communityProfiles");
            sKeys.put(16, "communityTypeName");
            sKeys.put(17, "currentDays");
            sKeys.put(18, "editTeamDiscribeCommunity");
            sKeys.put(19, "editTeamNameCommunity");
            sKeys.put(20, "feedBackComm");
            sKeys.put(21, "feedBackItem");
            sKeys.put(22, "fileItem");
            sKeys.put(23, "groupOfAttendance");
            sKeys.put(24, "infoData");
            // Ids 25 and 26 name "isCustomer" and "isMyFeedback"; their types are not recorded
            // here, and only the id-to-name pairing matters to this method.
            sKeys.put(25, "isCustomer");
            sKeys.put(26, "isMyFeedback");
            sKeys.put(27, "itemPosition");
            sKeys.put(28, "kickedName");
            sKeys.put(29, "membersCommunity");
            sKeys.put(30, "message");
            sKeys.put(31, "messageItem");
            sKeys.put(32, "monthItem");
            sKeys.put(33, "orgCommunity");
            sKeys.put(34, "selectPhotoItem");
            sKeys.put(35, "selectedAppProductsItem");
            sKeys.put(36, "stateMonthCount");
            sKeys.put(37, "stateYearCount");
            sKeys.put(38, "teamProfilesCommunity");
            sKeys.put(39, "timeItem");
            sKeys.put(40, "userEx");
            sKeys.put(41, "voteWeightItem");
            // Id 42 is the highest key, so 43 or any negative id has no entry, and
            // convertBrIdToString returns null for it.
            sKeys.put(42, "yearItem");
        }
    }
}
