/*
 * Plain mutable holder pairing an int uid with the text of a recommendation; the empty constructor
 * and setters let it be filled one field at a time.
 */
package io.jalnetix.sdk.dao.ballot.model;

/**
 * 推荐理由
 */
public class RecommendInfo {
    private int uid;
    private String info;

    public RecommendInfo() {

    }

    public RecommendInfo(int uid, String info) {
        this.uid = uid;
        this.info = info;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
