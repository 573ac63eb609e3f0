/*
 * Holds per-state counts for a span of months within one year. The count list is also exposed as
 * Gson JSON text through a getter and setter pair, so it can be stored and restored as a single
 * string.
 */
package io.jalnetix.sdk.dao.attendance.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 签到状态数据
 *
 */
public class StateCountEntity {

    /**
     * Shared instance with year 0, both months 0 and a null count list.
     */
    public static final StateCountEntity NULL = new StateCountEntity();
    private int year = 0;
    private int startMonth;
    private int endMonth;
    private List<StateCount> stateCounts;

    public StateCountEntity() {

    }

    public StateCountEntity(int year, int startMonth, int endMonth, List<StateCount> stateCounts) {
        this.year = year;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.stateCounts = stateCounts;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public List<StateCount> getStateCounts() {
        return stateCounts;
    }

    public void setStateCounts(List<StateCount> stateCounts) {
        this.stateCounts = stateCounts;
    }

    /**
     * A null list is written as "null", and reading that text back restores a null list.
     */
    public String getStateCountsJson() {
        return new Gson().toJson(stateCounts);
    }

    public void setStateCountsJson(String stateCountsJson) {
        // The TypeToken keeps the StateCount element type, so Gson builds StateCount objects
        // rather than generic maps.
        Type stateCountListType = new TypeToken<List<StateCount>>() {
        }.getType();
        this.stateCounts = new Gson().fromJson(stateCountsJson, stateCountListType);
    }

}
