/*
 * Holds a community id, a key and a value; with no setters, the fields are fixed once a
 * constructor runs.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.data.updates.UpdateCommunityParamenterChange;

public class CommunityParamenterChangeUpdate {

	private String commId;
	private String key;
	private String value;
	/**
	 * Leaves all three fields null, and they stay null.
	 */
	public CommunityParamenterChangeUpdate()
	{};

	public CommunityParamenterChangeUpdate(String commId, String key, String value)
	{
		this.commId = commId;
		this.key = key;
		this.value = value;
	}
	
	public String getCommId(){return commId;}
	public String getKey(){return key;}
	public String getValue(){return value;}

	public static CommunityParamenterChangeUpdate fromApi(UpdateCommunityParamenterChange update) {
		// There is no null check, so a null update throws NullPointerException here.
		String commId = update.getCommId();
		String key = update.getKey();
		String value = update.getValue();
		return new CommunityParamenterChangeUpdate(commId, key, value);
	}
}
