/*
 * Collects organisation members across paged loads in a map keyed by user id, so a member that
 * shows up on two pages is stored once, and carries the cursor for the next page request. The map
 * is created on the first addMembers call, so toList needs at least one addMembers call first.
 */
package io.jalnetix.sdk.api.biz.user;

import android.util.SparseArray;

import io.jalnetix.sdk.dao.user.model.UserEx;
import io.jalnetix.sdk.data.ApiUserEx;

import java.util.ArrayList;
import java.util.List;

public class MemberPage {

    private SparseArray<UserEx> membersById;
    private int cursor;

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public List<UserEx> toList() {
        List<UserEx> members = new ArrayList<>();
        for (int i = 0, size = membersById.size(); i < size; i++) {
            members.add(membersById.valueAt(i));
        }
        return members;
    }

    public void addMembers(List<ApiUserEx> members) {
        UserEx uex;
        if (membersById == null) {
            membersById = new SparseArray<>();
        }
        for (ApiUserEx m : members) {
            if ((uex = UserEx.fromApi(m)) == null) {
                continue;
            }
            // SparseArray keeps keys in ascending order, so toList returns members sorted by user
            // id, and a later page's copy of an id replaces the earlier one.
            membersById.put(uex.getUserId(), uex);
        }
    }
}
