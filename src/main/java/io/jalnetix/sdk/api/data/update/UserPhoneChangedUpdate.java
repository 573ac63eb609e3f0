/*
 * Mutable record of a user's phone change, holding the old and new numbers and the user id.
 * fromApi copies the three values from the API update object, and the setters let callers alter
 * them afterwards.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.data.updates.UpdateUserPhoneChanged;

public class UserPhoneChangedUpdate {
    private String oldPhone;
    private String newPhone;
    private int userid;

    /**
     * Leaves both phone numbers null and userid at 0.
     */
    public UserPhoneChangedUpdate() {}

    public UserPhoneChangedUpdate(String oldPhone, String newPhone, int userid) {
        this.oldPhone = oldPhone;
        this.newPhone = newPhone;
        this.userid = userid;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public static UserPhoneChangedUpdate fromApi(UpdateUserPhoneChanged data){
        // A null input gives a null result instead of an exception, so callers must check the
        // return value.
        if (data == null) return null;

        return new UserPhoneChangedUpdate(data.getOldPhone(),
            data.getNewPhone(),
            data.getUserid());
    }
}
