/*
 * Holds two mutable text settings in a shared instance alongside fixed numbers and labels that
 * other code reads by name. The two peer-id getters return other getters' values, so changing
 * getTypeOne or getCodeA changes them too.
 */
package io.jalnetix.sdk.api;

public class SdkSettings {

    private static volatile SdkSettings instance;

    /**
     * Copying the volatile field to a local means the common path reads it only once; the lock is
     * taken only while the instance is still null.
     */
    public static SdkSettings getInstance() {
        SdkSettings settings = instance;
        if (settings == null) {
            synchronized (SdkSettings.class) {
                settings = instance;
                if (settings == null) {
                    settings = new SdkSettings();
                    instance = settings;
                }
            }
        }
        return settings;
    }


    // primary text
    private String primaryText;

    // secondary text
    private String secondaryText;

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Static, unlike the other getters, so it can be read without the instance.
     */
    public static int getPageSize() {
        return 20;
    }

    public int getTypeOne() {
        return 1;
    }

    public int getTypeTwo() {
        return 2;
    }

    public int getCodeA() {
        return 555555;
    }

    public int getCodeB() {
        return 444444;
    }

    public String getVoteLabel() {
        return "我的投票";
    }

    public String getMentionLabel() {
        return "@我";
    }

    public int getRequestId() {
        return 919808270;
    }

    public String getBotName() {
        return "小蚁";
    }

    public String getApplyLabel() {
        return "Apply";
    }

    public int getCodeC() {
        return 777777;
    }

    /**
     * The "@我" dialog's peer (DialogHelper.createJalnetixDialog).
     */
    public int getAtMePeerId() {
        // Returns whatever getTypeOne returns, so the two always agree.
        return getTypeOne();
    }

    /**
     * The "我的投票" dialog's peer (DialogHelper.createPrivateDialog).
     */
    public int getVotePeerId() {
        // Returns whatever getCodeA returns, so the two always agree.
        return getCodeA();
    }
}
