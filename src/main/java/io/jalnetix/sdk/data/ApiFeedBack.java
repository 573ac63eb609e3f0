/*
 * A feedback record mapped onto Bser tags 1 through 18, one tag per field in declaration order.
 * parse reads each tag into its field, turning tag 8 into an ApiFeedBackState and reading tag 13
 * as a repeated int list. serialize writes them back in the same order. The boxed Integer and Long
 * fields (tags 10, 11, 12, 18) are read with opt calls and written only when non-null. Every
 * String field and the state are required on output, and serialize throws IOException at the first
 * one it finds null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;

import java.io.IOException;
import java.util.List;

public class ApiFeedBack extends BserObject {

    /**
     * 反馈ID
     */
    private String id;

    /**
     * 反馈所属的Team ID
     */
    private int teamId;

    /**
     * 创建时间
     */
    private long createdTime;

    /**
     * APP ID
     */
    private String appId;

    /**
     * APP 名字
     */
    private String appName;

    /**
     * 客户名字
     */
    private String customerName;

    /**
     * 客户ID
     */
    private int customerId;

    /**
     * 反馈状态
     */
    private ApiFeedBackState state;

    /**
     * 反馈内容
     */
    private String text;

    /**
     * 客服ID
     */
    private Integer lastServiceRep;

    /**
     * 反馈开始时间戳
     */
    private Long startTime;

    /**
     * 反馈结束时间戳
     */
    private Long finishTime;

    /**
     * 转接客服
     */
    private List<Integer> passOnIds;

    /**
     * 客户昵称
     */
    private String customerNickName;

    /**
     * 机器人昵称
     */
    private String botNickname;

    /**
     * 机器人ID
     */
    private int botUserId;

    /**
     * 机器人名称
     */
    private String botUsername;

    /**
     * 请求帮助的时间戳
     */
    private Long needHelpTime;



    /**
     * Stores each argument as given, keeping the caller's passOnIds list reference. Nothing is
     * checked here, so a required field left null only fails later, in serialize.
     */
    public ApiFeedBack(String id, int teamId, long createdTime, String appId, String appName, String customerName,
                       int customerId, ApiFeedBackState state, String text, Integer lastServiceRep, Long startTime, Long finishTime,
                       List<Integer> passOnIds, String customerNickName, String botNickname, int botUserId, String botUsername,
                       Long needHelpTime) {
        this.id = id;
        this.teamId = teamId;
        this.createdTime = createdTime;
        this.appId = appId;
        this.appName = appName;
        this.customerName = customerName;
        this.customerId = customerId;
        this.state = state;
        this.text = text;
        this.lastServiceRep = lastServiceRep;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.passOnIds = passOnIds;
        this.customerNickName = customerNickName;
        this.botNickname = botNickname;
        this.botUserId = botUserId;
        this.botUsername = botUsername;
        this.needHelpTime = needHelpTime;
    }

    /**
     * Every reference field starts null here, so calling serialize before parse or without the
     * other constructor throws at the id check.
     */
    public ApiFeedBack() {

    }

    public String getId() {
        return id;
    }

    public int getTeamId() {
        return teamId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public ApiFeedBackState getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public Integer getLastServiceRep() {
        return lastServiceRep;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public List<Integer> getPassOnIds() {
        return passOnIds;
    }

    public String getCustomerNickName() {
        return customerNickName;
    }

    public String getBotNickname() {
        return botNickname;
    }

    public int getBotUserId() {
        return botUserId;
    }

    public String getBotUsername() {
        return botUsername;
    }

    public Long getNeedHelpTime() {
        return needHelpTime;
    }


    @Override
    public void parse(BserReader values) throws IOException {
        this.id = values.getString(1);
        this.teamId = values.getInt(2);
        this.createdTime = values.getLong(3);
        this.appId = values.getString(4);
        this.appName = values.getString(5);
        this.customerName = values.getString(6);
        this.customerId = values.getInt(7);
        // The int at tag 8 becomes an enum through ApiFeedBackState.parse. serialize reverses this
        // with getValue, so the enum's values fix which numbers appear on the wire.
        this.state = ApiFeedBackState.parse(values.getInt(8));
        this.text = values.getString(9);
        // Tags 10 to 12 use opt reads because their fields are boxed and may hold null when the
        // tag is absent.
        this.lastServiceRep = values.optInt(10);
        this.startTime = values.optLong(11);
        this.finishTime = values.optLong(12);
        // Tag 13 holds the pass-on ids as a repeated int list, which serialize hands back to
        // writeRepeatedInt.
        this.passOnIds = values.getRepeatedInt(13);
        this.customerNickName = values.getString(14);
        this.botNickname = values.getString(15);
        this.botUserId = values.getInt(16);
        this.botUsername = values.getString(17);
        this.needHelpTime = values.optLong(18);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each required string is checked just before it is written, so a null value stops
        // serialization partway. For example, a null appName fails after tags 1, 2 and 3 are
        // already out.
        if (this.id == null) {
            throw new IOException();
        }
        writer.writeString(1, this.id);
        writer.writeInt(2, this.teamId);
        writer.writeLong(3, this.createdTime);
        if (this.appId == null) {
            throw new IOException();
        }
        writer.writeString(4, this.appId);
        if (this.appName == null) {
            throw new IOException();
        }
        writer.writeString(5, this.appName);
        if (this.customerName == null) {
            throw new IOException();
        }
        writer.writeString(6, this.customerName);
        writer.writeInt(7, this.customerId);
        if (this.state == null) {
            throw new IOException();
        }
        // The state goes out as its numeric getValue, the inverse of the conversion parse applies
        // at tag 8.
        writer.writeInt(8, this.state.getValue());
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(9, this.text);
        // Optional fields are written only when non-null. A feedback with no start time therefore
        // has no tag 11 at all, rather than a zero.
        if (this.lastServiceRep != null) {
            writer.writeInt(10, this.lastServiceRep);
        }
        if (this.startTime != null) {
            writer.writeLong(11, this.startTime);
        }
        if (this.finishTime != null) {
            writer.writeLong(12, this.finishTime);
        }
        // The list is written with no presence check, between the optional timestamps and the
        // required nickname.
        writer.writeRepeatedInt(13, this.passOnIds);
        if (this.customerNickName == null) {
            throw new IOException();
        }
        writer.writeString(14, this.customerNickName);
        if (this.botNickname == null) {
            throw new IOException();
        }
        writer.writeString(15, this.botNickname);
        // botUserId is primitive, so it is always written, as 0 when it was never set.
        writer.writeInt(16, this.botUserId);
        if (this.botUsername == null) {
            throw new IOException();
        }
        writer.writeString(17, this.botUsername);
        if (this.needHelpTime != null) {
            writer.writeLong(18, this.needHelpTime);
        }
    }

    /**
     * Concatenates every field into one line. Absent boxed fields print as "null", and the list
     * prints through its own toString.
     */
    @Override
    public String toString() {
        String res = "struct FeedBack{";
        res += "id=" + this.id;
        res += ", teamId=" + this.teamId;
        res += ", createdTime=" + this.createdTime;
        res += ", appId=" + this.appId;
        res += ", appName=" + this.appName;
        res += ", customerName=" + this.customerName;
        res += ", customerId=" + this.customerId;
        res += ", state=" + this.state;
        res += ", text=" + this.text;
        res += ", lastServiceRep=" + this.lastServiceRep;
        res += ", startTime=" + this.startTime;
        res += ", finishTime=" + this.finishTime;
        res += ", passOnIds=" + this.passOnIds;
        res += ", customerNickName=" + this.customerNickName;
        res += ", botNickname=" + this.botNickname;
        res += ", botUserId=" + this.botUserId;
        res += ", botUsername=" + this.botUsername;
        res += ", needHelpTime=" + this.needHelpTime;
        res += "}";
        return res;
    }
}
