/*
 * Builds an invite record from a string array: index 0 is the inviter id, 1 the inviter name, 2
 * the team id and 3 the team name. Each null entry is logged and replaced by 0 or the empty
 * string, and an id that fails to parse is logged and set to 0, so bad content never throws; a
 * null array or one with fewer than four entries still does.
 */
package io.jalnetix.bean;

import io.jalnetix.sdk.core.log.Logger2;

public class JsonInviteBean {


    public static final String TAG = "JsonInviteBean";

    private int inviteId;
    private String inviteName;
    private int teamId;
    private String teamName;

    public JsonInviteBean(String[] arr) {
        if (arr[0] == null) {
            Logger2.error(TAG, "解析得到的inviteId = null。");
            this.inviteId = 0;
        } else {
            try {
                // Integer.valueOf accepts an optional sign and decimal digits only: 42 parses to
                // 42, while a leading space, 4.2 or a value beyond the int range throws and falls
                // back to 0.
                this.inviteId = Integer.valueOf(arr[0]);
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "解析得到的inviteId 转换成int时出现错误。");
                e.printStackTrace();
                this.inviteId = 0;
            }
        }

        if (arr[1] == null) {
            Logger2.error(TAG, "解析得到的inviteName = null。");
            this.inviteName = "";
        } else {
            this.inviteName = arr[1];
        }

        if (arr[2] == null) {
            Logger2.error(TAG, "解析得到的teamId = null。");
            this.teamId = 0;
        } else {
            try {
                this.teamId = Integer.valueOf(arr[2]);
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "解析得到的teamId 转换成int时出现错误。");
                e.printStackTrace();
                this.teamId = 0;
            }
        }

        if (arr[3] == null) {
            Logger2.error(TAG, "解析得到的teamName = null。");
            this.teamName = "";
        } else {
            this.teamName = arr[3];
        }

    }

    /**
     * Leaves both ids at 0 and both names null, unlike the array constructor, which never stores a
     * null name.
     */
    public JsonInviteBean() {

    }

    public int getInviteId() {
        return inviteId;
    }

    public String getInviteName() {
        return inviteName;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    @Override
    public String toString() {
        return "JsonInviteBean{" +
                "inviteId=" + inviteId +
                ", inviteName='" + inviteName + '\'' +
                ", teamId=" + teamId +
                ", teamName='" + teamName + '\'' +
                '}';
    }
}
