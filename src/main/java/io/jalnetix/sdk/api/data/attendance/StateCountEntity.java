/*
 * Holds per-state counts for a year and a month range. The counts list can also be stored and
 * restored as a Gson JSON string.
 */
package io.jalnetix.sdk.api.data.attendance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <P>name  StateCountEntity</P>
 */
public class StateCountEntity {
    /**
     * One shared instance with year, months and count list at their defaults. Setters called on it
     * change it for every holder.
     */
    public static final StateCountEntity NULL = new StateCountEntity();

    //打卡年份
    private int year = 0;
    //打卡月份
    private int startMonth;
    private int endMonth;

    /**
     * Stored as given and not copied.
     */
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
     * Serializes the current list with Gson.
     */
    public String getStateCountsJson() {
        return new Gson().toJson(stateCounts);
    }

    public void setStateCountsJson(String stateCounts) {
        // The TypeToken keeps the StateCount element type for Gson. The result replaces the stored
        // list.
        Type type = new TypeToken<List<StateCount>>(){}.getType();
        this.stateCounts = new Gson().fromJson(stateCounts, type);
    }
}
