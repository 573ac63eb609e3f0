/*
 * Carries the data of an announcement deletion: a community id string, a peer, a long rid and a
 * nullable Long message id. fromApi copies these from an UpdateAnnouncementDeleted, converting the
 * ApiPeer through Peer's companion.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementDeleted;

public class AnnouncementDeletedUpdate {

	private String commid;
	private Peer peer;
	private long rid;
	private Long messageId;

	public  AnnouncementDeletedUpdate(){
	}

	public  AnnouncementDeletedUpdate(String commid,Peer peer,long rid,Long messageId){
		this.commid = commid;
		this.peer = peer;
		this.rid = rid;
		this.messageId = messageId;
	}

	public String getCommid() {
		return commid;
	}

	public void setCommid(String commid) {
		this.commid = commid;
	}

	public Peer getPeer() {
		return peer;
	}

	public void setPeer(Peer peer) {
		this.peer = peer;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	/**
	 * Returns null for null input; otherwise each field comes from the matching getter.
	 */
	public static AnnouncementDeletedUpdate fromApi (UpdateAnnouncementDeleted announcementDeleted){
		if(announcementDeleted == null) {
			return null;
		}
		ApiPeer peer = announcementDeleted.getPeer();
		// The peer is converted without a null check here, so a null ApiPeer reaches
		// Peer.Companion.fromApi as is.
		Peer peer1 = Peer.Companion.fromApi(peer);
		return new AnnouncementDeletedUpdate(announcementDeleted.getCommid(),peer1,announcementDeleted.getRid(),announcementDeleted.getMessageId());
	}
}
