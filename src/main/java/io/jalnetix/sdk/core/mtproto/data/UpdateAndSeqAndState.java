/*
 * Wraps one MtprotoUpdate with an int id, a SeqAndState and a needMore flag. The four constructors
 * fill different subsets, and anything left out keeps its default: id -1, SeqAndState.NULL and
 * needMore false. id, seqAndState and needMore can be replaced later through setters, while update
 * is fixed once constructed.
 */
package io.jalnetix.sdk.core.mtproto.data;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

public class UpdateAndSeqAndState {
	
	private int id = -1;
	/**
	 * Defaults to the shared NULL sentinel rather than null, so getSeqAndState returns non-null
	 * unless a constructor or setter is given null.
	 */
	private SeqAndState seqAndState = SeqAndState.NULL;
	private boolean needMore = false;
	private MtprotoUpdate update;
	
	public UpdateAndSeqAndState(
			int id, 
			SeqAndState seqAndState,
			MtprotoUpdate update) {
		super();
		this.id = id;
		this.seqAndState = seqAndState;
		this.update = update;
	}
	
	public UpdateAndSeqAndState(
			int id, 
			SeqAndState seqAndState,
			MtprotoUpdate update,
			boolean needMore
			) {
		super();
		this.id = id;
		this.seqAndState = seqAndState;
		this.update = update;
		this.needMore = needMore;
	}
	
	/**
	 * Only update is set here; id stays -1 and seqAndState stays NULL.
	 */
	public UpdateAndSeqAndState(
			MtprotoUpdate update) {
		super();
		this.update = update;
	}
	
	public UpdateAndSeqAndState(
			SeqAndState seqAndState,
			MtprotoUpdate update) {
		super();
		this.seqAndState = seqAndState;
		this.update = update;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setSeqAndState(SeqAndState seqAndState){
		this.seqAndState = seqAndState;
	}
	public SeqAndState getSeqAndState() {
		return seqAndState;
	}
	public boolean isNeedMore() {
		return needMore;
	}

	public void setNeedMore(boolean needMore) {
		this.needMore = needMore;
	}

	public MtprotoUpdate getUpdate() {
		return update;
	}
	
	

}
