/*
 * Describes one permission entry as five strings kept at Bser tags 1 to 5. All five are required
 * in both directions: parse reads each with the non-optional readString, and serialize refuses a
 * null one.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPermissionInfo extends BserObject {

    /**
     * Every field stays null after the empty constructor until parse or the full constructor sets
     * it.
     */
    private String permissionId;
    private String permissionName;
    private String permissionDefine;
    private String classifyName;
    private String terminal;

    public ApiPermissionInfo(String permissionId, String permissionName, String permissionDefine, String classifyName, String terminal) {
        this.permissionId = permissionId;
        this.permissionName = permissionName;
        this.permissionDefine = permissionDefine;
        this.classifyName = classifyName;
        this.terminal = terminal;
    }

    public ApiPermissionInfo() {

    }

    public String getPermissionId() {
        return this.permissionId;
    }

    public String getPermissionName() {
        return this.permissionName;
    }

    public String getPermissionDefine() {
        return this.permissionDefine;
    }

    public String getClassifyName() {
        return this.classifyName;
    }

    public String getTerminal() {
        return this.terminal;
    }

    /**
     * The tag numbers must match those in serialize, from tag 1 for the id through tag 5 for the
     * terminal.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.permissionId = values.readString(1);
        this.permissionName = values.readString(2);
        this.permissionDefine = values.readString(3);
        this.classifyName = values.readString(4);
        this.terminal = values.readString(5);
    }

    /**
     * Checks and writes alternate field by field, so a null later field throws IOException after
     * the earlier tags have already reached the writer. For example, a null terminal fails only
     * after tags 1 to 4 are written.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.permissionId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.permissionId);
        if (this.permissionName == null) {
            throw new IOException();
        }
        writer.writeString(2, this.permissionName);
        if (this.permissionDefine == null) {
            throw new IOException();
        }
        writer.writeString(3, this.permissionDefine);
        if (this.classifyName == null) {
            throw new IOException();
        }
        writer.writeString(4, this.classifyName);
        if (this.terminal == null) {
            throw new IOException();
        }
        writer.writeString(5, this.terminal);
    }

    /**
     * Lists all five fields, and any null field prints as null.
     */
    @Override
    public String toString() {
        String res = "struct PermissionInfo{";
        res += "permissionId=" + permissionId;
        res += ", permissionName=" + permissionName;
        res += ", permissionDefine=" + permissionDefine;
        res += ", classifyName=" + classifyName;
        res += ", terminal=" + terminal;
        return res + "}";
    }
}
