/*
 * Carries one path string, set at construction and only readable afterwards.
 */
package io.jalnetix.common.events;

/**
 * @Description:创建团队图标成功
 */
public class CreateTeamPhotoPathEvent {
    public final static String EVENT = "create_team_photo_path_event";
	private String path;

	public CreateTeamPhotoPathEvent(String path) {
		this.path = path;
	}
	public String getPath() {
		return path;
	}
}
