/*
 * Holds an Alipay account profile, either copied field by field from an ApiAlipayAcount through
 * from() or built from a nickname alone. Only the user id and nickname can be read back. EMPTY is
 * one shared instance made with the no-argument constructor, so its strings are null and its user
 * id is 0.
 */
package io.jalnetix.sdk.api.biz.plugs.alipay;

import io.jalnetix.sdk.data.ApiAlipayAcount;

/**
 * 支付宝账户信息
 *
 */
public class AlipayAccount {
    public static final AlipayAccount EMPTY = new AlipayAccount();

    private String avatar;
    private String userStatus;
    private String gender;
    private String certified;
    private long alipayUserId;
    private String nickName;


    public AlipayAccount(String avatar, String userStatus, String gender, String certified, long alipayUserId, String nickName) {
        this.avatar = avatar;
        this.userStatus = userStatus;
        this.gender = gender;
        this.certified = certified;
        this.alipayUserId = alipayUserId;
        this.nickName = nickName;
    }

    public AlipayAccount(String nickName) {
        this.nickName = nickName;
    }

    public AlipayAccount() {

    }

    /**
     * Passes is_certified into certified and keeps the API field order. A null acount throws
     * NullPointerException at the first getter.
     */
    public static AlipayAccount from(ApiAlipayAcount acount){
        return new AlipayAccount(acount.getAvatar(), acount.getUser_status(),
                acount.getGender(), acount.getIs_certified(), acount.getAlipay_user_id(),
                acount.getNick_name());
    }

    public long getAlipayUserId() {
        return alipayUserId;
    }

    public String getNickName() {
        return nickName;
    }
}
