/*
 * Builds daily plan and daily summary work reports stamped with the current time. It checks
 * whether a received report has a given type and is dated today, and records in shared preferences
 * whether each kind was sent today. Every "today" test reduces the instants involved to a
 * yyyy-MM-dd string through formatDate, so day boundaries follow the JVM's default time zone. The
 * sent flags use one key per day, so a flag written on one day is not found on the next.
 */
package io.jalnetix.sdk.api.common.util;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.RandomUtils;
import io.jalnetix.sdk.data.ApiReportFormat;
import io.jalnetix.sdk.data.ApiWorkReport;
import io.jalnetix.sdk.data.ApiWorkReportType;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class WorkReportUtil {

    public static ApiWorkReport createDailyPlan(String report) {
        return buildReport(report, ApiWorkReportType.DAILY_PLAN);
    }

    public static boolean isDailyPlanToday(ApiWorkReport apiWorkReport) {
        return isReportOfTypeToday(apiWorkReport, ApiWorkReportType.DAILY_PLAN);
    }

    public static boolean isDailySummaryToday(ApiWorkReport apiWorkReport) {
        return isReportOfTypeToday(apiWorkReport, ApiWorkReportType.DAILY_SUMMARY);
    }

    /**
     * Returns false for a null report or a type mismatch before any date is looked at. Otherwise
     * the report's validFrom millis and the current millis are each formatted to yyyy-MM-dd and
     * compared as strings. A report valid from 23:59 of the previous day therefore gives false
     * even one minute later.
     */
    private static boolean isReportOfTypeToday(ApiWorkReport apiWorkReport, ApiWorkReportType type) {
        if (apiWorkReport == null) {
            Logger2.error("WorkReportUtil", "得到的 apiWorkReport 对象为空，认为没有今日计划。");
            return false;
        } else {
            ApiWorkReportType apiWorkReportType = apiWorkReport.getReportType();
            if (apiWorkReportType != type) {
                Logger2.info("WorkReportUtil", "得到的 apiWorkReportType 不是 " + type + " 类型。类型为：" + apiWorkReportType);
                return false;
            }

            long validFrom = apiWorkReport.getValidFrom();
            Date validFromDate = new Date(validFrom);

            Date today = new Date(System.currentTimeMillis());

            String validFromFormattedDate = formatDate(validFromDate);
            String todayFormattedDate = formatDate(today);

            if (!validFromFormattedDate.equals(todayFormattedDate)) {
                Logger2.error("WorkReportUtil", "得到的 apiWorkReport 日期不是今天的日期。认为没有今日计划。");
                return false;
            }

            return true;
        }
    }

    public static ApiWorkReport createDailySummary(String report) {
        return buildReport(report, ApiWorkReportType.DAILY_SUMMARY);
    }

    private static ApiWorkReport buildReport(String report, ApiWorkReportType type) {
        long timeMillis = System.currentTimeMillis();

        // One clock reading fills both time positions, so they always match; the id is a random
        // long.
        return new ApiWorkReport(RandomUtils.nextRandomLong(), timeMillis, type, report, null, timeMillis,
                ApiReportFormat.TEXT);
    }

    public static String formatDate(Date date) {
        // A fresh formatter on each call keeps this usable from several threads, since
        // SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("zh", "CN"));
        // 格式化的日期字符串
        return sdf.format(date);
    }

    public static void markDailyPlanSent() {
        String keyName = "today_daily_plan_" + formatDate(new Date(System.currentTimeMillis()));
        SharedPrefsHelper.putPref(keyName, true);
    }

    public static Boolean isDailyPlanSent() {
        String keyName = "today_daily_plan_" + formatDate(new Date(System.currentTimeMillis()));
        // Passes null rather than false as the fallback, so the result should be null-checked
        // before unboxing.
        return SharedPrefsHelper.getPref(keyName, null);
    }

    public static void markDailySummarySent() {
        String keyName = "today_daily_summary_" + formatDate(new Date(System.currentTimeMillis()));
        SharedPrefsHelper.putPref(keyName, true);
    }

    public static Boolean isDailySummarySent() {
        String keyName = "today_daily_summary_" + formatDate(new Date(System.currentTimeMillis()));
        return SharedPrefsHelper.getPref(keyName, null);
    }

}
