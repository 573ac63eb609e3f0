/*
 * Holds a record of ids, dates, login data, a role, permission and role lists and organization
 * strings, and converts it to and from the Bser tagged-field format under tags 1 to 19. parse
 * assigns every field from the reader by tag, serialize writes them back under the same tags in
 * ascending order, and the getters return the stored references without copying. Tags 2, 3, 4, 9
 * and 12 are required when writing, while tags 6, 7, 8, 16, 17 and 18 are optional and their
 * fields may be null.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiAuth2Result extends BserObject {

    private int status;
    
    private String clientId;
    
    private String realmId;
    
    private String auth2UserId;
    
    private long createDate;
    
    /**
     * beginDate, endDate and overDraft are boxed so that null can stand for an absent tag 6, 7 or
     * 8.
     */
    private Long beginDate;
    
    private Long endDate;
    
    private Long overDraft;
    
    /**
     * A single role at tag 9, kept apart from the list in allRoles at tag 19.
     */
    private ApiRole roles;
    
    /**
     * Kept as a raw int at tag 10, as is isExpired at tag 14; no value is checked here.
     */
    private int isTwoFactor;
    
    private long lastLoginDate;
    
    private String lastLoginIp;
    
    private int loginCount;
    
    private int isExpired;
    
    private List<ApiPermissionInfo> permissions;

    private String orgId;

    private String orgName;

    private String domain;

    private List<ApiRole> allRoles;

    /**
     * Assigns every argument as given, with no checks, so the lists and the role object stay
     * shared with the caller.
     */
    public ApiAuth2Result(int status, String clientId, String realmId, String auth2UserId, long createDate,
                          Long beginDate, Long endDate, Long overDraft, ApiRole roles, int isTwoFactor,
                          long lastLoginDate, String lastLoginIp, int loginCount, int isExpired,
                          List<ApiPermissionInfo> permissions, String orgId, String orgName, String domain,
                          List<ApiRole> allRoles) {
        this.status = status;
        this.clientId = clientId;
        this.realmId = realmId;
        this.auth2UserId = auth2UserId;
        this.createDate = createDate;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.overDraft = overDraft;
        this.roles = roles;
        this.isTwoFactor = isTwoFactor;
        this.lastLoginDate = lastLoginDate;
        this.lastLoginIp = lastLoginIp;
        this.loginCount = loginCount;
        this.isExpired = isExpired;
        this.permissions = permissions;
        this.orgId = orgId;
        this.orgName = orgName;
        this.domain = domain;
        this.allRoles = allRoles;
    }

    /**
     * Leaves every reference null and every number zero, for parse to fill.
     */
    public ApiAuth2Result() {
        
    }

    public int getStatus() {
        return this.status;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getRealmId() {
        return this.realmId;
    }

    public String getAuth2UserId() {
        return this.auth2UserId;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public Long getBeginDate() {
        return this.beginDate;
    }

    public Long getEndDate() {
        return this.endDate;
    }

    public Long getOverDraft() {
        return this.overDraft;
    }

    public ApiRole getRoles() {
        return this.roles;
    }

    public int getIsTwoFactor() {
        return this.isTwoFactor;
    }

    public long getLastLoginDate() {
        return this.lastLoginDate;
    }

    public String getLastLoginIp() {
        return this.lastLoginIp;
    }

    public int getLoginCount() {
        return this.loginCount;
    }

    public int getIsExpired() {
        return this.isExpired;
    }

    public List<ApiPermissionInfo> getPermissions() {
        return this.permissions;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getDomain() {
        return domain;
    }

    public List<ApiRole> getAllRoles() {
        return this.allRoles;
    }

    /**
     * All nineteen fields are assigned, optional ones included, so parsing into a reused instance
     * keeps nothing from earlier data.
     */
    @Override
    public void parse(BserReader bserReader) throws IOException {
        this.status = bserReader.getInt(1);
        this.clientId = bserReader.getString(2);
        this.realmId = bserReader.getString(3);
        this.auth2UserId = bserReader.getString(4);
        this.createDate = bserReader.getLong(5);
        this.beginDate = bserReader.optLong(6);
        this.endDate = bserReader.optLong(7);
        this.overDraft = bserReader.optLong(8);
        // getObj is handed a fresh ApiRole to fill from tag 9, and its result becomes roles.
        this.roles = bserReader.getObj(9, new ApiRole());
        this.isTwoFactor = bserReader.getInt(10);
        this.lastLoginDate = bserReader.getLong(11);
        this.lastLoginIp = bserReader.getString(12);
        this.loginCount = bserReader.getInt(13);
        this.isExpired = bserReader.getInt(14);
        {
            // Creates one blank ApiPermissionInfo per entry counted in tag 15 and lets
            // getRepeatedObj fill them; with three entries the list holds three objects. Tag 19
            // below repeats these steps with ApiRole.
            List<ApiPermissionInfo> _res = new ArrayList<ApiPermissionInfo>();
            for (int i = 0; i < bserReader.getRepeatedCount(15); i++) {
                ApiPermissionInfo _tmp = new ApiPermissionInfo();
                _res.add(_tmp);
            }
            this.permissions = bserReader.getRepeatedObj(15, _res);
        }
        this.orgId = bserReader.optString(16);
        this.orgName = bserReader.optString(17);
        this.domain = bserReader.optString(18);
        {
            List<ApiRole> _res = new ArrayList<ApiRole>();
            for (int i = 0; i < bserReader.getRepeatedCount(19); i++) {
                ApiRole _tmp = new ApiRole();
                _res.add(_tmp);
            }
            this.allRoles = bserReader.getRepeatedObj(19, _res);
        }
    }

    /**
     * Checks each required reference just before its tag and throws IOException at the first null
     * one, so earlier tags have already gone to the writer; a null roles, for example, fails after
     * tags 1 to 5 and any set among 6 to 8.
     */
    @Override
    public void serialize(BserWriter bserWriter) throws IOException {
        bserWriter.writeInt(1, this.status);
        if (this.clientId == null) {
            throw new IOException();
        }
        bserWriter.writeString(2, this.clientId);
        if (this.realmId == null) {
            throw new IOException();
        }
        bserWriter.writeString(3, this.realmId);
        if (this.auth2UserId == null) {
            throw new IOException();
        }
        bserWriter.writeString(4, this.auth2UserId);
        bserWriter.writeLong(5, this.createDate);
        // Optional longs are written only when set, so parse reads them back as absent otherwise.
        if (this.beginDate != null) {
            bserWriter.writeLong(6, this.beginDate);
        }
        if (this.endDate != null) {
            bserWriter.writeLong(7, this.endDate);
        }
        if (this.overDraft != null) {
            bserWriter.writeLong(8, this.overDraft);
        }
        if (this.roles == null) {
            throw new IOException();
        }
        bserWriter.writeObject(9, this.roles);
        bserWriter.writeInt(10, this.isTwoFactor);
        bserWriter.writeLong(11, this.lastLoginDate);
        if (this.lastLoginIp == null) {
            throw new IOException();
        }
        bserWriter.writeString(12, this.lastLoginIp);
        bserWriter.writeInt(13, this.loginCount);
        bserWriter.writeInt(14, this.isExpired);
        bserWriter.writeRepeatedObj(15, this.permissions);
        // Organization strings at tags 16 to 18 are left out when null.
        if (this.orgId != null) {
            bserWriter.writeString(16, this.orgId);
        }
        if (this.orgName != null) {
            bserWriter.writeString(17, this.orgName);
        }
        if (this.domain != null) {
            bserWriter.writeString(18, this.domain);
        }
        bserWriter.writeRepeatedObj(19, this.allRoles);
    }

    /**
     * Builds a debug string by concatenation, with nested objects and lists rendered by their own
     * toString and null fields shown as the word null.
     */
    @Override
    public String toString() {
        String res = "struct Auth2Result{";
        res += "status=" + this.status;
        res += ", clientId=" + this.clientId;
        res += ", realmId=" + this.realmId;
        res += ", auth2UserId=" + this.auth2UserId;
        res += ", createDate=" + this.createDate;
        res += ", beginDate=" + this.beginDate;
        res += ", endDate=" + this.endDate;
        res += ", overDraft=" + this.overDraft;
        res += ", roles=" + this.roles;
        res += ", isTwoFactor=" + this.isTwoFactor;
        res += ", lastLoginDate=" + this.lastLoginDate;
        res += ", lastLoginIp=" + this.lastLoginIp;
        res += ", loginCount=" + this.loginCount;
        res += ", isExpired=" + this.isExpired;
        res += ", permissions=" + this.permissions;
        res += ", orgId=" + this.orgId;
        res += ", orgName=" + this.orgName;
        res += ", domain=" + this.domain;
        res += "}";
        return res;
    }
}
