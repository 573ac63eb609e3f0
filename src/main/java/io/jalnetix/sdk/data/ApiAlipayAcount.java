/*
 * Holds an account profile: avatar, status, gender, certification flag, numeric user id and
 * nickname, in BSER fields 1 to 6. All five strings are required when writing: serialize throws
 * IOException for any one that is null, while the long id is always written.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAlipayAcount extends BserObject {

    private String avatar;
    private String user_status;
    private String gender;
    private String is_certified;
    private long alipay_user_id;
    private String nick_name;

    public ApiAlipayAcount(String avatar, String user_status, String gender, String is_certified, long alipay_user_id, String nick_name) {
        this.avatar = avatar;
        this.user_status = user_status;
        this.gender = gender;
        this.is_certified = is_certified;
        this.alipay_user_id = alipay_user_id;
        this.nick_name = nick_name;
    }

    public ApiAlipayAcount() {

    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getUser_status() {
        return this.user_status;
    }

    public String getGender() {
        return this.gender;
    }

    public String getIs_certified() {
        return this.is_certified;
    }

    public long getAlipay_user_id() {
        return this.alipay_user_id;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The fields are read in order with get accessors, which are for required fields, unlike
        // the optObj and optInt used elsewhere.
        this.avatar = values.getString(1);
        this.user_status = values.getString(2);
        this.gender = values.getString(3);
        this.is_certified = values.getString(4);
        this.alipay_user_id = values.getLong(5);
        this.nick_name = values.getString(6);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each null check sits just before its own write, so a null nick_name fails only after
        // fields 1 to 5 have gone to the writer.
        if (this.avatar == null) {
            throw new IOException();
        }
        writer.writeString(1, this.avatar);
        if (this.user_status == null) {
            throw new IOException();
        }
        writer.writeString(2, this.user_status);
        if (this.gender == null) {
            throw new IOException();
        }
        writer.writeString(3, this.gender);
        if (this.is_certified == null) {
            throw new IOException();
        }
        writer.writeString(4, this.is_certified);
        writer.writeLong(5, this.alipay_user_id);
        if (this.nick_name == null) {
            throw new IOException();
        }
        writer.writeString(6, this.nick_name);
    }

    @Override
    public String toString() {
        String res = "struct AlipayAcount{";
        // Only the user id and nickname are printed; avatar, status, gender and certification are
        // left out.
        res += "alipay_user_id=" + this.alipay_user_id;
        res += ", nick_name=" + this.nick_name;
        res += "}";
        return res;
    }
}
