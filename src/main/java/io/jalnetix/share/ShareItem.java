/*
 * Plain holder for a label string and a detail string, with a getter and a setter for each.
 */
package io.jalnetix.share;

public class ShareItem {

    private String label;

    private String detail;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
