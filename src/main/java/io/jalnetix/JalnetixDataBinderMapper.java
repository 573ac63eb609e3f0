/*
 * Chooses and builds the data-binding class for an inflated layout, and maps layout tags back to
 * layout ids. getDataBinder turns a layout resource id into a dense index from 1 to 63 through
 * layoutIdToIndex, requires the root view to carry a tag, and passes index and tag to one of two
 * switch methods picked by (index - 1) / 50. Each switch case accepts a single exact tag string
 * and constructs the paired binding, or throws. getLayoutId goes the other way, from tag to id,
 * through LayoutIdLookup, and convertBrIdToString reads names from BrLookup. All tables are
 * static, filled once in static initializers and only read afterwards.
 */
package io.jalnetix;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.databinding.AddTagsCardBinding;
import io.jalnetix.databinding.AnnouncementDetailBinding;
import io.jalnetix.databinding.ApplyDetailRepairWorkTimeApproveItemBinding;
import io.jalnetix.databinding.ApplyItemBinding;
import io.jalnetix.databinding.ApplyReplenishWorkTimeFrameItemBinding;
import io.jalnetix.databinding.ApplyTypeOfLeaveFrameItemBinding;
import io.jalnetix.databinding.ApproveStatusBinding;
import io.jalnetix.databinding.ApproveTextBinding;
import io.jalnetix.databinding.AtMessageActionBinding;
import io.jalnetix.databinding.AtMeMessageItemBinding2;
import io.jalnetix.databinding.AttendanceMonthBinding;
import io.jalnetix.databinding.AttendanceStatisticsItemBinding;
import io.jalnetix.databinding.AttendanceYearBinding;
import io.jalnetix.databinding.ChatAnnouncementBinding;
import io.jalnetix.databinding.ChatCardItemBinding;
import io.jalnetix.databinding.ChatDocumentItemBinding;
import io.jalnetix.databinding.ChatHeaderItemBinding;
import io.jalnetix.databinding.ChatMessageItemBinding;
import io.jalnetix.databinding.ChatRedEnvelopeItemBinding;
import io.jalnetix.databinding.CommunityChooseItemBinding;
import io.jalnetix.databinding.CommunityDescriptionBinding;
import io.jalnetix.databinding.CommunityItemBinding;
import io.jalnetix.databinding.CommunityPeerBinding;
import io.jalnetix.databinding.CreateTeamIconsBinding;
import io.jalnetix.databinding.CustomerFeedbackAccessedBinding;
import io.jalnetix.databinding.CustomerFeedbackAllBinding;
import io.jalnetix.databinding.CustomerFeedbackBinding;
import io.jalnetix.databinding.CustomerFeedbackClosedBinding;
import io.jalnetix.databinding.CustomerServiceTeamItemBinding;
import io.jalnetix.databinding.DeviceItemBinding;
import io.jalnetix.databinding.DialogGroupItemBinding;
import io.jalnetix.databinding.EditTagsBinding;
import io.jalnetix.databinding.FeedbackItemBinding;
import io.jalnetix.databinding.FileItemBinding;
import io.jalnetix.databinding.LinearBinding;
import io.jalnetix.databinding.LinearTextBinding;
import io.jalnetix.databinding.MemberItemBinding;
import io.jalnetix.databinding.MessageSenderBinding;
import io.jalnetix.databinding.OrgOptionBinding;
import io.jalnetix.databinding.PlainLayoutBinding;
import io.jalnetix.databinding.ProductsItemBinding;
import io.jalnetix.databinding.RecentFileAlbumBinding;
import io.jalnetix.databinding.RecentFileGridBinding;
import io.jalnetix.databinding.RecentFileGridItemBinding;
import io.jalnetix.databinding.RedEnvelopeReceivedBinding;
import io.jalnetix.databinding.RelativeTextBinding;
import io.jalnetix.databinding.SearchMessageItemBinding;
import io.jalnetix.databinding.SelectTeamProductsBinding;
import io.jalnetix.databinding.ServiceAppsItemBinding;
import io.jalnetix.databinding.SimpleTextBinding;
import io.jalnetix.databinding.SingleLayoutBinding;
import io.jalnetix.databinding.SlideTagBinding;
import io.jalnetix.databinding.TagsItemBinding;
import io.jalnetix.databinding.TitleBinding;
import io.jalnetix.databinding.UserAvatarUnderlineBinding;
import io.jalnetix.databinding.UserCommunityBinding;
import io.jalnetix.databinding.UserPeerBinding;
import io.jalnetix.databinding.VoteDetailsBinding;
import io.jalnetix.databinding.VoteItemBinding;
import io.jalnetix.databinding.VoteOptionBinding;
import io.jalnetix.databinding.VoteOptionBinding2;
import io.jalnetix.databinding.VoteOrgExcellentStaffBinding;
import io.jalnetix.databinding.VoteWeightBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids and view tags to binding classes for 63 layouts. Three tables must
 * agree: layoutIdToIndex (id to index), the case labels in the two create methods (index to tag
 * and binding), and LayoutIdLookup.layoutTags (tag to id).
 */
public class JalnetixDataBinderMapper extends DataBinderMapper {

  /**
   * Builds the binding for indices 1 to 50. For example, layoutIdToIndex maps
   * R.layout.chat_msg_left_item to 12, case 12 requires the tag "layout/chat_msg_left_item_0", and
   * a match returns a new ChatMessageItemBinding built from vdc and view. Any other tag for that
   * index, including a tag object that is not a String, throws IllegalArgumentException instead of
   * returning a wrong binding.
   */
  private final ViewDataBinding createLayoutBinding1To50(DataBindingComponent vdc, View view, int localizedLayoutId, final Object obj) {
    // The switch runs on the dense index, not on the R.layout value. R.layout constants may be
    // renumbered from one build to the next without any change to these case labels; only
    // layoutIdToIndex refers to them.
    switch(localizedLayoutId) {
      case  1: {
        // The literal is the receiver of equals, so obj may be any Object. A non-String tag, such
        // as an Integer set by other code, fails the comparison and reaches the throw rather than
        // causing a ClassCastException.
        if ("layout/ante_me_message_item_0".equals(obj)) {
          return new AtMeMessageItemBinding2(vdc, view);
        }
        // String concatenation renders obj through String.valueOf. The message therefore shows
        // both the expected layout name and whatever tag the view actually has, for example the
        // tag of a different layout whose view was bound with this layout's id.
        throw new IllegalArgumentException("The tag for ante_me_message_item is invalid. Received: " + obj);
      }
      case  2: {
        if ("layout/jalnetix_member_item_0".equals(obj)) {
          // A binding class name need not echo its layout name. The pairing is fixed only by this
          // return statement; neither layoutIdToIndex nor LayoutIdLookup names a binding class, so
          // swapping the class for a layout means editing only the matching case.
          return new RelativeTextBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for jalnetix_member_item is invalid. Received: " + obj);
      }
      case  3: {
        if ("layout/apply_item_layout_0".equals(obj)) {
          return new ApplyItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for apply_item_layout is invalid. Received: " + obj);
      }
      case  4: {
        if ("layout/approve_duration_time_item_0".equals(obj)) {
          return new SimpleTextBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for approve_duration_time_item is invalid. Received: " + obj);
      }
      case  5: {
        // The tag literal spells the layout name exactly as R.layout does, misspellings included.
        // Renaming a layout file means changing four places together: this literal, the name in
        // the exception text, the R.layout reference in layoutIdToIndex and the key in
        // LayoutIdLookup.layoutTags.
        if ("layout/attendance_statisitcs_month_statistics_fragment_0".equals(obj)) {
          return new AttendanceMonthBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for attendance_statisitcs_month_statistics_fragment is invalid. Received: " + obj);
      }
      case  6: {
        if ("layout/attendance_statisitcs_year_statistics_fragment_0".equals(obj)) {
          return new AttendanceYearBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for attendance_statisitcs_year_statistics_fragment is invalid. Received: " + obj);
      }
      case  7: {
        if ("layout/attendance_statistics_details_father_item_0".equals(obj)) {
          return new AttendanceStatisticsItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for attendance_statistics_details_father_item is invalid. Received: " + obj);
      }
      case  8: {
        if ("layout/chat_announcement_layout_0".equals(obj)) {
          return new AnnouncementDetailBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_announcement_layout is invalid. Received: " + obj);
      }
      case  9: {
        if ("layout/chat_bottomview_photo_rv_item_0".equals(obj)) {
          // Cases differ only in the expected literal and the constructed class, and each case
          // either returns or throws, so no case falls through into the next one.
          return new RecentFileGridItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_bottomview_photo_rv_item is invalid. Received: " + obj);
      }
      case  10: {
        if ("layout/chat_message_dialogs_item_0".equals(obj)) {
          return new DialogGroupItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_message_dialogs_item is invalid. Received: " + obj);
      }
      case  11: {
        if ("layout/chat_msg_announcement_item_0".equals(obj)) {
          return new SingleLayoutBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_msg_announcement_item is invalid. Received: " + obj);
      }
      case  12: {
        if ("layout/chat_msg_left_item_0".equals(obj)) {
          return new ChatMessageItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_msg_left_item is invalid. Received: " + obj);
      }
      case  13: {
        if ("layout/chat_msg_red_envelope_empty_item_0".equals(obj)) {
          return new RedEnvelopeReceivedBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_msg_red_envelope_empty_item is invalid. Received: " + obj);
      }
      case  14: {
        if ("layout/chat_msg_red_envelope_item_0".equals(obj)) {
          return new ChatDocumentItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_msg_red_envelope_item is invalid. Received: " + obj);
      }
      case  15: {
        if ("layout/chat_msg_red_envelope_receive_by_other_item_0".equals(obj)) {
          return new ChatRedEnvelopeItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_msg_red_envelope_receive_by_other_item is invalid. Received: " + obj);
      }
      case  16: {
        if ("layout/chat_msg_right_item_0".equals(obj)) {
          return new ChatCardItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_msg_right_item is invalid. Received: " + obj);
      }
      case  17: {
        if ("layout/chat_revoke_remind_item_0".equals(obj)) {
          return new ChatHeaderItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_revoke_remind_item is invalid. Received: " + obj);
      }
      case  18: {
        if ("layout/chat_search_message_item_0".equals(obj)) {
          return new SearchMessageItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_search_message_item is invalid. Received: " + obj);
      }
      case  19: {
        if ("layout/chat_search_tags_item_0".equals(obj)) {
          return new SlideTagBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_search_tags_item is invalid. Received: " + obj);
      }
      case  20: {
        if ("layout/chat_system_msg_item_0".equals(obj)) {
          return new MessageSenderBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_system_msg_item is invalid. Received: " + obj);
      }
      case  21: {
        if ("layout/chat_view_activity_0".equals(obj)) {
          return new ChatAnnouncementBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for chat_view_activity is invalid. Received: " + obj);
      }
      case  22: {
        if ("layout/community_list_file_item_0".equals(obj)) {
          return new FileItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for community_list_file_item is invalid. Received: " + obj);
      }
      case  23: {
        if ("layout/configuration_vote_bind_item_layout_0".equals(obj)) {
          // The tag check alone decides between near-identical names such as
          // configuration_vote_bind_item_layout at 23 and configuration_vote_binder_item_layout at
          // 24. equals compares whole strings, so one tag can never satisfy the other case.
          return new PlainLayoutBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for configuration_vote_bind_item_layout is invalid. Received: " + obj);
      }
      case  24: {
        if ("layout/configuration_vote_binder_item_layout_0".equals(obj)) {
          return new VoteWeightBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for configuration_vote_binder_item_layout is invalid. Received: " + obj);
      }
      case  25: {
        if ("layout/contacts_branch_fragement_item_title_0".equals(obj)) {
          return new TitleBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for contacts_branch_fragement_item_title is invalid. Received: " + obj);
      }
      case  26: {
        if ("layout/contacts_branch_fragment_item_0".equals(obj)) {
          return new CommunityItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for contacts_branch_fragment_item is invalid. Received: " + obj);
      }
      case  27: {
        if ("layout/contacts_community_discribe_activity_0".equals(obj)) {
          return new CommunityDescriptionBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for contacts_community_discribe_activity is invalid. Received: " + obj);
      }
      case  28: {
        if ("layout/contacts_depart_followers_item_0".equals(obj)) {
          return new UserCommunityBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for contacts_depart_followers_item is invalid. Received: " + obj);
      }
      case  29: {
        if ("layout/contacts_team_create_team_item_0".equals(obj)) {
          return new CreateTeamIconsBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for contacts_team_create_team_item is invalid. Received: " + obj);
      }
      case  30: {
        if ("layout/customer_feedback_accessed_fragment_0".equals(obj)) {
          return new CustomerFeedbackAccessedBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_feedback_accessed_fragment is invalid. Received: " + obj);
      }
      case  31: {
        if ("layout/customer_feedback_all_fragment_0".equals(obj)) {
          return new CustomerFeedbackAllBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_feedback_all_fragment is invalid. Received: " + obj);
      }
      case  32: {
        if ("layout/customer_feedback_closed_fragment_0".equals(obj)) {
          return new CustomerFeedbackClosedBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_feedback_closed_fragment is invalid. Received: " + obj);
      }
      case  33: {
        if ("layout/customer_feedback_item_0".equals(obj)) {
          return new FeedbackItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_feedback_item is invalid. Received: " + obj);
      }
      case  34: {
        if ("layout/customer_feedback_un_accessed_fragment_0".equals(obj)) {
          return new CustomerFeedbackBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_feedback_un_accessed_fragment is invalid. Received: " + obj);
      }
      case  35: {
        if ("layout/customer_service_products_item_0".equals(obj)) {
          return new ProductsItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_service_products_item is invalid. Received: " + obj);
      }
      case  36: {
        if ("layout/customer_service_products_team_item_0".equals(obj)) {
          return new CustomerServiceTeamItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_service_products_team_item is invalid. Received: " + obj);
      }
      case  37: {
        if ("layout/customer_service_select_products_team_activity_0".equals(obj)) {
          return new SelectTeamProductsBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_service_select_products_team_activity is invalid. Received: " + obj);
      }
      case  38: {
        if ("layout/customer_services_create_services_team_app_items_0".equals(obj)) {
          return new ServiceAppsItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for customer_services_create_services_team_app_items is invalid. Received: " + obj);
      }
      case  39: {
        if ("layout/date_month_grid_view_item_0".equals(obj)) {
          return new ApproveStatusBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for date_month_grid_view_item is invalid. Received: " + obj);
      }
      case  40: {
        if ("layout/date_year_picker_view_item_0".equals(obj)) {
          return new ApproveTextBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for date_year_picker_view_item is invalid. Received: " + obj);
      }
      case  41: {
        if ("layout/department_vote_bind_list_item_layout_0".equals(obj)) {
          return new VoteItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for department_vote_bind_list_item_layout is invalid. Received: " + obj);
      }
      case  42: {
        if ("layout/member_member_list_item_layout_0".equals(obj)) {
          return new MemberItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for member_member_list_item_layout is invalid. Received: " + obj);
      }
      case  43: {
        if ("layout/message_notice_choose_item_0".equals(obj)) {
          return new CommunityChooseItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for message_notice_choose_item is invalid. Received: " + obj);
      }
      case  44: {
        if ("layout/message_urgent_detail_item_layout_0".equals(obj)) {
          return new AtMessageActionBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for message_urgent_detail_item_layout is invalid. Received: " + obj);
      }
      case  45: {
        if ("layout/messgae_read_detail_item_layout_0".equals(obj)) {
          return new UserAvatarUnderlineBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for messgae_read_detail_item_layout is invalid. Received: " + obj);
      }
      case  46: {
        if ("layout/mine_fragment_avatar_item_0".equals(obj)) {
          return new CommunityPeerBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for mine_fragment_avatar_item is invalid. Received: " + obj);
      }
      case  47: {
        if ("layout/mine_login_device_item_0".equals(obj)) {
          return new DeviceItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for mine_login_device_item is invalid. Received: " + obj);
      }
      case  48: {
        if ("layout/mine_personal_profiles_avatar_item_0".equals(obj)) {
          return new UserPeerBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for mine_personal_profiles_avatar_item is invalid. Received: " + obj);
      }
      case  49: {
        if ("layout/photo_album_item_0".equals(obj)) {
          return new RecentFileAlbumBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for photo_album_item is invalid. Received: " + obj);
      }
      // Index 50 is the last one in this method, since (50 - 1) / 50 is 0 while 51 gives 1. A new
      // layout given index 64 would still compute group 1, so its case belongs in
      // createLayoutBinding51To63; only an index of 101 or more would compute group 2, which
      // getDataBinder has no branch for.
      case  50: {
        if ("layout/photo_album_select_photo_item_0".equals(obj)) {
          return new RecentFileGridBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for photo_album_select_photo_item is invalid. Received: " + obj);
      }
    }
    // Reached only for an index outside 1 to 50. getDataBinder sends this method exactly the
    // indices whose group is 0, which are 1 to 50, and each of those cases returns or throws.
    return null;
  }

  /**
   * Same contract as createLayoutBinding1To50, for indices 51 to 63. It is reached only when
   * (index - 1) / 50 is 1.
   */
  private final ViewDataBinding createLayoutBinding51To63(DataBindingComponent vdc, View view, int localizedLayoutId, final Object obj) {
    // The case labels keep their global numbers 51 to 63 rather than restarting at 1, so
    // getDataBinder passes the index from layoutIdToIndex through without subtracting a group
    // offset.
    switch(localizedLayoutId) {
      case  51: {
        if ("layout/tags_add_tags_item_0".equals(obj)) {
          return new AddTagsCardBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for tags_add_tags_item is invalid. Received: " + obj);
      }
      case  52: {
        if ("layout/tags_message_tag_group_title_0".equals(obj)) {
          return new LinearTextBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for tags_message_tag_group_title is invalid. Received: " + obj);
      }
      case  53: {
        if ("layout/tags_message_tag_list_item_0".equals(obj)) {
          return new TagsItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for tags_message_tag_list_item is invalid. Received: " + obj);
      }
      case  54: {
        if ("layout/tags_normal_item_0".equals(obj)) {
          return new EditTagsBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for tags_normal_item is invalid. Received: " + obj);
      }
      case  55: {
        if ("layout/vote_dept_detail_excellent_staff_det_item_0".equals(obj)) {
          return new LinearBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for vote_dept_detail_excellent_staff_det_item is invalid. Received: " + obj);
      }
      case  56: {
        if ("layout/vote_detail_binder_item_0".equals(obj)) {
          return new VoteOptionBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for vote_detail_binder_item is invalid. Received: " + obj);
      }
      case  57: {
        if ("layout/vote_details_binding_activity_0".equals(obj)) {
          return new VoteDetailsBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for vote_details_binding_activity is invalid. Received: " + obj);
      }
      case  58: {
        if ("layout/vote_org_detail_excellent_staff_det_item_0".equals(obj)) {
          return new OrgOptionBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for vote_org_detail_excellent_staff_det_item is invalid. Received: " + obj);
      }
      case  59: {
        if ("layout/vote_org_excellent_staff_options_head_view_0".equals(obj)) {
          return new VoteOrgExcellentStaffBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for vote_org_excellent_staff_options_head_view is invalid. Received: " + obj);
      }
      case  60: {
        if ("layout/vote_vote_option_item_layout_0".equals(obj)) {
          return new VoteOptionBinding2(vdc, view);
        }
        throw new IllegalArgumentException("The tag for vote_vote_option_item_layout is invalid. Received: " + obj);
      }
      case  61: {
        if ("layout/apply_replenish_work_time_frame_item_0".equals(obj)) {
          // Indices need not follow any order of layout names. What matters is that each index
          // appears once in layoutIdToIndex, once as a case label, and that the literal here
          // equals the key LayoutIdLookup stores for the same R.layout id.
          return new ApplyReplenishWorkTimeFrameItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for apply_replenish_work_time_frame_item is invalid. Received: " + obj);
      }
      case  62: {
        if ("layout/apply_type_of_leave_frame_item_0".equals(obj)) {
          return new ApplyTypeOfLeaveFrameItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for apply_type_of_leave_frame_item is invalid. Received: " + obj);
      }
      case  63: {
        // Index 63 is the highest in use and gives (63 - 1) / 50 = 1, so it still falls in this
        // group.
        if ("layout/apply_detail_repair_work_time_approve_item_0".equals(obj)) {
          return new ApplyDetailRepairWorkTimeApproveItemBinding(vdc, view);
        }
        throw new IllegalArgumentException("The tag for apply_detail_repair_work_time_approve_item is invalid. Received: " + obj);
      }
    }
    // Not reached through getDataBinder, which only sends indices 51 to 63 here, and each of those
    // cases returns or throws.
    return null;
  }

  /**
   * Maps each R.layout id to a dense index from 1 to 63 with no gaps or repeats. Each index must
   * equal a case label in createLayoutBinding1To50 or createLayoutBinding51To63. If the table and
   * the case labels disagree, the view gets the wrong binding class or a tag error. The capacity
   * of 63 matches the entry count.
   */
  private static final android.util.SparseIntArray layoutIdToIndex = new android.util.SparseIntArray(63);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for an absent key. getDataBinder
    // reads any result of 0 or below as "not one of these layouts", so an entry mapped to 0 would
    // never be bound.
    layoutIdToIndex.put(R.layout.ante_me_message_item, 1);

    layoutIdToIndex.put(R.layout.jalnetix_member_item, 2);

    layoutIdToIndex.put(R.layout.apply_item_layout, 3);

    layoutIdToIndex.put(R.layout.approve_duration_time_item, 4);

    layoutIdToIndex.put(R.layout.attendance_statisitcs_month_statistics_fragment, 5);

    layoutIdToIndex.put(R.layout.attendance_statisitcs_year_statistics_fragment, 6);

    layoutIdToIndex.put(R.layout.attendance_statistics_details_father_item, 7);

    layoutIdToIndex.put(R.layout.chat_announcement_layout, 8);

    layoutIdToIndex.put(R.layout.chat_bottomview_photo_rv_item, 9);

    layoutIdToIndex.put(R.layout.chat_message_dialogs_item, 10);

    layoutIdToIndex.put(R.layout.chat_msg_announcement_item, 11);

    layoutIdToIndex.put(R.layout.chat_msg_left_item, 12);

    layoutIdToIndex.put(R.layout.chat_msg_red_envelope_empty_item, 13);

    layoutIdToIndex.put(R.layout.chat_msg_red_envelope_item, 14);

    layoutIdToIndex.put(R.layout.chat_msg_red_envelope_receive_by_other_item, 15);

    layoutIdToIndex.put(R.layout.chat_msg_right_item, 16);

    layoutIdToIndex.put(R.layout.chat_revoke_remind_item, 17);

    layoutIdToIndex.put(R.layout.chat_search_message_item, 18);

    layoutIdToIndex.put(R.layout.chat_search_tags_item, 19);

    layoutIdToIndex.put(R.layout.chat_system_msg_item, 20);

    layoutIdToIndex.put(R.layout.chat_view_activity, 21);

    layoutIdToIndex.put(R.layout.community_list_file_item, 22);

    layoutIdToIndex.put(R.layout.configuration_vote_bind_item_layout, 23);

    layoutIdToIndex.put(R.layout.configuration_vote_binder_item_layout, 24);

    layoutIdToIndex.put(R.layout.contacts_branch_fragement_item_title, 25);

    layoutIdToIndex.put(R.layout.contacts_branch_fragment_item, 26);

    layoutIdToIndex.put(R.layout.contacts_community_discribe_activity, 27);

    layoutIdToIndex.put(R.layout.contacts_depart_followers_item, 28);

    layoutIdToIndex.put(R.layout.contacts_team_create_team_item, 29);

    layoutIdToIndex.put(R.layout.customer_feedback_accessed_fragment, 30);

    layoutIdToIndex.put(R.layout.customer_feedback_all_fragment, 31);

    layoutIdToIndex.put(R.layout.customer_feedback_closed_fragment, 32);

    layoutIdToIndex.put(R.layout.customer_feedback_item, 33);

    layoutIdToIndex.put(R.layout.customer_feedback_un_accessed_fragment, 34);

    layoutIdToIndex.put(R.layout.customer_service_products_item, 35);

    layoutIdToIndex.put(R.layout.customer_service_products_team_item, 36);

    layoutIdToIndex.put(R.layout.customer_service_select_products_team_activity, 37);

    layoutIdToIndex.put(R.layout.customer_services_create_services_team_app_items, 38);

    layoutIdToIndex.put(R.layout.date_month_grid_view_item, 39);

    layoutIdToIndex.put(R.layout.date_year_picker_view_item, 40);

    layoutIdToIndex.put(R.layout.department_vote_bind_list_item_layout, 41);

    layoutIdToIndex.put(R.layout.member_member_list_item_layout, 42);

    layoutIdToIndex.put(R.layout.message_notice_choose_item, 43);

    layoutIdToIndex.put(R.layout.message_urgent_detail_item_layout, 44);

    layoutIdToIndex.put(R.layout.messgae_read_detail_item_layout, 45);

    layoutIdToIndex.put(R.layout.mine_fragment_avatar_item, 46);

    layoutIdToIndex.put(R.layout.mine_login_device_item, 47);

    layoutIdToIndex.put(R.layout.mine_personal_profiles_avatar_item, 48);

    layoutIdToIndex.put(R.layout.photo_album_item, 49);

    // Index 50 is the last one handled by createLayoutBinding1To50.
    layoutIdToIndex.put(R.layout.photo_album_select_photo_item, 50);

    // Index 51 opens the second group: (51 - 1) / 50 is 1, so getDataBinder hands it to
    // createLayoutBinding51To63.
    layoutIdToIndex.put(R.layout.tags_add_tags_item, 51);

    layoutIdToIndex.put(R.layout.tags_message_tag_group_title, 52);

    layoutIdToIndex.put(R.layout.tags_message_tag_list_item, 53);

    layoutIdToIndex.put(R.layout.tags_normal_item, 54);

    layoutIdToIndex.put(R.layout.vote_dept_detail_excellent_staff_det_item, 55);

    layoutIdToIndex.put(R.layout.vote_detail_binder_item, 56);

    layoutIdToIndex.put(R.layout.vote_details_binding_activity, 57);

    layoutIdToIndex.put(R.layout.vote_org_detail_excellent_staff_det_item, 58);

    layoutIdToIndex.put(R.layout.vote_org_excellent_staff_options_head_view, 59);

    layoutIdToIndex.put(R.layout.vote_vote_option_item_layout, 60);

    layoutIdToIndex.put(R.layout.apply_replenish_work_time_frame_item, 61);

    layoutIdToIndex.put(R.layout.apply_type_of_leave_frame_item, 62);

    // The largest index is 63, the same number as the capacity passed to the SparseIntArray.
    layoutIdToIndex.put(R.layout.apply_detail_repair_work_time_approve_item, 63);
  }

  /**
   * Binds a layout that has a single root view. For example, R.layout.tags_normal_item looks up to
   * 54; (54 - 1) / 50 is 1, so createLayoutBinding51To63 runs; case 54 accepts the tag
   * "layout/tags_normal_item_0" and returns a new EditTagsBinding. A layoutId missing from the
   * table yields null before the view is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent vdc, View view, int layoutId) {
    // A layout id that was never put into the table comes back as 0, the SparseIntArray default,
    // rather than throwing.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // The tag is read only after the layout is known to belong to this mapper, so views of
    // unrelated layouts are never checked for a tag here.
    if(localizedLayoutId > 0) {
      // The root view's tag is the key that must match the literal in the chosen case; the create
      // methods compare it against the one string expected for this index.
      final Object tag = view.getTag();
      // A missing tag is reported here with a RuntimeException, before dispatch, so the create
      // methods never see null and their exception text always describes a tag that exists but
      // differs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Dispatch to the group of 50 layouts that contains this index
      switch((localizedLayoutId - 1) / 50) {
        // Group 0 holds indices 1 to 50; for example index 12 gives 11 / 50 = 0.
        case 0: {
          return createLayoutBinding1To50(vdc, view, localizedLayoutId, tag);
        }
        // Group 1 holds indices 51 to 100, of which 51 to 63 are in use; for example index 63
        // gives 62 / 50 = 1.
        case 1: {
          return createLayoutBinding51To63(vdc, view, localizedLayoutId, tag);
        }
      }
    }
    // Null for a layoutId not in layoutIdToIndex, and also for any group other than 0 or 1, which
    // no index from 1 to 63 produces.
    return null;
  }

  /**
   * Handles the call for a layout bound from an array of root views. The checks below mirror the
   * single-view method for the array's first element.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent vdc, View[] view, int layoutId) {
    // The null and length checks come before view[0] is read, so an empty array returns null
    // instead of throwing ArrayIndexOutOfBoundsException; an unknown layoutId gives 0 from the
    // table and also returns null.
    if(view == null || view.length == 0 || layoutIdToIndex.get(layoutId) <= 0) {
      return null;
    }
    // Only the first root view's tag is examined. A missing tag throws the same RuntimeException
    // as the single-view path.
    final Object tag = (view[0].getTag());
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Reverse of getDataBinder's first step: turns a tag string such as "layout/photo_album_item_0"
   * into R.layout.photo_album_item. The result is 0 when the tag is not known, the same sentinel
   * layoutIdToIndex uses for absent keys.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 right away without touching LayoutIdLookup, so its table is not built
    // for a null argument.
    if (tag == null) {
      return 0;
    }
    // The first call here triggers LayoutIdLookup's static initializer and fills layoutTags. Keys
    // must match exactly, so a tag with another suffix or any difference in case finds nothing.
    Integer tmpVal = LayoutIdLookup.layoutTags.get(tag);
    // tmpVal is checked for null before auto-unboxing; unboxing a missing entry directly would
    // throw NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists the other mappers this one depends on; here there is exactly one, from the androidx data
   * binding base adapters library. A new list and a new mapper instance are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added on the next line.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The name of a binding variable id, or null for an id no binding uses. The ids are the app's
   * own numbers, and one number may name different variables in different bindings: those names
   * are joined with "/".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 56 gives null.
    // Because names repeat under different ids, the result cannot be turned back into a unique id.
    return BrLookup.brNames.get(localId);
  }

  /**
   * Holder class: Java initializes a nested static class on its first use, so brNames is built
   * only when convertBrIdToString is first called, not when the mapper is loaded.
   */
  private static class BrLookup {

    /**
     * Capacity 57 matches the entries below, one for each id from 0 to 56 with no gaps.
     */
    static final android.util.SparseArray<String> brNames = new android.util.SparseArray<String>(57);

    static {
      // Id 0 maps to "_all"; every other id names one or more binding variables.
      brNames.put(0, "_all");
      brNames.put(1, "message");
      brNames.put(2, "voteWeight");
      // A slash-joined entry lists several variable names sharing one id, so the string returned
      // for 3 is the whole "caption/highlightText/senderName/title", not any one name.
      brNames.put(3, "caption/highlightText/senderName/title");
      brNames.put(4, "clickHandler/presenter");
      brNames.put(5, "recentFileItem");
      // The same name appears under several ids: "communityVM" is stored for 6, 14, 32 and 42 and
      // inside the entry for 12. A lookup by name would be ambiguous, which is why this table only
      // goes from id to name.
      brNames.put(6, "communityVM");
      brNames.put(7, "count/timeLimit/unreadCount");
      brNames.put(8, "userViewModel");
      brNames.put(9, "content/fileName/nickname/subtitle/text");
      brNames.put(10, "tagItem");
      brNames.put(11, "viewModel");
      brNames.put(12, "community/communityVM");
      brNames.put(13, "devices");
      brNames.put(14, "communityVM");
      // "text" is likewise stored under 15, 21 and 48 and inside the entry for 9, so which
      // variable a given id means depends on the binding that uses it.
      brNames.put(15, "text");
      brNames.put(16, "peer");
      brNames.put(17, "viewModel");
      brNames.put(18, "feedBack");
      brNames.put(19, "approveStatus");
      brNames.put(20, "item/tagModel");
      brNames.put(21, "text");
      brNames.put(22, "timestamp");
      brNames.put(23, "recentFileItem");
      brNames.put(24, "ballot");
      brNames.put(25, "stateCountEntity");
      brNames.put(26, "appForService");
      brNames.put(27, "communityVm");
      brNames.put(28, "approveStatus");
      brNames.put(29, "announcement");
      brNames.put(30, "groupVM");
      brNames.put(31, "userExVM");
      brNames.put(32, "communityVM");
      brNames.put(33, "recentFileItem");
      brNames.put(34, "dialog");
      brNames.put(35, "checkable/highlighted/showAvatar");
      brNames.put(36, "ballot");
      brNames.put(37, "feedbackType");
      brNames.put(38, "previousMessage/quoteMessage/replyMessage");
      brNames.put(39, "feedbackStatus/item");
      brNames.put(40, "stringList");
      brNames.put(41, "isOutgoing/pinned/showReadStatus");
      brNames.put(42, "communityVM");
      brNames.put(43, "userExVM");
      brNames.put(44, "attendanceInfo");
      brNames.put(45, "currentMessage/message/sourceMessage");
      brNames.put(46, "feedBack/feedback/position");
      brNames.put(47, "currentMessage/previousMessage");
      brNames.put(48, "text");
      brNames.put(49, "atMeMessage");
      brNames.put(50, "stateCountEntity");
      // The longest entry joins six names under id 51; the result for 51 is that whole string.
      brNames.put(51, "user/userEx/userExVM/userInfo/userVM/userVm");
      brNames.put(52, "superAtMessage");
      brNames.put(53, "communityViewModel");
      brNames.put(54, "appForService");
      brNames.put(55, "timestamp");
      brNames.put(56, "fileInfo");
    }
  }

  /**
   * Holder class for the tag-to-id table; like BrLookup, it is initialized on its first use, which
   * happens in getLayoutId when the tag is not null.
   */
  private static class LayoutIdLookup {

    /**
     * Holds 63 entries, one per layout in layoutIdToIndex, keyed by the same tag literals the
     * create methods test.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(63);

    static {
      // Each key is character for character the literal tested in the matching case of
      // createLayoutBinding1To50 or createLayoutBinding51To63, and each value is the R.layout id
      // that layoutIdToIndex maps to that case's index. For example, this key is the literal in
      // case 1 and its value maps to index 1.
      layoutTags.put("layout/ante_me_message_item_0", R.layout.ante_me_message_item);
      layoutTags.put("layout/jalnetix_member_item_0", R.layout.jalnetix_member_item);
      layoutTags.put("layout/apply_item_layout_0", R.layout.apply_item_layout);
      layoutTags.put("layout/approve_duration_time_item_0", R.layout.approve_duration_time_item);
      layoutTags.put("layout/attendance_statisitcs_month_statistics_fragment_0", R.layout.attendance_statisitcs_month_statistics_fragment);
      layoutTags.put("layout/attendance_statisitcs_year_statistics_fragment_0", R.layout.attendance_statisitcs_year_statistics_fragment);
      layoutTags.put("layout/attendance_statistics_details_father_item_0", R.layout.attendance_statistics_details_father_item);
      layoutTags.put("layout/chat_announcement_layout_0", R.layout.chat_announcement_layout);
      layoutTags.put("layout/chat_bottomview_photo_rv_item_0", R.layout.chat_bottomview_photo_rv_item);
      layoutTags.put("layout/chat_message_dialogs_item_0", R.layout.chat_message_dialogs_item);
      layoutTags.put("layout/chat_msg_announcement_item_0", R.layout.chat_msg_announcement_item);
      layoutTags.put("layout/chat_msg_left_item_0", R.layout.chat_msg_left_item);
      layoutTags.put("layout/chat_msg_red_envelope_empty_item_0", R.layout.chat_msg_red_envelope_empty_item);
      layoutTags.put("layout/chat_msg_red_envelope_item_0", R.layout.chat_msg_red_envelope_item);
      layoutTags.put("layout/chat_msg_red_envelope_receive_by_other_item_0", R.layout.chat_msg_red_envelope_receive_by_other_item);
      layoutTags.put("layout/chat_msg_right_item_0", R.layout.chat_msg_right_item);
      layoutTags.put("layout/chat_revoke_remind_item_0", R.layout.chat_revoke_remind_item);
      layoutTags.put("layout/chat_search_message_item_0", R.layout.chat_search_message_item);
      layoutTags.put("layout/chat_search_tags_item_0", R.layout.chat_search_tags_item);
      layoutTags.put("layout/chat_system_msg_item_0", R.layout.chat_system_msg_item);
      layoutTags.put("layout/chat_view_activity_0", R.layout.chat_view_activity);
      layoutTags.put("layout/community_list_file_item_0", R.layout.community_list_file_item);
      layoutTags.put("layout/configuration_vote_bind_item_layout_0", R.layout.configuration_vote_bind_item_layout);
      layoutTags.put("layout/configuration_vote_binder_item_layout_0", R.layout.configuration_vote_binder_item_layout);
      layoutTags.put("layout/contacts_branch_fragement_item_title_0", R.layout.contacts_branch_fragement_item_title);
      layoutTags.put("layout/contacts_branch_fragment_item_0", R.layout.contacts_branch_fragment_item);
      layoutTags.put("layout/contacts_community_discribe_activity_0", R.layout.contacts_community_discribe_activity);
      layoutTags.put("layout/contacts_depart_followers_item_0", R.layout.contacts_depart_followers_item);
      layoutTags.put("layout/contacts_team_create_team_item_0", R.layout.contacts_team_create_team_item);
      layoutTags.put("layout/customer_feedback_accessed_fragment_0", R.layout.customer_feedback_accessed_fragment);
      layoutTags.put("layout/customer_feedback_all_fragment_0", R.layout.customer_feedback_all_fragment);
      layoutTags.put("layout/customer_feedback_closed_fragment_0", R.layout.customer_feedback_closed_fragment);
      layoutTags.put("layout/customer_feedback_item_0", R.layout.customer_feedback_item);
      layoutTags.put("layout/customer_feedback_un_accessed_fragment_0", R.layout.customer_feedback_un_accessed_fragment);
      layoutTags.put("layout/customer_service_products_item_0", R.layout.customer_service_products_item);
      layoutTags.put("layout/customer_service_products_team_item_0", R.layout.customer_service_products_team_item);
      layoutTags.put("layout/customer_service_select_products_team_activity_0", R.layout.customer_service_select_products_team_activity);
      layoutTags.put("layout/customer_services_create_services_team_app_items_0", R.layout.customer_services_create_services_team_app_items);
      layoutTags.put("layout/date_month_grid_view_item_0", R.layout.date_month_grid_view_item);
      layoutTags.put("layout/date_year_picker_view_item_0", R.layout.date_year_picker_view_item);
      layoutTags.put("layout/department_vote_bind_list_item_layout_0", R.layout.department_vote_bind_list_item_layout);
      layoutTags.put("layout/member_member_list_item_layout_0", R.layout.member_member_list_item_layout);
      layoutTags.put("layout/message_notice_choose_item_0", R.layout.message_notice_choose_item);
      layoutTags.put("layout/message_urgent_detail_item_layout_0", R.layout.message_urgent_detail_item_layout);
      layoutTags.put("layout/messgae_read_detail_item_layout_0", R.layout.messgae_read_detail_item_layout);
      layoutTags.put("layout/mine_fragment_avatar_item_0", R.layout.mine_fragment_avatar_item);
      layoutTags.put("layout/mine_login_device_item_0", R.layout.mine_login_device_item);
      layoutTags.put("layout/mine_personal_profiles_avatar_item_0", R.layout.mine_personal_profiles_avatar_item);
      layoutTags.put("layout/photo_album_item_0", R.layout.photo_album_item);
      layoutTags.put("layout/photo_album_select_photo_item_0", R.layout.photo_album_select_photo_item);
      layoutTags.put("layout/tags_add_tags_item_0", R.layout.tags_add_tags_item);
      layoutTags.put("layout/tags_message_tag_group_title_0", R.layout.tags_message_tag_group_title);
      layoutTags.put("layout/tags_message_tag_list_item_0", R.layout.tags_message_tag_list_item);
      layoutTags.put("layout/tags_normal_item_0", R.layout.tags_normal_item);
      layoutTags.put("layout/vote_dept_detail_excellent_staff_det_item_0", R.layout.vote_dept_detail_excellent_staff_det_item);
      layoutTags.put("layout/vote_detail_binder_item_0", R.layout.vote_detail_binder_item);
      layoutTags.put("layout/vote_details_binding_activity_0", R.layout.vote_details_binding_activity);
      layoutTags.put("layout/vote_org_detail_excellent_staff_det_item_0", R.layout.vote_org_detail_excellent_staff_det_item);
      layoutTags.put("layout/vote_org_excellent_staff_options_head_view_0", R.layout.vote_org_excellent_staff_options_head_view);
      layoutTags.put("layout/vote_vote_option_item_layout_0", R.layout.vote_vote_option_item_layout);
      layoutTags.put("layout/apply_replenish_work_time_frame_item_0", R.layout.apply_replenish_work_time_frame_item);
      layoutTags.put("layout/apply_type_of_leave_frame_item_0", R.layout.apply_type_of_leave_frame_item);
      // Last of the 63 keys, paired with index 63 in layoutIdToIndex; a new layout needs a key
      // here as well as a table entry and a case label, or getLayoutId returns 0 for its tag.
      layoutTags.put("layout/apply_detail_repair_work_time_approve_item_0", R.layout.apply_detail_repair_work_time_approve_item);
    }
  }
}
