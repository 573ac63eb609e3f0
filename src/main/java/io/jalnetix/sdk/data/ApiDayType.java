package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * Day Type
 * 1工作日（周一至周五），2休息日（周六周日），3节假日
 */ 

public enum ApiDayType  {

	/**
	* workday
	*/
    WORKDAY(1),
	/**
	* weekend
	*/
    WEEKEND(2),
	/**
	* holiday
	*/
    HOLIDAY(3),
	/**
	* Unsupported value. Update library for new values support
	*/
	UNSUPPORTED_VALUE(-1);

	private int value;
    ApiDayType(int value) {
		this.value = value;
    }

    public int getValue() {
		return this.value;
    }

	/**
	 * 1 is workday, 2 is weekend and 3 is holiday. Any other number gives UNSUPPORTED_VALUE, which
	 * writes back as -1.
	 */
	public static ApiDayType parse(int i) throws IOException {
		switch (i) {
			case 1:
				return WORKDAY;
			case 2:
				return WEEKEND;
			case 3:
				return HOLIDAY;
			default:
				return UNSUPPORTED_VALUE;
		}
	}

}
