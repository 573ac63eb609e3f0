/*
 * Three levels of detail, ordered from the fewest panels to all of them.
 */
package io.jalnetix.approve.view.date;

/**
 * Which panels {@link DatePickerDialog} offers: the year list only, the year list and the month
 * grid, or all three with the day calendar.
 */
public enum DatePickerMode {
    MODE_ONLY_YEAR,
    MODE_YEAR_AND_MONTH,
    MODE_ALL
}
