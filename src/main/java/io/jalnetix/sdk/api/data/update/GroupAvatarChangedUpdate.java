/*
 * Converts an API group avatar change into an SDK value holding the group id and an Avatar built
 * by Avatar.fromApi. Unlike the SdkBaseUpdate types here, it has no header key and no byte form,
 * and its fields are fixed once constructed.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.data.updates.UpdateGroupAvatarChanged;

public class GroupAvatarChangedUpdate{

    private int groupId;
    private Avatar avatar;

    public int getGroupId() {
        return groupId;
    }

    public Avatar getAvatar() {
        return avatar;
    }


    public GroupAvatarChangedUpdate(int groupId, Avatar avatar) {
        this.groupId = groupId;
        this.avatar = avatar;
    }


    /**
     * update must not be null, because it is dereferenced before any check.
     */
    public static GroupAvatarChangedUpdate fromApi(UpdateGroupAvatarChanged update){
        int groupId = update.getGroupId();
        Avatar avatar = Avatar.fromApi(update.getAvatar());
        return new GroupAvatarChangedUpdate(groupId, avatar);
    }


}
