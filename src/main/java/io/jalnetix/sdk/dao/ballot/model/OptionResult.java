/*
 * One tallied option: a string key and the number of times it was checked. fromApi and toApi copy
 * both fields one to one. VoteResult uses them for each entry in its checkedOption list.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.data.ApiOptionResult;

public class OptionResult {
    private String key;
    private int numberOfChecked;

    public OptionResult(String key, int numberOfChecked) {
        this.key = key;
        this.numberOfChecked = numberOfChecked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNumberOfChecked() {
        return numberOfChecked;
    }

    public void setNumberOfChecked(int numberOfChecked) {
        this.numberOfChecked = numberOfChecked;
    }

    public static OptionResult fromApi(ApiOptionResult result) {
        return new OptionResult(result.getKey(), result.getNumberOfChecked());
    }

    public ApiOptionResult toApi() {
        return new ApiOptionResult(getKey(), getNumberOfChecked());
    }
}
