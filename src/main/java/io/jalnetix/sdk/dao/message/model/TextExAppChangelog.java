/*
 * Carries one app release record on the SDK side: version name and code, changelog text, a size
 * held as a string, a forced flag and an AppType. Instances are built empty and filled through
 * setters, built with all six values at once, or built from the API object through fromApi, which
 * links the transport type to this model.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiTextExAppChangelog;

public class TextExAppChangelog {
    private String versionName;
	private String changeLog;
	private String size;
	private boolean forced;
	private int versionCode;
	private AppType appType;

	public TextExAppChangelog() {
	}

	public TextExAppChangelog(String versionName, String changeLog, String size, boolean forced,
		int versionCode, AppType appType) {
		this.versionName = versionName;
		this.changeLog = changeLog;
		this.size = size;
		this.forced = forced;
		this.versionCode = versionCode;
		this.appType = appType;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public AppType getAppType() {
		return appType;
	}

	public void setAppType(AppType appType) {
		this.appType = appType;
	}

	/**
	 * A null input gives null rather than an empty record. Every field is copied as is except the
	 * app type, which is converted through AppType.fromApi.
	 */
	public static TextExAppChangelog fromApi(ApiTextExAppChangelog changelog){
		if (changelog == null) {
			return null;
		}
		return new TextExAppChangelog(changelog.getVersionName(), changelog.getChangeLog(),changelog.getSize(),changelog.forced(),changelog.getVersionCode(), AppType.fromApi(changelog.getAppType()));
	}
}
