/*
 * Mutable holder that groups a community with its child communities, other communities and users,
 * so contacts data can be passed as one object. The setters store the given references as they are
 * and validate nothing, so any field may be null until it is set.
 */
package io.jalnetix.contacts;

import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;

public class ContactsHolder {
	private CommunityVM community;
	private List<CommunityVM> childCommunities;
	private List<CommunityVM> otherCommunities;
	private List<UserExVM> users;

	public CommunityVM getCommunity() {
		return community;
	}

	public void setCommunity(CommunityVM community) {
		this.community = community;
	}

	public List<CommunityVM> getChildCommunities() {
		return childCommunities;
	}

	public void setChildCommunities(List<CommunityVM> childCommunities) {
		this.childCommunities = childCommunities;
	}

	public List<CommunityVM> getOtherCommunities() {
		return otherCommunities;
	}

	public void setOtherCommunities(List<CommunityVM> otherCommunities) {
		this.otherCommunities = otherCommunities;
	}

	public List<UserExVM> getUsers() {
		return users;
	}

	public void setUsers(List<UserExVM> users) {
		this.users = users;
	}
}
