/*
 * Record of an organisation member: a nested ApiUser in field 1 and six optional strings in fields
 * 2 to 7. parse reads every field with an optional reader and keeps unknown fields unmapped.
 * serialize writes each field in field order only when it is not null, then writes the unmapped
 * fields. Because no field is required, an object built with the no-argument constructor writes
 * only its unmapped fields, if it has any.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * A member of an organisation: the user and the organisation fields, all optional.
 */
public class ApiUserEx extends BserObject {

    /**
     * Nested user in field 1, decoded into a fresh ApiUser on each parse.
     */
    private ApiUser orgUser;
    private String position;
    private String phoneNo;
    private String email;
    private String department;
    private String employeeNo;
    /**
     * A string here, unlike the int user id in ApiUser.
     */
    private String orgId;

    public ApiUserEx(ApiUser orgUser, String position, String phoneNo, String email, String department, String employeeNo, String orgId) {
        this.orgUser = orgUser;
        this.position = position;
        this.phoneNo = phoneNo;
        this.email = email;
        this.department = department;
        this.employeeNo = employeeNo;
        this.orgId = orgId;
    }

    public ApiUserEx() {

    }

    public ApiUser getOrgUser() {
        return this.orgUser;
    }

    public String getPosition() {
        return this.position;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public String getEmail() {
        return this.email;
    }

    public String getDepartment() {
        return this.department;
    }

    public String getEmployeeNo() {
        return this.employeeNo;
    }

    public String getOrgId() {
        return this.orgId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Each parse call assigns every field again, so values from an earlier parse do not carry
        // over into the new one.
        this.orgUser = values.readOptionalObject(1, new ApiUser());
        this.position = values.readOptionalString(2);
        this.phoneNo = values.readOptionalString(3);
        this.email = values.readOptionalString(4);
        this.department = values.readOptionalString(5);
        this.employeeNo = values.readOptionalString(6);
        this.orgId = values.readOptionalString(7);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // None of these null checks throws; each null field is simply left out.
        if (this.orgUser != null) {
            writer.writeObject(1, this.orgUser);
        }
        if (this.position != null) {
            writer.writeString(2, this.position);
        }
        if (this.phoneNo != null) {
            writer.writeString(3, this.phoneNo);
        }
        if (this.email != null) {
            writer.writeString(4, this.email);
        }
        if (this.department != null) {
            writer.writeString(5, this.department);
        }
        if (this.employeeNo != null) {
            writer.writeString(6, this.employeeNo);
        }
        if (this.orgId != null) {
            writer.writeString(7, this.orgId);
        }
        // Unmapped fields go last, after field 7, each under the key it arrived with.
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        // The nested user is printed through ApiUser's toString.
        String res = "struct UserEx{";
        res += "orgUser=" + this.orgUser;
        res += ", position=" + this.position;
        res += ", phoneNo=" + this.phoneNo;
        res += ", email=" + this.email;
        res += ", department=" + this.department;
        res += ", employeeNo=" + this.employeeNo;
        res += ", orgId=" + this.orgId;
        res += "}";
        return res;
    }
}
