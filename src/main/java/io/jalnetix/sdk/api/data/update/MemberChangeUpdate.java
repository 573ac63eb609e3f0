/*
 * Mirrors an API community member change: the community id, the user number, a nickname and the
 * kind of change. fromApi builds it from UpdateMemberChange, while the no-arg constructor and the
 * setters let callers fill it by hand.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.dao.community.model.CommunityMemberChange;
import io.jalnetix.sdk.data.updates.UpdateMemberChange;

public class MemberChangeUpdate {

    private String commid;

    private int user;

    private String nickName;

    private CommunityMemberChange opt;

    public MemberChangeUpdate() {
    }

    public MemberChangeUpdate(String commid, int user, String nickName, CommunityMemberChange opt) {
        this.commid = commid;
        this.user = user;
        this.nickName = nickName;
        this.opt = opt;
    }

    public String getCommid() {
        return commid;
    }

    public void setCommid(String commid) {
        this.commid = commid;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public CommunityMemberChange getOpt() {
        return opt;
    }

    public void setOpt(CommunityMemberChange opt) {
        this.opt = opt;
    }

    public static MemberChangeUpdate fromApi(UpdateMemberChange memberChange) {
        // A null update maps to null, not to an empty instance.
        if(memberChange == null){
            return null;
        }
        // Only opt is converted, through CommunityMemberChange.fromApi. The id, user and nickname
        // are copied as they come.
        CommunityMemberChange opt = CommunityMemberChange.fromApi(memberChange.getOpt());
        return new MemberChangeUpdate(memberChange.getCommid(), memberChange.getUser(), memberChange.getNickName(), opt);
    }
}
