/*
 * Mutable holder for one group of chat-history pictures, with plain getters and setters and no
 * other logic. The static toTitleKey maps a raw millisecond timestamp to an int key. A zero
 * timestamp gives 0, anything from the last seven days or later gives one fixed key, and any other
 * timestamp gives its six-digit year-and-month number.
 */
package io.jalnetix.chat.connection;

import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.FastThumb;

import java.util.Date;

public class ChatHistoryPicBean {

    private long timestamp;
    private int type;
    private int count;
    private long startTime;
    private long endTime;
    private FastThumb thumb;
    private long minId;
    private long maxId;
    private String title;
    private int status;



    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long date) {
        this.timestamp = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FastThumb getThumb() {
        return thumb;
    }

    public void setThumb(FastThumb thumb) {
        this.thumb = thumb;
    }

    public long getMinId() {
        return minId;
    }

    public void setMinId(long minId) {
        this.minId = minId;
    }

    public long getMaxId() {
        return maxId;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 将时间戳转换成本地Key规则
     * yyyyMM     --  202005
     * @param timestamp 请使用未处理的原始时间戳
     */
    public static int toTitleKey(long timestamp) {
        if(timestamp == 0L) return 0;//时间戳为0时返回0
        // The window is 604,800,000 ms, and the long literals keep that product from overflowing
        // int. The window is measured from the current clock, so the same timestamp stops getting
        // the fixed key once it is a week old.
        if(timestamp >= System.currentTimeMillis() - 7L * 24L * 60L * 60L * 1000L) return 2457;//最近1周内的时间戳，使用固定值 2457
        String picBeanTitle = DatetimeUtils.format(new Date(timestamp), "yyyyMM");
        int key = 0;//默认0
        // The yyyyMM string parses to year × 100 + month. If parsing fails, the error is logged
        // and 0 is returned, the same value a zero timestamp gives.
        try {
            key = Integer.valueOf(picBeanTitle);
        }catch (NumberFormatException e){
            Logger2.error("ChatHistoryPicBean", "ChatHistoryPicBean 格式化picBeanTitle时，Integer.valueOf(title) 数据转换出现错误。" );
            e.printStackTrace();
        }
        return key;
    }
}
