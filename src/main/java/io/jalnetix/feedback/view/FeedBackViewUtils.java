/*
 * Stateless static helpers that bind a FeedBack, its service app and its community onto list-item
 * views: status icon, row background, new-item hint, wait or service time, service or pass-on
 * names and avatars. Callers pass the views and a Context for resources, and each helper reads
 * only its arguments, the clock and the user, community and auth singletons. Several helpers
 * branch on FeedBackState and share a four-minute wait threshold, so NEED_HELP items are timed
 * from getNeedHelpTime() and other states from creation or start times. canHandleFeedBack is the
 * one helper that returns a decision instead of changing a view.
 */
package io.jalnetix.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;

import java.util.List;

public class FeedBackViewUtils {

    /**
     * Maps the feedback state to one of three status drawables: WAITING and NEED_HELP share one,
     * STARTED and SUSPEND share another, FINISHED has its own. Any other state hides the icon but
     * keeps its space (INVISIBLE). A null feedback is logged and leaves the view as it was.
     */
    public static void setStatusIcon(ImageView statusIv, FeedBack feedBack) {
        if (feedBack == null) {
            Logger.e("反馈消息为空。");
            return;
        }
        switch (feedBack.getState()) {
            case WAITING:
            case NEED_HELP:
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.message_icon_feedback_status_1);
                break;
            case STARTED:
            case SUSPEND:
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.message_icon_feedback_status_2);
                break;
            case FINISHED:
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.message_icon_feedback_status_3);
                break;
            default:
                statusIv.setVisibility(View.INVISIBLE);
                Logger.e("FeedBack 状态未知。" + feedBack.getState());
        }
    }

    /**
     * Paints the warning background only while a WAITING or NEED_HELP item has waited at least 4 *
     * 60 * 1000 = 240000 ms. For example, a WAITING item created 300000 ms ago gets the warning
     * color, and one created 100000 ms ago gets the normal color. Every other state gets the
     * normal color, and a null feedback leaves the view untouched.
     */
    public static void setStatusBackground(LinearLayout statusLl, FeedBack feedBack, Context context) {
        if (feedBack == null) return;
        long startTime = feedBack.getCreatedTime();
        switch (feedBack.getState()) {
            case NEED_HELP:
                // waiting for help is measured from the help request, then handled like WAITING
                startTime = feedBack.getNeedHelpTime();
            case WAITING:
                long waitTime = System.currentTimeMillis() - startTime;
                if (waitTime >= 4 * 60 * 1000) {
                    statusLl.setBackgroundColor(context.getResources().getColor(R.color.feedback_wram_bg_color));
                } else {
                    statusLl.setBackgroundColor(context.getResources().getColor(R.color.feedback_normal_bg_color));
                }
                break;
            default:
                statusLl.setBackgroundColor(context.getResources().getColor(R.color.feedback_normal_bg_color));
        }
    }

    /**
     * Shows the end-side hint drawable only when the feedback's id is in accessFeedBackIdList.
     * Every other case sets all four drawables to null, so a hint set on this view by an earlier
     * bind does not stay behind.
     */
    public static void setNewFeedBackHint(TextView feedBackHintTv, List<String> accessFeedBackIdList, FeedBack feedBack, Context context) {
        if (accessFeedBackIdList == null || accessFeedBackIdList.size() == 0 || feedBack == null) {
            feedBackHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            if (accessFeedBackIdList.contains(feedBack.getId())) {
                feedBackHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        context.getDrawable(R.drawable.new_feed_back_hint_shape), null);
            } else {
                feedBackHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    public static void setWaitTimeText(TextView waitTimeTv, FeedBack feedBack, Context context) {
        if (feedBack == null) {
            Logger.e("反馈消息为空。");
            return;
        }
        // Defaults assume a finished item: the wait runs from creation to start and the service
        // time from start to finish. For example, created at 1000, started at 61000 and finished
        // at 181000 gives a wait of 60000 and service of 120000.
        long waitStartTime = feedBack.getCreatedTime();
        long serviceTime = feedBack.getFinishTime() - feedBack.getStartTime();
        long finalWaitTime = feedBack.getStartTime() - waitStartTime;

        // A start time of 0 means no agent has started yet, so the wait runs up to now and there
        // is no service time.
        if (feedBack.getStartTime() == 0) {
            finalWaitTime = System.currentTimeMillis() - waitStartTime;
            serviceTime = 0;
        }

        // A NEED_HELP item is timed from the help request instead of from creation, and this
        // overrides both values set above.
        if (feedBack.getState() == FeedBackState.NEED_HELP) {
            finalWaitTime = System.currentTimeMillis() - feedBack.getNeedHelpTime();
        }

        switch (feedBack.getState()) {
            case WAITING:
            case NEED_HELP:
                waitTimeTv.setVisibility(View.VISIBLE);
                waitTimeTv.setText(context.getString(R.string.customer_feedback_un_accessed_wait_time,
                        DatetimeUtils.formatFeedBackTime(finalWaitTime, context, null)));
                // The threshold is strictly greater than 240000 ms here, while setStatusBackground
                // uses greater-or-equal.
                if (finalWaitTime > 4 * 60 * 1000) {
                    waitTimeTv.setTextColor(ContextCompat.getColor(context, R.color.feedback_warm_text_color));
                } else {
                    waitTimeTv.setTextColor(ContextCompat.getColor(context, R.color.feedback_hint_text_color));
                }
                break;
            case STARTED:
            case SUSPEND:
                // For a started item that once asked for help, the shown wait is start minus
                // help-request time; otherwise it is the creation-to-start wait computed above.
                long time = 0;
                if (feedBack.getNeedHelpTime() != 0) {
                    time = feedBack.getStartTime() - feedBack.getNeedHelpTime();
                } else {
                    time = finalWaitTime;
                }
                waitTimeTv.setText(context.getString(R.string.customer_feedback_accessed_wait_time,
                        DatetimeUtils.formatFeedBackTime(time, context, null)));
                waitTimeTv.setTextColor(ContextCompat.getColor(context, R.color.default_text_gray_color));
                break;
            case FINISHED:
                waitTimeTv.setVisibility(View.VISIBLE);
                waitTimeTv.setText(context.getString(R.string.customer_feedback_close_wait_time,
                        DatetimeUtils.formatFeedBackTime(serviceTime, context, null)));
                waitTimeTv.setTextColor(ContextCompat.getColor(context, R.color.default_text_gray_color));
                break;
            default:
                waitTimeTv.setVisibility(View.GONE);
        }
    }

    /**
     * type is passed through unchanged to UserUtils.getUseNickOrName. The method does nothing for
     * null or the FeedBack.NULL sentinel.
     */
    public static void setServiceInfoText(TextView serviceInfoTv, FeedBack feedBack, Context context, int type) {
        if (feedBack != null && feedBack != FeedBack.NULL) {
            String serviceInfoStr = "";
            switch (feedBack.getState()) {
                case WAITING:
                case FINISHED:
                    // WAITING or FINISHED items that once asked for help get the asked-help icon
                    // and then fall through to the pass-on list below. Items that never asked for
                    // help return with the view unchanged.
                    if (feedBack.getNeedHelpTime() != null && feedBack.getNeedHelpTime() != 0) {
                        serviceInfoTv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.message_icon_feedback_status_asked_help),
                                null, null, null);
                        break;
                    } else {
                        return;
                    }
                case NEED_HELP:
                    serviceInfoTv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.message_icon_feedback_status_ask_help),
                            null, null, null);
                    break;
                case STARTED:
                case SUSPEND:
                    // Only STARTED and SUSPEND produce text. It names the last service rep with
                    // their department, and the non-empty text sends the flow to the green branch
                    // below.
                    serviceInfoStr = context.getString(R.string.chat_message_service_accessed_text,
                            ChatUtils.getDisplayNameWithDept(UserManager.getInstance().findUserExVM(feedBack.getLastServiceRep().intValue())));
                    break;
            }
            if (StringUtils.hasText(serviceInfoStr)) {
                serviceInfoTv.setText(serviceInfoStr);
                serviceInfoTv.setTextColor(ContextCompat.getColor(context, R.color.default_green_color));
            } else {
                // Lists at most the first three pass-on users: a leading space before the first
                // name, "、" between the others, and "..." when there are more. For example, five
                // ids give " A、B、C...". Ids are looked up through UserManager.
                StringBuilder sb = new StringBuilder();
                int pcSize = feedBack.getPassOnIds().size() > 3 ? 3 : feedBack.getPassOnIds().size();
                for (int pos = 0; pos < pcSize; pos++) {
                    int id = feedBack.getPassOnIds().get(pos);
                    sb.append(pos == 0 ? " " : "、");
                    sb.append(UserUtils.getUseNickOrName(UserManager.getInstance().findUserExVM(id), type));
                }
                if (feedBack.getPassOnIds().size() > 3) {
                    sb.append("...");
                }
                serviceInfoTv.setTextColor(ContextCompat.getColor(context, R.color.default_text_gray_color));
                serviceInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fourteen_sp));
                serviceInfoTv.setText(sb);
            }
        }
    }

    /**
     * Falls back to the desktop icon when the app is null, its Base64 avatar is null or empty, or
     * decoding fails. FIT_XY is set only when a decoded bitmap is shown.
     */
    public static void setAppAvatar(ImageView appAvatarIv, AppForService appForService) {
        if (appForService == null) {
            Logger.i("appForService 为null，设置一个默认图像。");
            appAvatarIv.setImageResource(R.mipmap.desktop_icon);
            return;
        }
        if (appForService.getBase64Ava() != null && !appForService.getBase64Ava().equals("")) {
            Logger.i("得到的App有头像，名称为: " + appForService.getAppName());
            Bitmap bitmap = decodeBase64Bitmap(appForService.getBase64Ava());
            if (bitmap == null) {
                Logger.i("得到的App有头像转换有问题，名称为: " + appForService.getAppName());
                appAvatarIv.setImageResource(R.mipmap.desktop_icon);
            } else {
                appAvatarIv.setImageBitmap(bitmap);
                appAvatarIv.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else {
            Logger.i("得到的AppId 有问题，设置一个默认图像。");
            appAvatarIv.setImageResource(R.mipmap.desktop_icon);
        }
    }

    /**
     * Expects a "prefix,payload" string and decodes only the text after the first comma with the
     * DEFAULT Base64 flag. If there is no comma, the index error is caught. Any exception, or
     * bytes that BitmapFactory cannot decode, yields null, which callers treat as "use the default
     * image".
     */
    private static Bitmap decodeBase64Bitmap(String base64Avatar) {
        Bitmap bitmap = null;
        try {
            final String pureBase64Encoded = base64Avatar.split(",")[1];
            final byte[] decodedBytes = Base64.decode(pureBase64Encoded, 0);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * A null community switches the avatar view to text drawing and clears its bitmap. Otherwise
     * AvatarUtils draws the image from the community id's hashCode, name and avatar, with a size
     * of px2Sp(context, 20).
     */
    public static void setCommunityAvatar(AvatarView appAvatarIv, CommunityVM communityVM, Context context) {
        if (communityVM == null) {
            appAvatarIv.isDrawText(true);
            appAvatarIv.setImageBitmap(null);
        } else {
            AvatarUtils.setSmallImageAvatarView(appAvatarIv, communityVM.getCommId().hashCode(),
                    communityVM.getName(), communityVM.getAvatar(), DensityUtils.px2Sp(context, 20));
        }
    }


    /**
     * Returns true only when the feedback is real, its customer id differs from AuthBizApi's
     * stored flag, and the community found by the feedback's team id exists, is not the NULL
     * sentinel and lists that flag among its members. A missing community yields false.
     */
    public static boolean canHandleFeedBack(FeedBack feedBack) {
        if (feedBack == null || feedBack == FeedBack.NULL) return false;
        if (feedBack.getCustomerId() == AuthBizApi.getInstance().getStoredFlag()) {
            return false;
        }
        CommunityVM communityVM = CommunityManager2.getInstance().getCommunityByGroupId(feedBack.getTeamId());
        if(communityVM != null && communityVM != CommunityVM.Companion.getNULL() && communityVM.getMember().contains(AuthBizApi.getInstance().getStoredFlag()))
        {
            return true;
        }
        return false;
    }


    /**
     * Unlike setWaitTimeText, this helper ignores the start time and applies no color: it always
     * shows the elapsed time up to now. A NEED_HELP item is timed from the help request and any
     * other state from creation. Null views, null feedback and the FeedBack.NULL sentinel are
     * ignored.
     */
    public static void setWaitingTimeText(TextView waitTimeTv, FeedBack feedBack, Context context) {
        if (feedBack == null || feedBack == FeedBack.NULL || waitTimeTv == null) return;
        long waitStartTime = feedBack.getCreatedTime();
        if (FeedBackState.NEED_HELP == feedBack.getState()) {
            waitStartTime = feedBack.getNeedHelpTime();
        }
        long finalWaitTime = System.currentTimeMillis() - waitStartTime;
        String waitTimeStr = DatetimeUtils.formatFeedBackTime(finalWaitTime, context, null);
        waitTimeTv.setVisibility(View.VISIBLE);
        waitTimeTv.setText(context.getString(R.string.chat_message_service_item_wait_time, waitTimeStr));
    }

}
