/*
 * Role record with an id, a name, a list of ApiPermissionInfo, a list of string tags and an
 * integer role type in fields 1 to 5. parse reads each field by number and serialize writes the
 * same numbers in the same order. Unlike the tagged types beside it, it stores no unmapped fields,
 * so anything outside fields 1 to 5 is not kept after a parse.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiRole extends BserObject {

	private String roleId;
	private String roleName;
	private List<ApiPermissionInfo> permissions;
	private List<String> tags;
	private int roleType;

	public ApiRole(String roleId, String roleName, List<ApiPermissionInfo> permissions, List<String> tags, int roleType) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.permissions = permissions;
		this.tags = tags;
		this.roleType = roleType;
	}

	public ApiRole() {
	}

	public String getRoleId() {
		return this.roleId;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public List<ApiPermissionInfo> getPermissions() {
		return this.permissions;
	}

	public List<String> getTags() {
		return this.tags;
	}

	public int getRoleType() {
		return this.roleType;
	}

	@Override
	public void parse(BserReader reader) throws IOException {
		this.roleId = reader.getString(1);
		this.roleName = reader.getString(2);
		// getRepeatedObj is handed a list pre-filled with one blank ApiPermissionInfo per entry
		// counted in field 3, e.g. two blanks when two permissions are present.
		List<ApiPermissionInfo> permissions0 = new ArrayList<ApiPermissionInfo>();
		int size = reader.getRepeatedCount(3);
		for (int i = 0; i < size; i++) {
			permissions0.add(new ApiPermissionInfo());
		}
		this.permissions = reader.getRepeatedObj(3, permissions0);
		this.tags = reader.getRepeatedString(4);
		this.roleType = reader.getInt(5);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// roleId and roleName must be non-null to serialize; the two lists and roleType are
		// written without a check.
		if (this.roleId == null)
			throw new IOException();
		writer.writeString(1, this.roleId);
		if (this.roleName == null)
			throw new IOException();
		writer.writeString(2, this.roleName);
		writer.writeRepeatedObj(3, this.permissions);
		writer.writeRepeatedString(4, this.tags);
		writer.writeInt(5, this.roleType);
	}

	@Override
	public String toString() {
		String res = "struct Role{";
		res += "roleId=" + this.roleId;
		res += ", roleName=" + this.roleName;
		res += ", permissions=" + this.permissions;
		res += ", tags=" + this.tags;
		res += ", roleType=" + this.roleType;
		res += "}";
		return res;
	}
}
