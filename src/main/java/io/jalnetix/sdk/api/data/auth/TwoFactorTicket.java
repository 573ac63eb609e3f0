/*
 * Holds a two-factor ticket's transaction hash, phone, isBandPhone flag, expiry date and canBand
 * flag. Both fromApi overloads copy the same five fields from an ApiTwoFactorTicket: one takes
 * that object directly, and the other first parses it from BSER bytes.
 */
package io.jalnetix.sdk.api.data.auth;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.data.ApiTwoFactorTicket;

import java.io.IOException;

public class TwoFactorTicket {

    /**
     * A shared instance with default fields (null strings, false, 0), returned by fromApi(byte[])
     * when parsing fails, so a caller can spot the failure by comparing references.
     */
    public static final TwoFactorTicket NULL = new TwoFactorTicket();

    private String transactionHash;
    private String phone;
    private boolean isBandPhone;
    private long expireDate;
    private boolean canBand;

    public static TwoFactorTicket fromApi(ApiTwoFactorTicket data) {
        TwoFactorTicket info = new TwoFactorTicket();
        info.setTransactionHash(data.getTransactionHash());
        info.setPhone(data.getPhone());
        info.setBandPhone(data.is_band_phone());
        info.setExpireDate(data.getExpire_date());
        info.setCanBand(data.can_band());
        return info;
    }


    public static TwoFactorTicket fromApi(byte[] data) {
        ApiTwoFactorTicket api;
        try {
            // BserParser fills the new ApiTwoFactorTicket from the bytes; an IOException is logged
            // and turned into NULL instead of being thrown.
            api = BserParser.parse(new ApiTwoFactorTicket(), data);
        } catch (IOException e) {
            Logger2.info("TwoFactorTicket","通过byte[]转换 ApiTwoFactorTicket 时出错。");
            e.printStackTrace();
            return TwoFactorTicket.NULL;
        }
        // Each successful parse yields a fresh instance built the same way as
        // fromApi(ApiTwoFactorTicket).
        TwoFactorTicket info = new TwoFactorTicket();
        info.setTransactionHash(api.getTransactionHash());
        info.setPhone(api.getPhone());
        info.setBandPhone(api.is_band_phone());
        info.setExpireDate(api.getExpire_date());
        info.setCanBand(api.can_band());
        return info;
    }

    public String getTransactionHash() {
        return transactionHash;
    }

    public void setTransactionHash(String transactionHash) {
        this.transactionHash = transactionHash;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isBandPhone() {
        return isBandPhone;
    }

    public void setBandPhone(boolean bandPhone) {
        isBandPhone = bandPhone;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public boolean isCanBand() {
        return canBand;
    }

    public void setCanBand(boolean canBand) {
        this.canBand = canBand;
    }
}
