/*
 * Represents an attendance application in the SDK's own types: its applicants, compensation
 * entries, request times, carbon-copy and approver lists, and approval status. It converts to and
 * from ApiAttendanceApply by rebuilding the four nested lists element by element and mapping the
 * enums through their int codes. Each list field also has a paired JSON getter and setter that
 * serialize it with Gson. The int setters take a raw code for the action type, approval state or
 * progress and parse it into the enum.
 */
package io.jalnetix.sdk.api.data.approve;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.dao.attendance.model.AttendanceActionType;
import io.jalnetix.sdk.data.ApiApplyCompensation;
import io.jalnetix.sdk.data.ApiApplyCompensationTime;
import io.jalnetix.sdk.data.ApiApplyTime;
import io.jalnetix.sdk.data.ApiAttendanceApply;
import io.jalnetix.sdk.data.ApiUserWithDeptId;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AttendanceApply {
    /**
     * NULL is one shared instance made by the no-argument constructor. Its numbers are zero,
     * canSkip is false, and every reference field, including every list, is null.
     */
    public static final AttendanceApply NULL = new AttendanceApply();
    /**
     * id
     */
    private int id;
    /**
     * 组织id
     */
    private String orgId;
    /**
     * 申请人 id和部门id集合
     */
    private List<UserWithDeptId> users;
    /**
     * 补偿时间
     */
    private List<ApplyCompensation> compensationTime;
    /**
     * 描述，申请理由
     */
    private String description;
    /**
     * 类型
     */
    private AttendanceActionType actionType;
    /**
     * 创建时间
     */
    private long createdTime;
    /**
     * 申请人
     */
    private int operator;
    /**
     * 审核状态
     */
    private ApprovalState approvalState;
    /**
     * 时间
     */
    private List<ApplyTime> applyTimes;
    /**
     * 抄送人名单
     */
    private List<Integer> cc;
    /**
     * 审核进度
     */
    private ApprovalProgress approvalProgress;
    /**
     * 上一个任务审核完成时间
     */
    private Long lastApproveTime;
    /**
     * 可审核人
     */
    private List<Integer> canApprovers;
    /**
     * true表示可跳过
     */
    private boolean canSkip;
    /**
     * 补偿计算时间
     */
    private List<ApplyCompensationTime> compensationTime2;
    /**
     * 补偿说明
     */
    private String compensationDetail;

    /**
     * Each list is stored by reference exactly as given, with no copy and no null check.
     */
    public AttendanceApply(int id, String orgId, List<UserWithDeptId> users, List<ApplyCompensation> compensationTime, String description, AttendanceActionType actionType, long createdTime, int operator, ApprovalState approvalState, List<ApplyTime> applyTimes, List<Integer> cc, ApprovalProgress approvalProgress, Long lastApproveTime, List<Integer> canApprovers, boolean canSkip, List<ApplyCompensationTime> compensationTime2, String compensationDetail) {
        this.id = id;
        this.orgId = orgId;
        this.users = users;
        this.compensationTime = compensationTime;
        this.description = description;
        this.actionType = actionType;
        this.createdTime = createdTime;
        this.operator = operator;
        this.approvalState = approvalState;
        this.applyTimes = applyTimes;
        this.cc = cc;
        this.approvalProgress = approvalProgress;
        this.lastApproveTime = lastApproveTime;
        this.canApprovers = canApprovers;
        this.canSkip = canSkip;
        this.compensationTime2 = compensationTime2;
        this.compensationDetail = compensationDetail;
    }

    /**
     * Leaves every list null. toApi iterates users, compensationTime, applyTimes and
     * compensationTime2, so those four lists must be set before it is called.
     */
    public AttendanceApply() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public List<UserWithDeptId> getUsers() {
        return users;
    }

    //json转换
    public String getUsersJson() {
        // Use GSON to build Json string
        Gson gson = new Gson();
        // Gson writes the list as a JSON array of user objects. A null list is written as the JSON
        // literal null rather than an empty array.
        return gson.toJson(users);
    }

    public void setUsersJson(String usersStr) {
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds UserWithDeptId objects instead of generic maps. The parsed list replaces the
        // previous one entirely.
        Type type = new TypeToken<List<UserWithDeptId>>() {
        }.getType();
        this.users = new Gson().fromJson(usersStr, type);
    }

    public void setUsers(List<UserWithDeptId> users) {
        this.users = users;
    }

    public List<ApplyCompensation> getCompensationTime() {
        return compensationTime;
    }

    public String getCompensationTimeJson() {
        // Use GSON to build Json string
        Gson gson = new Gson();
        return gson.toJson(compensationTime);
    }

    public void setCompensationTimeJson(String compensationTimeStr) {
        // The same pattern as for users: the TypeToken preserves List<ApplyCompensation>, so each
        // element is rebuilt as that class.
        Type type = new TypeToken<List<ApplyCompensation>>(){}.getType();
        this.compensationTime = new Gson().fromJson(compensationTimeStr, type);
    }

    public void setCompensationTime(List<ApplyCompensation> compensationTime) {
        this.compensationTime = compensationTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AttendanceActionType getActionType() {
        return actionType;
    }

    public void setActionTypeInt(int actionType) {
        // Converts a raw action code into the enum through AttendanceActionType.parse.
        this.actionType = AttendanceActionType.parse(actionType);
    }

    public void setActionType(AttendanceActionType actionType) {
        this.actionType = actionType;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public ApprovalState getApprovalState() {
        return approvalState;
    }

    public void setApprovalStateInt(int approvalState) {
        // Unlisted codes become ApprovalState.UNSUPPORTED_VALUE. For example, 2 yields REJECT and
        // 1 yields UNSUPPORTED_VALUE.
        this.approvalState = ApprovalState.parse(approvalState);
    }

    public void setApprovalState(ApprovalState approvalState) {
        this.approvalState = approvalState;
    }

    public List<ApplyTime> getApplyTimes() {
        return applyTimes;
    }

    //json转换
    public String getApplyTimesJson() {
        // Use GSON to build Json string
        Gson gson = new Gson();
        return gson.toJson(applyTimes);
    }

    public void setApplyTimesJson(String applyTimesStr) {
        Type type = new TypeToken<List<ApplyTime>>() {
        }.getType();
        // Apply times are rebuilt by Gson straight from the JSON fields, not through
        // ApplyTime.fromApi, so the JSON field names must match those of ApplyTime.
        this.applyTimes = new Gson().fromJson(applyTimesStr, type);
    }

    public void setApplyTimes(List<ApplyTime> applyTimes) {
        this.applyTimes = applyTimes;
    }

    public List<Integer> getCc() {
        return cc;
    }

    public String getCcJson() {
        // Use GSON to build Json string
        Gson gson = new Gson();
        return gson.toJson(cc);
    }

    public void setCcJson(String ccStr) {
        // Without the declared Integer element type, Gson would read bare JSON numbers as Double.
        // The TypeToken is what makes the list hold Integer ids.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        this.cc = new Gson().fromJson(ccStr, type);
    }

    public void setCc(List<Integer> cc) {
        this.cc = cc;
    }

    public ApprovalProgress getApprovalProgress() {
        return approvalProgress;
    }

    public void setApprovalProgressInt(int approvalProgress) {
        // Codes 1 to 4 become WAITING, STARTED, COMPLETED or REVOKED, and any other code becomes
        // UNSUPPORTED_VALUE.
        this.approvalProgress = ApprovalProgress.parse(approvalProgress);
    }

    public void setApprovalProgress(ApprovalProgress approvalProgress) {
        this.approvalProgress = approvalProgress;
    }

    public Long getLastApproveTime() {
        return lastApproveTime;
    }

    public void setLastApproveTime(Long lastApproveTime) {
        this.lastApproveTime = lastApproveTime;
    }

    public List<Integer> getCanApprovers() {
        return canApprovers;
    }

    public String getCanApproversJson() {
        // Use GSON to build Json string
        Gson gson = new Gson();
        return gson.toJson(canApprovers);
    }

    public void setCanApproversJson(String canApproversStr) {
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        // Uses the same Integer TypeToken as cc, so the approver ids come back as Integer rather
        // than Double.
        this.canApprovers = new Gson().fromJson(canApproversStr, type);
    }

    public void setCanApprovers(List<Integer> canApprovers) {
        this.canApprovers = canApprovers;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    public List<ApplyCompensationTime> getCompensationTime2() {
        return compensationTime2;
    }

    public String getCompensationTime2Json() {
        // Use GSON to build Json string
        Gson gson = new Gson();
        return gson.toJson(compensationTime2);
    }

    public void setCompensationTime2Json(String compensationTime2Str) {
        Type type = new TypeToken<List<ApplyCompensationTime>>() {
        }.getType();
        // Gson fills day and compensationHour directly from the JSON fields, independently of
        // ApplyCompensationTime.fromApi.
        this.compensationTime2 = new Gson().fromJson(compensationTime2Str, type);
    }

    public void setCompensationTime2(List<ApplyCompensationTime> compensationTime2) {
        this.compensationTime2 = compensationTime2;
    }

    public String getCompensationDetail() {
        return compensationDetail;
    }

    public void setCompensationDetail(String compensationDetail) {
        this.compensationDetail = compensationDetail;
    }

    public static AttendanceApply fromApi(ApiAttendanceApply apiAttendanceApply) {
        // Each of the four nested API lists is iterated: users, compensation entries, apply times
        // and compensation times. All four must therefore be non-null. An empty list gives an
        // empty list, and element order is kept.
        List<UserWithDeptId> apiAttendanceApplyUsers = new ArrayList<>();
        for (ApiUserWithDeptId user : apiAttendanceApply.getUsers()) {
            apiAttendanceApplyUsers.add(UserWithDeptId.fromApi(user));
        }
        List<ApplyCompensation> applyCompensations = new ArrayList<>();
        for (ApiApplyCompensation compensation : apiAttendanceApply.getCompensationTime()) {
            applyCompensations.add(ApplyCompensation.fromApi(compensation));
        }
        List<ApplyTime> appTiems = new ArrayList<>();
        for (ApiApplyTime applyTime : apiAttendanceApply.getApplyTimes()) {
            appTiems.add(ApplyTime.fromApi(applyTime));
        }
        List<ApplyCompensationTime> appCompTiems = new ArrayList<>();
        for (ApiApplyCompensationTime compensationTime : apiAttendanceApply.getCompensationTime2()) {
            appCompTiems.add(ApplyCompensationTime.fromApi(compensationTime));
        }
        // A null approval state becomes UNSUPPORTED_VALUE. The action type and approval progress
        // are dereferenced directly and must be present. The action type is mapped by its integer
        // value through AttendanceActionType.parse, and cc, canApprovers and lastApproveTime pass
        // through without conversion.
        return new AttendanceApply(apiAttendanceApply.getId(), apiAttendanceApply.getOrgId(),
                apiAttendanceApplyUsers, applyCompensations, apiAttendanceApply.getDescription(),
                AttendanceActionType.parse(apiAttendanceApply.getActionType().getValue()),
                apiAttendanceApply.getCreatedTime(), apiAttendanceApply.getOperator(),
                apiAttendanceApply.getApprovalState() == null ? ApprovalState.UNSUPPORTED_VALUE : ApprovalState.fromAPi(apiAttendanceApply.getApprovalState()),
                appTiems, apiAttendanceApply.getCc(), ApprovalProgress.fromAPi(apiAttendanceApply.getApprovalProgress()),
                apiAttendanceApply.getLastApproveTime(), apiAttendanceApply.getCanApprovers(), apiAttendanceApply.canSkip(),
                appCompTiems, apiAttendanceApply.getCompensationDetail());
    }

    public ApiAttendanceApply toApi() {
        // Mirrors fromApi: the four nested lists are converted element by element and must be
        // non-null. The action type and approval progress must also be set, because toApi is
        // called on each of them directly.
        List<ApiUserWithDeptId> apiAttendanceApplyUsers = new ArrayList<>();
        for (UserWithDeptId user : getUsers()) {
            apiAttendanceApplyUsers.add(user.toApi());
        }
        List<ApiApplyCompensation> applyCompensations = new ArrayList<>();
        for (ApplyCompensation compensation : getCompensationTime()) {
            applyCompensations.add(compensation.toApi());
        }
        List<ApiApplyTime> appTiems = new ArrayList<>();
        for (ApplyTime applyTime : getApplyTimes()) {
            appTiems.add(applyTime.toApi());
        }
        List<ApiApplyCompensationTime> appCompTiems = new ArrayList<>();
        for (ApplyCompensationTime compensationTime : getCompensationTime2()) {
            appCompTiems.add(compensationTime.toApi());
        }
        // A null approval state is sent as null here, but fromApi turns a null API state into
        // UNSUPPORTED_VALUE. A null state therefore comes back as UNSUPPORTED_VALUE after a round
        // trip.
        return new ApiAttendanceApply(getId(), getOrgId(), apiAttendanceApplyUsers, applyCompensations,
                getDescription(), getActionType().toApi(), getCreatedTime(), getOperator(),
                getApprovalState() == null ? null : getApprovalState().toApi(), appTiems, getCc(),
                getApprovalProgress().toApi(), getLastApproveTime(), getCanApprovers(), isCanSkip(), getCanApprovers(), appCompTiems, this.compensationDetail);
    }
}
