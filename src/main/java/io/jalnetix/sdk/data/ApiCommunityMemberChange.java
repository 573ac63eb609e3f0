package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Community state change type
 */ 

public enum ApiCommunityMemberChange  {

	/**
	* add member
	*/
    ADD_MEMBER(1),
	/**
	* quit
	*/
    LEAVE_MEMBER(2),
	/**
	* set up as Administrator
	*/
    ADMIN_ON(3),
	/**
	* take off Administrator
	*/
    ADMIN_OFF(4),
	/**
	* change owner
	*/
    OWNER_CHANGE(5),
	/**
	* Subscribe community
	*/
    GUEST_FOLLOW(6),
	/**
	* Unsubscribe community
	*/
    GUEST_UNFOLLOW(7),
	/**
	*temporarily invisible community
	*/
    GUEST_MIXED(8),
	/**
	*temporarily visible community
	*/
    GUEST_UNMIXED(9),
	/**
	* Unsupported value. Update library for new values support
	*/
	UNSUPPORTED_VALUE(-1);

	private int value;
    ApiCommunityMemberChange(int value) {
		this.value = value;
    }

    public int getValue() {
		return this.value;
    }

	/**
	 * Wire values 1 to 9 map to the constants. Anything else, including 0 and negatives, gives
	 * UNSUPPORTED_VALUE. No IOException is raised here.
	 */
	public static ApiCommunityMemberChange parse(int i) throws IOException {
		switch (i) {
			case 1:
				return ADD_MEMBER;
			case 2:
				return LEAVE_MEMBER;
			case 3:
				return ADMIN_ON;
			case 4:
				return ADMIN_OFF;
			case 5:
				return OWNER_CHANGE;
			case 6:
				return GUEST_FOLLOW;
			case 7:
				return GUEST_UNFOLLOW;
			case 8:
				return GUEST_MIXED;
			case 9:
				return GUEST_UNMIXED;
			default:
				return UNSUPPORTED_VALUE;
		}
	}

}
