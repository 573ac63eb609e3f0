/*
 * Represents one customer feedback record with its app, customer, bot, handling state, timestamps
 * and the list of staff ids who handled it; fromApi builds it from ApiFeedBack. The staff-id list
 * can also be read and written as a Gson JSON string, and FeedBackState carries the status.
 * isMyAccessed exists only on this side: fromApi never sets it, so it starts false.
 */
package io.jalnetix.sdk.dao.feedback.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.data.ApiFeedBack;

import java.lang.reflect.Type;
import java.util.List;

public class FeedBack {
    /**
     * Shared empty instance with every field at its default: null references, zero numbers and
     * isMyAccessed false. fromApi returns null, not this instance, for a null input.
     */
    public static final FeedBack NULL=new FeedBack();

    private String id;
    private int teamId;
    /**
     * A primitive long, so it always holds a value, 0 when unset. startTime, finishTime,
     * needHelpTime and lastServiceRep are boxed and may be null.
     */
    private long createdTime;
    private String appId;
    //app名称
    private String appName;
    //客户名称
    private String customerName;
    //客户ID
    private int customerId;
    //状态
    private FeedBackState state;
    //内容
    private String text;
    //最后联系的客服rep id
    private Integer lastServiceRep;
    //开始受理时间
    private Long startTime;
    //完成受理时间
    private Long finishTime;
    //经手过此反馈的员工id列表
    private List<Integer> passOnIds;
    //客户昵称
    private String customerNickName;
    //机器人昵称
    private String botNickName;
    /**
     * Copied from ApiFeedBack's getBotUserId and getBotUsername. botUserId is 0 on a record that
     * fromApi did not build.
     */
    private int botUserId;
    private String botUserName;
    //需要人工服务介入时间
    private Long needHelpTime;
    //该反馈是否已转接给了当前客服
    private boolean isMyAccessed=false;

    /**
     * Leaves every reference null and isMyAccessed false. fromApi uses it and then fills the
     * fields through the setters.
     */
    public FeedBack(){

    }

    /**
     * Takes every field, including isMyAccessed. passOnIds stores the given list reference, so
     * later changes to that list show through getPassOnIds.
     */
    public FeedBack(String id, int teamId, long createdTime, String appId, String appName,
                    String customerName, int customerId, FeedBackState state, String text,
                    Integer lastServiceRep, Long startTime, Long finishTime, List<Integer> passOnIds,
                    String customerNickName, String botNickName, int botUserId, String botUserName,
                    Long needHelpTime,boolean isMyAccessed) {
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
        this.botNickName = botNickName;
        this.botUserId = botUserId;
        this.botUserName = botUserName;
        this.needHelpTime = needHelpTime;
        this.isMyAccessed=isMyAccessed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public FeedBackState getState() {
        return state;
    }

    public void setState(FeedBackState state) {
        this.state = state;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getLastServiceRep() {
        return lastServiceRep;
    }

    public void setLastServiceRep(Integer lastServiceRep) {
        this.lastServiceRep = lastServiceRep;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public List<Integer> getPassOnIds() {
        return passOnIds;
    }
    
    /**
     * A null list serializes to "null"; the ids 3 and 7 give "[3,7]".
     */
    public String getPassOnIdsJson(){
        Gson gson=new Gson();
        return gson.toJson(passOnIds);
    }
    /**
     * Replaces the whole list. Input "[3,7]" yields a list of 3 and 7, while null or "null" sets
     * the list to null.
     */
    public void setPassOnIdsJson(String passOnIdsJson){
        Gson gson=new Gson();
        // The TypeToken keeps the List<Integer> element type past erasure. With a raw List, Gson
        // would fill the list with Double values such as 3.0.
        Type jsonToArryType=new TypeToken<List<Integer>>(){}.getType();
        passOnIds=gson.fromJson(passOnIdsJson,jsonToArryType);
    }
    public void setPassOnIds(List<Integer> passOnIds) {
        this.passOnIds = passOnIds;
    }

    public String getCustomerNickName() {
        return customerNickName;
    }

    public void setCustomerNickName(String customerNickName) {
        this.customerNickName = customerNickName;
    }

    public String getBotNickName() {
        return botNickName;
    }

    public void setBotNickName(String botNickName) {
        this.botNickName = botNickName;
    }

    public int getBotUserId() {
        return botUserId;
    }

    public void setBotUserId(int botUserId) {
        this.botUserId = botUserId;
    }

    public String getBotUserName() {
        return botUserName;
    }

    public void setBotUserName(String botUserName) {
        this.botUserName = botUserName;
    }

    public Long getNeedHelpTime() {
        return needHelpTime;
    }

    public void setNeedHelpTime(Long needHelpTime) {
        this.needHelpTime = needHelpTime;
    }

    public boolean isMyAccessed() {
        return isMyAccessed;
    }

    public void setMyAccessed(boolean myAccessed) {
        isMyAccessed = myAccessed;
    }

    /**
     * Copies every field except isMyAccessed, which stays false. The state goes through
     * FeedBackState.fromApi, which turns a null state into UNSUPPORTED_VALUE. passOnIds is set to
     * whatever list getPassOnIds returns, with no copy made here.
     */
    public static FeedBack fromApi(ApiFeedBack apiFeedBack){
        if(apiFeedBack==null){
            return null;
        }
        FeedBack feedBack=new FeedBack();
        feedBack.setId(apiFeedBack.getId());
        feedBack.setAppId(apiFeedBack.getAppId());
        feedBack.setTeamId(apiFeedBack.getTeamId());
        feedBack.setCreatedTime(apiFeedBack.getCreatedTime());
        feedBack.setAppName(apiFeedBack.getAppName());
        feedBack.setCustomerName(apiFeedBack.getCustomerName());
        feedBack.setCustomerId(apiFeedBack.getCustomerId());
        feedBack.setState(FeedBackState.fromApi(apiFeedBack.getState()));
        feedBack.setText(apiFeedBack.getText());
        feedBack.setLastServiceRep(apiFeedBack.getLastServiceRep());
        feedBack.setStartTime(apiFeedBack.getStartTime());
        feedBack.setFinishTime(apiFeedBack.getFinishTime());
        feedBack.setBotNickName(apiFeedBack.getBotNickname());
        feedBack.setPassOnIds(apiFeedBack.getPassOnIds());
        feedBack.setBotUserId(apiFeedBack.getBotUserId());
        feedBack.setBotUserName(apiFeedBack.getBotUsername());
        feedBack.setCustomerNickName(apiFeedBack.getCustomerNickName());
        feedBack.setNeedHelpTime(apiFeedBack.getNeedHelpTime());
        return feedBack;
    }

    /**
     * Writes all nineteen fields, wrapping String values in single quotes; null values print as
     * null.
     */
    @Override
    public String toString() {
        return "FeedBack{" +
                "id='" + id + '\'' +
                ", teamId=" + teamId +
                ", createdTime=" + createdTime +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerId=" + customerId +
                ", state=" + state +
                ", text='" + text + '\'' +
                ", lastServiceRep=" + lastServiceRep +
                ", startTime=" + startTime +
                ", finishTime=" + finishTime +
                ", passOnIds=" + passOnIds +
                ", customerNickName='" + customerNickName + '\'' +
                ", botNickName='" + botNickName + '\'' +
                ", botUserId=" + botUserId +
                ", botUserName='" + botUserName + '\'' +
                ", needHelpTime=" + needHelpTime +
                ", isMyAccessed=" + isMyAccessed +
                '}';
    }
}
