/*
 * Bundles a batch of protocol updates with lists of users, groups and their peer references into
 * one message. The constructor stores the five lists as given, and each getter returns its list
 * directly. Nothing is copied or checked, so a caller that changes a returned list changes the
 * message, and a null list comes back as null.
 */
package io.jalnetix.sdk.core.mtproto.data;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiGroup;
import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.util.List;

public class DiffUpdateMessage {

	private List<MtprotoUpdate> updates;
	private List<ApiUser> users;
	private List<ApiGroup> groups;
	private List<ApiUserOutPeer> userRefs;
	private List<ApiGroupOutPeer> groupRefs;

	public DiffUpdateMessage(List<MtprotoUpdate> updates,
			List<ApiUser> users, List<ApiGroup> groups,
			List<ApiUserOutPeer> userRefs, List<ApiGroupOutPeer> groupRefs) {
		this.updates = updates;
		this.users = users;
		this.groups = groups;
		this.userRefs = userRefs;
		this.groupRefs = groupRefs;
	}

	public List<MtprotoUpdate> getUpdates() {
		return updates;
	}
	
	public List<ApiUser> getUsers() {
		return users;
	}

	public List<ApiGroup> getGroups() {
		return groups;
	}

	public List<ApiUserOutPeer> getUserRefs() {
		return userRefs;
	}

	public List<ApiGroupOutPeer> getGroupRefs() {
		return groupRefs;
	}

}
