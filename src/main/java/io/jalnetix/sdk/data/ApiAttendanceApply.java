/*
 * Holds one attendance application record and converts it to and from the Bser tagged-field
 * format. parse reads each field by its numeric tag, serialize writes the same fields back under
 * the same tags in ascending order, and the getters return the stored references without copying.
 * Tags 4 to 7 are neither read nor written. Nested records in tags 3, 8, 14 and 21 travel as
 * repeated objects, while tags 15, 18 and 20 are plain integer lists. An instance from the
 * no-argument constructor holds nulls and zeros until parse fills it, and serialize throws on it
 * because orgId, actionType and approvalProgress are required.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiAttendanceApply extends BserObject {

    private int id;
    
    private String orgId;
    
    private List<ApiUserWithDeptId> users;
    
    private List<ApiApplyCompensation> compensationTime;
    
    private String description;
    
    private ApiAttendanceActionType actionType;
    
    private long createdTime;
    
    private int operator;
    
    private ApiApprovalState approvalState;
    
    private List<ApiApplyTime> applyTimes;
    
    private List<Integer> cc;
    
    private ApiApprovalProgress approvalProgress;
    
    /**
     * Boxed so that null can stand for an absent tag 17; serialize writes the tag only when this
     * is non-null.
     */
    private Long lastApproveTime;
    
    private List<Integer> canApprovers;
    
    private boolean canSkip;
    
    private List<Integer> willApprovls;
    
    private List<ApiApplyCompensationTime> compensationTime2;
    
    private String compensationDetail;

    /**
     * Assigns every argument as given, with no checks, so lists passed in stay shared with the
     * caller and later changes to them show through the getters. A null orgId, actionType or
     * approvalProgress is accepted here and only fails later in serialize.
     */
    public ApiAttendanceApply(int id, String orgId, List<ApiUserWithDeptId> users,
                              List<ApiApplyCompensation> compensationTime, String description,
                              ApiAttendanceActionType actionType, long createdTime, int operator,
                              ApiApprovalState approvalState, List<ApiApplyTime> applyTimes, List<Integer> cc,
                              ApiApprovalProgress approvalProgress, Long lastApproveTime, List<Integer> canApprovers,
                              boolean canSkip, List<Integer> willApprovls,
                              List<ApiApplyCompensationTime> compensationTime2, String compensationDetail) {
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
        this.willApprovls = willApprovls;
        this.compensationTime2 = compensationTime2;
        this.compensationDetail = compensationDetail;
    }

    /**
     * Leaves every reference null and every number zero, for parse to fill.
     */
    public ApiAttendanceApply() {

    }

    public int getId() {
        return this.id;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public List<ApiUserWithDeptId> getUsers() {
        return this.users;
    }

    public List<ApiApplyCompensation> getCompensationTime() {
        return this.compensationTime;
    }

    public String getDescription() {
        return this.description;
    }

    public ApiAttendanceActionType getActionType() {
        return this.actionType;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public int getOperator() {
        return this.operator;
    }

    public ApiApprovalState getApprovalState() {
        return this.approvalState;
    }

    public List<ApiApplyTime> getApplyTimes() {
        return this.applyTimes;
    }

    public List<Integer> getCc() {
        return this.cc;
    }

    public ApiApprovalProgress getApprovalProgress() {
        return this.approvalProgress;
    }

    public Long getLastApproveTime() {
        return this.lastApproveTime;
    }

    public List<Integer> getCanApprovers() {
        return this.canApprovers;
    }

    public boolean canSkip() {
        return this.canSkip;
    }

    public List<Integer> getWillApprovls() {
        return this.willApprovls;
    }

    public List<ApiApplyCompensationTime> getCompensationTime2() {
        return this.compensationTime2;
    }

    public String getCompensationDetail() {
        return this.compensationDetail;
    }

    /**
     * Assigns each field from the reader in tag order, using getInt, getString and getLong for
     * tags that must be present and the opt variants for tags 9, 13, 17 and 22.
     */
    @Override
    public void parse(BserReader bserReader) throws IOException {
        this.id = bserReader.getInt(1);
        this.orgId = bserReader.getString(2);
        {
            // Builds one blank ApiUserWithDeptId per entry counted in tag 3, then passes that list
            // to getRepeatedObj, whose result becomes users; with two entries the list starts as
            // two empty objects. getRepeatedCount is evaluated again on every loop test. Tags 8,
            // 14 and 21 below follow the same steps with their own types.
            List<ApiUserWithDeptId> _res = new ArrayList<ApiUserWithDeptId>();
            for (int i = 0; i < bserReader.getRepeatedCount(3); i++) {
                ApiUserWithDeptId _tmp = new ApiUserWithDeptId();
                _res.add(_tmp);
            }
            this.users = bserReader.getRepeatedObj(3, _res);
        }
        {
            List<ApiApplyCompensation> _res = new ArrayList<ApiApplyCompensation>();
            for (int i = 0; i < bserReader.getRepeatedCount(8); i++) {
                ApiApplyCompensation _tmp = new ApiApplyCompensation();
                _res.add(_tmp);
            }
            this.compensationTime = bserReader.getRepeatedObj(8, _res);
        }
        // Tag 9 is optional, so description may end up null; serialize then leaves tag 9 out.
        this.description = bserReader.optString(9);
        // The raw code in tag 10 is turned into a constant by ApiAttendanceActionType.parse;
        // serialize later needs the result to be non-null.
        this.actionType = ApiAttendanceActionType.parse(bserReader.getInt(10));
        this.createdTime = bserReader.getLong(11);
        this.operator = bserReader.getInt(12);
        {
            // Only an absent field 13 counts as absent. approvalState then keeps its prior value,
            // which is null on a fresh object, and serialize leaves field 13 out. Any code present,
            // 0 (ALLOW) included, is passed to ApiApprovalState.parse.
            Integer _raw = bserReader.optInt(13);
            if (_raw != null) {
                this.approvalState = ApiApprovalState.parse(_raw);
            }
        }
        {
            List<ApiApplyTime> _res = new ArrayList<ApiApplyTime>();
            for (int i = 0; i < bserReader.getRepeatedCount(14); i++) {
                ApiApplyTime _tmp = new ApiApplyTime();
                _res.add(_tmp);
            }
            this.applyTimes = bserReader.getRepeatedObj(14, _res);
        }
        // Integer lists are read directly, with no placeholder objects, unlike the object lists
        // above.
        this.cc = bserReader.getRepeatedInt(15);
        this.approvalProgress = ApiApprovalProgress.parse(bserReader.getInt(16));
        // May be null when tag 17 is absent, since the field is boxed.
        this.lastApproveTime = bserReader.optLong(17);
        this.canApprovers = bserReader.getRepeatedInt(18);
        this.canSkip = bserReader.getBool(19);
        this.willApprovls = bserReader.getRepeatedInt(20);
        {
            List<ApiApplyCompensationTime> _res = new ArrayList<ApiApplyCompensationTime>();
            for (int i = 0; i < bserReader.getRepeatedCount(21); i++) {
                ApiApplyCompensationTime _tmp = new ApiApplyCompensationTime();
                _res.add(_tmp);
            }
            this.compensationTime2 = bserReader.getRepeatedObj(21, _res);
        }
        this.compensationDetail = bserReader.optString(22);
    }

    /**
     * Checks each required reference just before its tag and throws IOException at the first null
     * one, so the tags before it have already been handed to the writer; for example, a null
     * actionType fails after tags 1, 2, 3, 8 and, if set, 9.
     */
    @Override
    public void serialize(BserWriter bserWriter) throws IOException {
        bserWriter.writeInt(1, this.id);
        if (this.orgId == null) {
            throw new IOException();
        }
        bserWriter.writeString(2, this.orgId);
        bserWriter.writeRepeatedObj(3, this.users);
        bserWriter.writeRepeatedObj(8, this.compensationTime);
        // Optional tags 9, 13, 17 and 22 are written only when their field is non-null, so parse
        // sees them as absent otherwise.
        if (this.description != null) {
            bserWriter.writeString(9, this.description);
        }
        if (this.actionType == null) {
            throw new IOException();
        }
        // The enum goes out as its numeric code from getValue, the same code parse passes back to
        // ApiAttendanceActionType.parse.
        bserWriter.writeInt(10, this.actionType.getValue());
        bserWriter.writeLong(11, this.createdTime);
        bserWriter.writeInt(12, this.operator);
        if (this.approvalState != null) {
            bserWriter.writeInt(13, this.approvalState.getValue());
        }
        bserWriter.writeRepeatedObj(14, this.applyTimes);
        bserWriter.writeRepeatedInt(15, this.cc);
        if (this.approvalProgress == null) {
            throw new IOException();
        }
        bserWriter.writeInt(16, this.approvalProgress.getValue());
        if (this.lastApproveTime != null) {
            bserWriter.writeLong(17, this.lastApproveTime);
        }
        bserWriter.writeRepeatedInt(18, this.canApprovers);
        bserWriter.writeBool(19, this.canSkip);
        bserWriter.writeRepeatedInt(20, this.willApprovls);
        bserWriter.writeRepeatedObj(21, this.compensationTime2);
        if (this.compensationDetail != null) {
            bserWriter.writeString(22, this.compensationDetail);
        }
    }

    /**
     * Builds a debug string by concatenation, with lists and nested objects rendered by their own
     * toString and null fields shown as the word null.
     */
    @Override
    public String toString() {
        String res = "struct AttendanceApply{";
        res += "id=" + this.id;
        res += ", orgId=" + this.orgId;
        res += ", users=" + this.users;
        res += ", compensationTime=" + this.compensationTime;
        res += ", description=" + this.description;
        res += ", actionType=" + this.actionType;
        res += ", createdTime=" + this.createdTime;
        res += ", operator=" + this.operator;
        res += ", approvalState=" + this.approvalState;
        res += ", applyTimes=" + this.applyTimes;
        res += ", approvalProgress=" + this.approvalProgress;
        res += ", lastApproveTime=" + this.lastApproveTime;
        res += ", canSkip=" + this.canSkip;
        res += ", willApprovls=" + this.willApprovls;
        res += ", compensationTime2=" + this.compensationTime2;
        res += ", compensationDetail=" + this.compensationDetail;
        res += "}";
        return res;
    }
}
