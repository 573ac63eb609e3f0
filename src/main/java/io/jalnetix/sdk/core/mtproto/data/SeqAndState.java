/*
 * Pairs an int seq with state bytes.
 */
package io.jalnetix.sdk.core.mtproto.data;

public class SeqAndState {
	
	/**
	 * Shared sentinel built by the private constructor, so it keeps seq -1 and a null state;
	 * callers can compare against it by reference.
	 */
	public static final SeqAndState NULL = new SeqAndState();
	
	private int seq = -1;
	private byte[] state;
	
	private SeqAndState() {
		super();
		
	}
	
	public SeqAndState(int seq, byte[] state) {
		super();
		this.seq = seq;
		this.state = state;
	}


	public int getSeq() {
		return seq;
	}
	public byte[] getState() {
		return state;
	}
	
	
	

}
