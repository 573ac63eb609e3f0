/*
 * Mutable record of a user's email change, holding the old and new addresses and the user id.
 * fromApi copies the three values from the API update object, and the setters let callers alter
 * them afterwards.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.data.updates.UpdateUserEmailChanged;

public class UserEmailChangedUpdate {

    private String oldEmail;
    private String newEmail;
    private int userid;

    /**
     * Leaves both emails null and userid at 0.
     */
    public UserEmailChangedUpdate() {}

    public UserEmailChangedUpdate(String oldEmail, String newEmail, int userid) {
        this.oldEmail = oldEmail;
        this.newEmail = newEmail;
        this.userid = userid;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public void setOldEmail(String oldEmail) {
        this.oldEmail = oldEmail;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public static UserEmailChangedUpdate fromApi(UpdateUserEmailChanged data){
        // A null input gives a null result instead of an exception, so callers must check the
        // return value.
        if (data == null) return null;

        return new UserEmailChangedUpdate(data.getOldEmail(),
            data.getNewEmail(),
            data.getUserid());
    }
}
