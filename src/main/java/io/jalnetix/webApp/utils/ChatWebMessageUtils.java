/*
 * Turns a parsed approval chat message into localized display text: a CC message body, an
 * application notice, an apply-content line and a one-line preview for the conversation list.
 * getDialogApplyMessage is the JSON entry point; it parses the JSON with Gson, checks each nesting
 * level, then hands the DataBean to the public builders by message type. The builders share
 * private helpers: getApplyName picks the applicant label, buildApplyTypeText wraps it in a type
 * phrase, and getApplyState, formatShowApplyTime and getApplyDurationTime render state, time range
 * and duration. No state is kept between calls; every string comes from Android resources through
 * the passed Context.
 */
package io.jalnetix.webApp.utils;

import android.content.Context;

import com.google.gson.Gson;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.webApp.bean.ChatWebMessageBean;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 审批的UI 用到 SDK 的字符串
 */
public class ChatWebMessageUtils {

    /**
     * 构建 抄送 的消息
     */
    public static String buildCCMessageContent(ChatWebMessageBean.DataBean dataBean, Context context) {
        // Expects getApply() and getApplyUser() to be non-null; unlike getDialogApplyMessage, this
        // method does no null checks before dereferencing them.
        ChatWebMessageBean.DataBean.ApplyBean applyBean = dataBean.getApply();
        ChatWebMessageBean.DataBean.ApplyBean.ApplyUserBean applyUserBean =
                applyBean.getApplyUser();
        StringBuilder stringBuilder = new StringBuilder();
        String userName;
        userName = getApplyName(applyUserBean, context);

        // The type phrase already embeds the applicant label, so the resource only has to wrap it
        // as the first line.
        String ccPre =
                buildApplyTypeText(applyBean.getType(), context, userName);

        stringBuilder.append(context.getString(R.string.chat_json_apply_cc_pre_content, ccPre));
        stringBuilder.append("\n");

        List<ChatWebMessageBean.DataBean.ApplyBean.TimesBean> timesBeans =
                applyBean.getTimes();
        // An empty or null times list adds no time or duration lines, so the text goes straight
        // from the header line to the description. Each range adds a time line, plus a duration
        // line only when the duration resolves to non-empty text.
        if (!UserPeerUtils.isListEmpty(timesBeans)) {
            if (timesBeans.size() == 1) {
                ChatWebMessageBean.DataBean.ApplyBean.TimesBean times = timesBeans.get(0);
                // When either timestamp is zero, formatShowApplyTime returns "", so this still
                // appends a bare newline.
                stringBuilder.append(formatShowApplyTime(times.getStartTime(),
                        times.getEndTime(), context));
                stringBuilder.append("\n");
                String duration = getApplyDurationTime(times.getDuration(), context);
                if (StringUtils.hasText(duration)) {
                    stringBuilder.append(duration);
                    stringBuilder.append("\n");
                }
            } else {
                // With several ranges, each one is written the same way as the single case, one
                // after another, in list order.
                for (ChatWebMessageBean.DataBean.ApplyBean.TimesBean times : timesBeans) {
                    stringBuilder.append(formatShowApplyTime(times.getStartTime(), times.getEndTime(), context));
                    stringBuilder.append("\n");
                    String duration = getApplyDurationTime(times.getDuration(), context);
                    if (StringUtils.hasText(duration)) {
                        stringBuilder.append(duration);
                        stringBuilder.append("\n");
                    }
                }
            }
        }

        // A blank or null description is replaced by the profiles_not_set_string resource, so the
        // description line is always present and is the last line, with no trailing newline.
        String ccDes =
                context.getString(R.string.chat_json_apply_cc_des, StringUtils.hasText(applyBean.getDescription()) ?
                        applyBean.getDescription() : context.getString(R.string.profiles_not_set_string));
        stringBuilder.append(ccDes);
        return stringBuilder.toString();
    }


    /**
     * Maps the numeric apply type to a resource whose format receives the applicant label. Only
     * the listed codes have their own resource; any other value, for example 11 or 0, logs an
     * error and uses apply_type_unknown, which still receives the label.
     */
    private static String buildApplyTypeText(int type, Context context, String applyName) {
        switch (type) {
            case 1:
                return context.getString(R.string.apply_type_check_in, applyName);
            case 2:
                return context.getString(R.string.apply_type_check_out, applyName);
            case 3:
                return context.getString(R.string.apply_type_biz_trip, applyName);
            case 4:
                return context.getString(R.string.apply_type_sick_leave, applyName);
            case 5:
                return context.getString(R.string.apply_type_personal_leave, applyName);
            case 6:
                return context.getString(R.string.apply_type_annual_leave, applyName);
            case 7:
                return context.getString(R.string.apply_type_nursing_leave, applyName);
            case 8:
                return context.getString(R.string.apply_type_funeral_leave, applyName);
            case 9:
                return context.getString(R.string.apply_type_marriage_leave, applyName);
            case 10:
                return context.getString(R.string.apply_type_maternity_leave, applyName);
            case 12:
                return context.getString(R.string.apply_type_work_outside, applyName);
            case 13:
                return context.getString(R.string.apply_type_work_at_home, applyName);
            case 14:
                return context.getString(R.string.apply_type_days_off, applyName);
            case 15:
                return context.getString(R.string.apply_type_compensation, applyName);
            case 16:
                return context.getString(R.string.apply_type_replenishment, applyName);

            case 17:
                return context.getString(R.string.apply_type_add_check_in, applyName);
            case 18:
                return context.getString(R.string.apply_type_add_check_out, applyName);

            case 19:   //法定节假日
                return context.getString(R.string.apply_type_legal_holiday, applyName);
            case 20:  //补班
                return context.getString(R.string.apply_type_extra_work, applyName);
            case 21:
                return context.getString(R.string.apply_type_antenatal_care, applyName);
            case 22:
                return context.getString(R.string.apply_type_add_check_out_outside, applyName);
            case 23:
                return context.getString(R.string.apply_type_add_check_out_work_at_home, applyName);
            case 24:
                return context.getString(R.string.apply_type_lactation_leave, applyName);
            default:
                Logger.e("AttendanceActionType 未匹配到，返回空字符串。");
                return context.getString(R.string.apply_type_unknown, applyName);
        }
    }


    /**
     * 格式化 显示 请假时间 的格式
     */
    private static String formatShowApplyTime(long startTime, long endTime, Context context) {
        // A zero in either bound means the range is treated as missing, and the whole time line
        // becomes empty text rather than the chat_json_apply_cc_time resource.
        if (startTime == 0 || endTime == 0) {
            return "";
        }
        //今天00:00:00
        Calendar calendarH0M0 = Calendar.getInstance();
        // Only the current year is read from this calendar. It decides whether the start date is
        // printed with or without its year.
        int nowYear = calendarH0M0.get(Calendar.YEAR);
        calendarH0M0.set(Calendar.HOUR_OF_DAY, 0);
        calendarH0M0.set(Calendar.MINUTE, 0);
        calendarH0M0.set(Calendar.SECOND, 0);
        calendarH0M0.set(Calendar.MILLISECOND, 0);

        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTime);
        int startH;
        int startM;
        int startMonth;
        int startDay;
        int endH;
        int endM;
        int endMonth;
        int endDay;
        String startDateStr;
        String endDateStr;

        // MONTH is zero-based in Calendar, hence the +1 below; both timestamps are read in the
        // device's default time zone.
        startH = startCal.get(Calendar.HOUR_OF_DAY);
        startM = startCal.get(Calendar.MINUTE);
        int startYear = startCal.get(Calendar.YEAR);
        startMonth = startCal.get(Calendar.MONTH) + 1;
        startDay = startCal.get(Calendar.DATE);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTime);
        endH = endCal.get(Calendar.HOUR_OF_DAY);
        endM = endCal.get(Calendar.MINUTE);
        int endYear = endCal.get(Calendar.YEAR);
        endMonth = endCal.get(Calendar.MONTH) + 1;
        endDay = endCal.get(Calendar.DATE);

        //开始时间在今年
        if (startYear == nowYear) {

            //开始时间： 月 日 时间（H:M）
            startDateStr = String.format(Locale.CHINESE, "%d月%d日 %d:%02d", startMonth, startDay, startH, startM);

            //结束时间：月（日）时间（H:M）
            if (endMonth == startMonth && endDay == startDay) {
                // A same-day end shows only the clock time, with minutes padded to two digits. For
                // example, a start of 5 March 9:00 and an end of 5 March 18:30 in the current year
                // give "3月5日 9:00" and "18:30".
                endDateStr = String.format(Locale.CHINESE, "%d:%02d", endH, endM);
            } else {
                // Any end on another month or day prints its month and day, but never its year, in
                // this branch.
                endDateStr = String.format(Locale.CHINESE, "%d月%d日 %d:%02d", endMonth, endDay, endH, endM);
            }
        } else {
            //开始时间： 年 月 日 时间（H:M）
            startDateStr = String.format(Locale.CHINESE, "%d年%d月%d日 %d:%02d", startYear, startMonth, startDay, startH,
                    startM);
            //结束时间：年 月 日 （ 时间（H:M））
            if (endMonth == startMonth && endDay == startDay) {
                // The same-day test compares only month and day, not year, so the end again shows
                // just H:mm.
                endDateStr = String.format(Locale.CHINESE, "%d:%02d", endH, endM);
            } else {
                // Outside the current year, a different end day carries the end's own year in
                // full.
                endDateStr = String.format(Locale.CHINESE, "%d年%d月%d日 %d:%02d", endYear, endMonth, endDay, endH, endM);

            }
        }
        // Both parts are handed to one resource format, so the text between start and end comes
        // from resources, not from this code.
        return context.getString(R.string.chat_json_apply_cc_time, startDateStr, endDateStr);
    }


    /**
     * 构建 申请通知 消息
     */
    public static String buildApplicationContent(ChatWebMessageBean.DataBean dataBean,
                                                 Context context) {
        // Produces type phrase plus the overall application state; dataBean.getApply() is read
        // again for the state, which is the same object as applyBean.
        ChatWebMessageBean.DataBean.ApplyBean applyBean = dataBean.getApply();
        ChatWebMessageBean.DataBean.ApplyBean.ApplyUserBean applyUserBean =
                applyBean.getApplyUser();
        final String applyName = getApplyName(applyUserBean, context);
        return context.getString(R.string.chat_json_apply_application,
                buildApplyTypeText(applyBean.getType(), context, applyName),
                getApplyState(dataBean.getApply(), context));
    }

    private static String getApplyName(ChatWebMessageBean.DataBean.ApplyBean.ApplyUserBean applyUserBean
            , Context context) {

        // An applicant whose id equals the stored value from AuthBizApi is shown with the
        // message_fragment_type_msg_of_you resource instead of the nickname; the nickname is
        // returned as-is, including null.
        if (applyUserBean.getId() == AuthBizApi.getInstance().getStoredFlag()) {
            return context.getString(R.string.message_fragment_type_msg_of_you);
        }
        return applyUserBean.getNickname();
    }

    /**
     * 审批的正文信息 "xxx审批"
     */
    public static String getApplyActionState(ChatWebMessageBean.DataBean.ActionBean actionBean, Context context) {
        // Maps the action's state code 1 to 13 to its resource; any other code falls back to
        // apply_action_type_unknown, the same fallback the other two lookups use.
        switch (actionBean.getState()) {
            case 1:
                return context.getString(R.string.apply_action_state_application);
            case 2:
                return context.getString(R.string.apply_action_state_submitted);
            case 3:
                return context.getString(R.string.apply_action_state_pending_reviewed);
            case 4:
                return context.getString(R.string.apply_action_state_reviewed);
            case 5:
                return context.getString(R.string.apply_action_state_pending_approve);
            case 6:
                return context.getString(R.string.apply_action_state_approve);
            case 7:
                return context.getString(R.string.apply_action_state_pending_check);
            case 8:
                return context.getString(R.string.apply_action_state_check);
            case 9:
                return context.getString(R.string.apply_action_state_pending_upload_file);
            case 10:
                return context.getString(R.string.apply_action_state_upload_file);
            case 11:
                return context.getString(R.string.apply_action_state_revoke);
            case 12:
                return context.getString(R.string.apply_action_state_rejected);
            case 13:
                return context.getString(R.string.apply_action_state_passed);
            default:
                return context.getString(R.string.apply_action_type_unknown);

        }
    }

    /**
     * 申请内容 的状态
     */
    private static String getApplyState(ChatWebMessageBean.DataBean.ApplyBean applyBean, Context context) {
        // Reads getStates(), the application's overall state, not the action state; codes 1 to 8
        // each have a resource, and others map to apply_action_type_unknown.
        switch (applyBean.getStates()) {
            case 1:
                return context.getString(R.string.apply_state_application);
            case 2:
                return context.getString(R.string.apply_state_pending_reviewed);
            case 3:
                return context.getString(R.string.apply_state_pending_approve);
            case 4:
                return context.getString(R.string.apply_state_pending_check);
            case 5:
                return context.getString(R.string.apply_state_pending_upload_file);
            case 6:
                return context.getString(R.string.apply_state_revoke);
            case 7:
                return context.getString(R.string.apply_state_rejected);
            case 8:
                return context.getString(R.string.apply_state_passed);
            default:
                return context.getString(R.string.apply_action_type_unknown);
        }
    }


    /**
     * 审批的正文消息
     */
    public static String getApplyActionType(ChatWebMessageBean.DataBean.ActionBean actionBean, Context context) {
        // Codes 1 to 5 of the action type each have their own resource; getDialogApplyMessage uses
        // its own separate switch on the same codes with different resources.
        switch (actionBean.getType()) {
            case 1:    //申请
                return context.getString(R.string.apply_action_type_application);
            case 2:   //已审阅
                return context.getString(R.string.apply_action_type_reviewed);
            case 3:        //已批准
                return context.getString(R.string.apply_action_type_approve);
            case 4:      //已核查
                return context.getString(R.string.apply_action_type_check);
            case 5:    //已上传文件
                return context.getString(R.string.apply_action_type_upload_file);
            default:
                return context.getString(R.string.apply_action_type_unknown);
        }
    }


    /**
     * 申请动作的内容
     */
    public static String buildApplyContent(ChatWebMessageBean.DataBean.ApplyBean applyBean, Context context) {
        ChatWebMessageBean.DataBean.ApplyBean.ApplyUserBean applyUserBean =
                applyBean.getApplyUser();
        // Same applicant label and type phrase as the other builders, wrapped in
        // chat_json_apply_apply_content with no state or time detail.
        final String applyName = getApplyName(applyUserBean, context);
        return context.getString(R.string.chat_json_apply_apply_content,
                buildApplyTypeText(applyBean.getType(), context, applyName));
    }


    /**
     * 拼接回话列表的生成显示文案.
     */
    public static String getDialogApplyMessage(String content) {
        // Uses the application's base context because the caller passes no Context. Every early
        // return below gives the generic message_fragment_type_system text, so the list always has
        // a preview.
        Context context = MainApplication.getInstance().getBaseContext();
        if (!StringUtils.hasText(content)) {
            Logger2.error("getDialogApplyMessage", "content 为空");
            return context.getResources().getString(R.string.message_fragment_type_system);
        }

        Gson gson = new Gson();
        // Malformed JSON is not caught here, so Gson's exception reaches the caller; valid JSON
        // missing fields yields nulls, which the checks below catch level by level.
        ChatWebMessageBean chatWebBean = gson.fromJson(content, ChatWebMessageBean.class);
        if (chatWebBean == null) {
            Logger2.error("getDialogApplyMessage", "得到的json中，ChatWebMessageBean 为空。");
            return context.getResources().getString(R.string.message_fragment_type_system);
        }
        ChatWebMessageBean.DataBean dataBean = chatWebBean.getData();
        if (dataBean == null) {
            Logger2.error("getDialogApplyMessage", "得到的json中，ChatWebMessageBean.DataBean 为空。");
            return context.getResources().getString(R.string.message_fragment_type_system);
        }

        ChatWebMessageBean.DataBean.ApplyBean applyBean = dataBean.getApply();
        if (applyBean == null) {
            Logger2.error("getDialogApplyMessage", "得到的json中，ChatWebMessageBean.DataBean.ApplyBean 为空。");
            return context.getResources().getString(R.string.message_fragment_type_system);
        }


        String resultState = "";
        ChatWebMessageBean.DataBean.ActionBean actionBean = dataBean.getAction();
        // This action-state text is the result only when messageType is not 1, 2 or 3. The call
        // also needs a non-null action, which is not checked, even for message types that later
        // overwrite the value.
        resultState = getApplyActionState(actionBean, context);

        switch (dataBean.getMessageType()) {
            case 1:
                // Type 1 shows the application notice, whose wording comes from the apply's
                // overall state rather than the action.
                resultState = buildApplicationContent(dataBean, context);
                break;
            case 2:

                String actionKind;
                // Only action types 2, 3 and 4 get a kind prefix; types 1, 5 and any other code
                // leave actionKind empty.
                switch (actionBean.getType()) {
                    case 1:    //申请
                        actionKind = "";
                        break;
                    case 2:   //已审阅
                        actionKind = context.getString(R.string.dialog_apply_type_reviewed);
                        break;
                    case 3:        //已批准
                        actionKind = context.getString(R.string.dialog_apply_type_approve);
                        break;
                    case 4:      //已核查
                        actionKind = context.getString(R.string.dialog_apply_type_check);
                        break;
                    case 5:    //已上传文件
                        actionKind = "";
                        break;
                    default:
                        actionKind = "";
                }
                resultState = buildApplyContent(dataBean.getApply(), context);
                // Without a kind, the preview is the plain apply content. With one, for example
                // action type 3, it becomes dialog_apply_type_content filled with the approve kind
                // and that content.
                if (StringUtils.hasText(actionKind)) {
                    resultState = context.getString(R.string.dialog_apply_type_content, actionKind,
                            resultState);
                }
                break;
            case 3:
                //抄送只显示类型，不构建完整文案。
                actionKind = context.getString(R.string.dialog_apply_type_cc);
                // A CC preview passes empty text as the second format argument, so only the CC
                // kind shows, whatever the apply holds.
                resultState = context.getString(R.string.dialog_apply_type_content, actionKind,
                        "");
                break;

        }

        return resultState;
    }


    /**
     * 得到 申请内容中的 时长文本。
     * 不含单位 t 或 d 时原样返回，单位无法识别时为空文本。
     */

    private static String getApplyDurationTime(String totalDurationStr, Context context) {
        // A null duration yields "", which callers treat as "no duration line".
        if (totalDurationStr == null) {
            return "";
        }
        String durationTime;
        // Text without a d or a t is shown unchanged inside no resource, so it skips the
        // chat_json_apply_cc_duration wrapper that the other path uses.
        if (!totalDurationStr.contains("t") && !totalDurationStr.contains("d")) {
            Logger2.info("getApplyDurationTime", "不包含服务端约定的 t || d");
            return totalDurationStr;
        } else {
            String totalDurationDigit = StringUtils.getStringNum(totalDurationStr);
            //移除 数字在处理单位
            String totalDurationUnit = totalDurationStr.replace(totalDurationDigit, "");
            if (totalDurationUnit.equals("d")) {
                // A "d" unit is followed by the datetime_hour resource and a "t" unit by
                // datetime_day, with the digits kept as extracted.
                durationTime = totalDurationDigit + context.getString(R.string.datetime_hour);
            } else if (totalDurationUnit.equals("t")) {
                durationTime = totalDurationDigit + context.getString(R.string.datetime_day);
            } else {
                return "";
            }
        }
        return context.getString(R.string.chat_json_apply_cc_duration, durationTime);
    }

}
