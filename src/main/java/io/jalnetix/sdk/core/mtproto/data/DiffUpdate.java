/*
 * Read-only holder for a list of MtprotoUpdate values, an int seq, a state byte array and a
 * needMore flag, all fixed in the constructor. The getters return the list and array as stored, so
 * every caller shares the same objects.
 */
package io.jalnetix.sdk.core.mtproto.data;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

import java.util.List;

public class DiffUpdate {
	
	private List<MtprotoUpdate> updates;
	private int seq;
	private byte[] state;
	private boolean needMore;
	
	public DiffUpdate(List<MtprotoUpdate> updates, int seq, byte[] state, boolean needMore) {
		super();
		this.updates = updates;
		this.seq = seq;
		this.state = state;
		this.needMore = needMore;
	}

	public List<MtprotoUpdate> getUpdates() {
		return updates;
	}
	public int getSeq() {
		return seq;
	}
	public byte[] getState() {
		return state;
	}
	public boolean isNeedMore() {
		return needMore;
	}
	
	
	
}
