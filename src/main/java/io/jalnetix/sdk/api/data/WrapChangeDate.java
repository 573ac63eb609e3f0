/*
 * Describes one change to a list: the changed item, its old and new positions, and an integer
 * change-type code from the constants below. It can optionally carry a peer id, the full initial
 * list or a list of messages. The three-index constructor derives the type from the positions, the
 * other public constructors take it explicitly, and constructErrorWrap yields an instance carrying
 * only ERROR.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.dao.message.model.Message;

import java.util.List;

/**
 * 一次列表变动的封装：变动的数据、旧位置、新位置和变动类型（如 move、delete、update）。
 *
 * @param <T> 数据类型
 */
public class WrapChangeDate<T> {
	public static final int INIT = 0;
	public static final int ADD = 1;
	public static final int MOVE = 2;
	public static final int DELETE = 3;
	public static final int UPDATE = 4;
	public static final int DIFFERENT = 5;
	public static final int SORT = 6;
	public static final int UPDATE_STICK = 7;
	public static final int DIFF_SORT = 8;
	public static final int UPDATE_READED = 9;
	public static final int LOAD_INIT = 10;
	public static final int RELOAD = 11;
	public static final int ERROR = -1;

	private T data;
	private List<T> initialDataList;
	private List<Message> messageList;
	private int oldIndex;
	private int currentIndex;
	private int currentType;
	private int peerId;

	/**
	 * The checks run in order, and later ones override earlier ones. An old index of -1 means ADD,
	 * and a current index of -1 means DELETE. Equal indexes other than -1 mean UPDATE, and two
	 * different indexes, neither of them -1, mean MOVE. Example: (x, -1, 3) gives ADD, (x, 2, 5)
	 * gives MOVE, and (x, -1, -1) ends as DELETE because the second check overrides the first.
	 */
	public WrapChangeDate(T data, int oldInt, int currentInt) {
		this.data = data;
		this.oldIndex = oldInt;
		this.currentIndex = currentInt;
		if (oldInt == -1)
			this.currentType = ADD;
		if (currentInt == -1)
			this.currentType = DELETE;
		if (currentInt == oldInt && oldInt != -1)
			this.currentType = UPDATE;
		if (currentInt != oldInt && oldInt != -1 && currentInt != -1)
			this.currentType = MOVE;
	}

	public WrapChangeDate(T data, int oldInt, int currentInt, int currentType) {
		this.data = data;
		this.oldIndex = oldInt;
		this.currentIndex = currentInt;
		this.currentType = currentType;
	}

	/**
	 * The other constructors leave peerId at 0 unless setPeerId is called.
	 */
	public WrapChangeDate(T data, int oldInt, int currentInt, int currentType, int peerId) {
		this.data = data;
		this.oldIndex = oldInt;
		this.currentIndex = currentInt;
		this.currentType = currentType;
		this.peerId = peerId;

	}

	public void setData(T data) {
		this.data = data;
	}

	public void setOldIndex(int oldIndex) {
		this.oldIndex = oldIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public T getData() {
		return data;
	}

	public int getOldIndex() {
		return oldIndex;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public List<Message> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<Message> messageList) {
		this.messageList = messageList;
	}

	public int getPeerId() {
		return peerId;
	}

	public void setPeerId(int peerId) {
		this.peerId = peerId;
	}

	public List<T> getInitialDataList() {
		return initialDataList;
	}

	public void setInitialDataList(List<T> initialDataList) {
		this.initialDataList = initialDataList;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> WrapChangeDate<T> constructErrorWrap() {
		return new WrapChangeDate(ERROR);
	}

	/**
	 * Used only by constructErrorWrap; data and both lists stay null and both indexes stay 0.
	 */
	private WrapChangeDate(int currentType) {
		this.currentType = currentType;
	}
}
