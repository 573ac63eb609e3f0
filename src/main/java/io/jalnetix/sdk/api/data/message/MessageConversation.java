/*
 * Holds one conversation's state: a peer id, its messages, two long dates and an unread count. The
 * message list can be set as objects or from a Gson JSON array, and read back as JSON. Loading
 * from JSON replaces the list and rewrites some document file states in the same pass.
 */
package io.jalnetix.sdk.api.data.message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.Message;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageConversation {
  
    /**
     * One shared instance with the field defaults: peer id 0, an empty list, zero dates and a zero
     * count.
     */
    public static final MessageConversation NULL = new MessageConversation();
    
    private int peerId;
    private List<Message> messageList = new ArrayList<>();
    private long latestMessageDate;
    private long latestUnReadMessageDate;
    private int unReadMessageCount;
   
    
    
    public int getPeerId() {
		return peerId;
	}
	public void setPeerId(int peerId) {
		this.peerId = peerId;
	}
	public List<Message> getMessageList() {
		return messageList;
	}
	/**
	 * Copies the list into a new ArrayList before Gson encodes it, so a null list makes this throw
	 * NullPointerException.
	 */
	public String getMessageListJson() {
	    List<Message> list = new ArrayList<Message>(messageList);
	    return new Gson().toJson(list);
	}
	public void setMessageListJson(String messageListJson) {
	    Type token = new TypeToken<List<Message>>(){}.getType();
	    // Replaces the whole list. Gson returns null for null or empty input, which leaves
	    // an empty list.
	    messageList = new Gson().fromJson(messageListJson, token);
	    if (messageList == null) {
	        messageList = new ArrayList<Message>();
	    }
	    for (Message message : messageList) {
	        DocumentMessage documentMessage = message.getDocumentMessage();
	        if (documentMessage != null) {
	        	//反序列化后调整文件状态：2 改为 3，22 改为 23
	        	if(documentMessage.getFileState() == 2) {
	        		documentMessage.setFileState(3);
	        	}
	        	// Checked after the first rewrite, but a 2 becomes 3, which never equals 22, so
	        	// each message changes at most once.
	        	if(documentMessage.getFileState() == 22) {
	        		documentMessage.setFileState(23);
	        	}
	        }
		}
	   
	}
	
	/**
	 * Keeps the given reference with no copy and no null check.
	 */
	public void setMessageList(List<Message> messageList) {
		this.messageList = messageList;
	}
	public long getLatestMessageDate() {
		return latestMessageDate;
	}
	public void setLatestMessageDate(long latestMessageDate) {
		this.latestMessageDate = latestMessageDate;
	}
	public long getLatestUnReadMessageDate() {
		return latestUnReadMessageDate;
	}
	public void setLatestUnReadMessageDate(long latestUnReadMessageDate) {
		this.latestUnReadMessageDate = latestUnReadMessageDate;
	}
	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}
	public void setUnReadMessageCount(int unReadMessageCount) {
		this.unReadMessageCount = unReadMessageCount;
	}
    
    
}
