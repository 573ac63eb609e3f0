/*
 * Roles a user can hold in a community; CommunityViewUtils.getRoleMap assigns OWNER, ADMIN and
 * MEMBER.
 */
package io.jalnetix.contacts;

public enum MemberRole {
	OWNER,
	ADMIN,
	MEMBER,
	BOT,
	FOLLOWED
}
