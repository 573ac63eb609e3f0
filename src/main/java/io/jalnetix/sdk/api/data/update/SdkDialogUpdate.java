/*
 * Carries new display data for a dialog: title, avatar, bot type and the peer id it belongs to.
 * Values are set by setters and serialized to JSON with Gson in toByteArray. fromBytes restores
 * them once SdkBaseUpdate.parseUpdate matches HEADER.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;

import java.io.IOException;

public class SdkDialogUpdate extends SdkBaseUpdate {

    /**
     * -0x0001000D is -65549, which is BASE_KEY minus 13.
     */
    public static final int HEADER = -0x0001000D;

    private String dialogTitle;

    private Avatar dialogAvatar;

    private DialogBotType dialogBotType;

    private int peerId;

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public Avatar getDialogAvatar() {
        return dialogAvatar;
    }

    public void setDialogAvatar(Avatar dialogAvatar) {
        this.dialogAvatar = dialogAvatar;
    }

    public DialogBotType getDialogBotType() {
        return dialogBotType;
    }

    public void setDialogBotType(DialogBotType dialogBotType) {
        this.dialogBotType = dialogBotType;
    }
    
    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }
    
    @Override
    public void parse(BserReader reader) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        // Gson's reflection also writes out the nested Avatar and DialogBotType values.
        return new Gson().toJson(this).getBytes();
    }

    public static SdkDialogUpdate fromBytes(byte[] data) throws IOException {
        // Gson writes fields straight from the JSON, bypassing the setters. A peerId missing from
        // the JSON reads as 0, and missing object fields read as null.
        return new Gson().fromJson(new String(data), SdkDialogUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        
    }
}
