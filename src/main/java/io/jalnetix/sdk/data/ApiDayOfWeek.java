package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Day of week
 */ 

public enum ApiDayOfWeek  {

	/**
	* Monday
	*/
    MON(1),
	/**
	* Tuesday
	*/
    TUES(2),
	/**
	* Wednesday
	*/
    WED(3),
	/**
	* Thursday
	*/
    THUR(4),
	/**
	* Friday
	*/
    FRI(5),
	/**
	* Staturday
	*/
    SAT(6),
	/**
	* Sunday
	*/
    SUN(7),
	/**
	* Unsupported value. Update library for new values support
	*/
	UNSUPPORTED_VALUE(-1);

	private int value;
    ApiDayOfWeek(int value) {
		this.value = value;
    }

    public int getValue() {
		return this.value;
    }

	/**
	 * Numbering matches java.time.DayOfWeek.getValue, from Monday 1 to Sunday 7. A value of 0 or
	 * anything above 7 gives UNSUPPORTED_VALUE.
	 */
	public static ApiDayOfWeek parse(int i) throws IOException {
		switch (i) {
			case 1:
				return MON;
			case 2:
				return TUES;
			case 3:
				return WED;
			case 4:
				return THUR;
			case 5:
				return FRI;
			case 6:
				return SAT;
			case 7:
				return SUN;
			default:
				return UNSUPPORTED_VALUE;
		}
	}

}
