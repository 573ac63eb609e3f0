/*
 * Serializable holder of a member's name, branch name and sort letter; the invite list groups
 * rows, and picks each header's text, by the first character of the sort letter.
 */
package io.jalnetix.bean;

import java.io.Serializable;

public class SortBean implements Serializable {


    //数据
    private String name;
    private String branchName;
    //排序用
    private String sortLetter;

    public String getName() {
        return name;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public String getBranchName() {
        return branchName;
    }
}
