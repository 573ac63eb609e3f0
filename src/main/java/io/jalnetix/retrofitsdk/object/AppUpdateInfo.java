/*
 * Holds one version offer. Gson fills the fields directly, or the constructor sets them; there are
 * no setters, so an instance does not change once filled. The constructor never sets forced, so an
 * offer built from an upgrade message always reads as not forced. size has no getter and appears
 * only in toString.
 */
package io.jalnetix.retrofitsdk.object;

/**
 * 新版本信息。Read with Gson from the last_version reply (versionName, changeLog, forced), or built
 * from an upgrade message with its size.
 */
public class AppUpdateInfo {

    private String versionName;

    private String changeLog;

    private String size;

    /**
     * 是否强制更新
     */
    private boolean forced;

    public AppUpdateInfo(String versionName, String changeLog, String size) {
        this.versionName = versionName;
        this.changeLog = changeLog;
        this.size = size;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public boolean isForced() {
        return forced;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "versionName='" + versionName + '\'' +
                ", changeLog='" + changeLog + '\'' +
                ", size='" + size + '\'' +
                ", forced=" + forced +
                '}';
    }
}
