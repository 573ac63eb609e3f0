/*
 * Carries a list of dialogs and a boolean hasMore flag. The list is set only in the constructor,
 * while hasMore also has a setter. Parse and serialize are empty, and the fields travel only as
 * Gson JSON in the platform default charset.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.dialog.model.Dialog;

import java.io.IOException;
import java.util.List;

public class DiffDialogListUpdate extends SdkBaseUpdate {

    public static final int HEADER = -0x10016;

    private List<Dialog> dialogList;
    private boolean	hasMore;


    public DiffDialogListUpdate(List<Dialog> dialogList,boolean hasMore) {
        this.dialogList = dialogList;
        this.hasMore = hasMore;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this update.
     */
    public List<Dialog> getDialogList() {
		return dialogList;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	@Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        Gson gson = new Gson();
        return gson.toJson(this).getBytes();
    }

    public static DiffDialogListUpdate fromBytes(byte[] data) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(new String(data),DiffDialogListUpdate.class);
    }

	@Override
	public int getHeaderKey() {
		return HEADER;
	}
}
