package io.jalnetix.sdk.api.biz.message;

import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.tags.MessageTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p><b>内存队列：</b>
 * <p>@我的消息的内存缓存，按发送时间从早到晚排列（第 0 位最早），变化通过
 * {@link #getAtMeMessageSubject()} 发送通知：新增为类型 1，修改为类型 4（oldIndex 为所在位置）。
 */
public class AtMeMessageCache extends BizModule {

    private final Object lock = new Object();

    private List<AtMeMessage> messages;

    /**
     * Created once, so subscribers keep it across onStop and onStart.
     */
    private io.reactivex.subjects.PublishSubject<WrapChangeDate<AtMeMessage>> changeSubject =
            io.reactivex.subjects.PublishSubject.create();

    @Override
    protected void onStart() {
        messages = new ArrayList<>();
    }

    @Override
    protected void onStop() {
        synchronized (lock) {
            messages.clear();
        }
    }

    public io.reactivex.subjects.PublishSubject<WrapChangeDate<AtMeMessage>> getAtMeMessageSubject() {
        return changeSubject;
    }

    /**
     * A copy of the cached list, oldest first.
     */
    public List<AtMeMessage> getSortedMessages() {
        synchronized (lock) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * A message already cached under the same rid is replaced in place (type 4); a new one is
     * appended at the end (type 1).
     */
    public void addMessage(AtMeMessage message) {
        synchronized (lock) {
            int index = indexOf(message.getMessageRId());
            if (index != -1) {
                messages.set(index, message);
                changeSubject.onNext(new WrapChangeDate<>(message, index, index, 4));
                return;
            }
            messages.add(message);
            changeSubject.onNext(new WrapChangeDate<>(message, -1, messages.size() - 1, 1));
        }
    }

    /**
     * Loads a list into the cache without notifying; rids already cached are skipped.
     */
    public void addMessages(List<AtMeMessage> list) {
        addMessagesIfAbsent(list);
    }

    /**
     * Returns only the messages that were not cached yet, oldest first, so a page of older
     * messages can be put in front of the shown ones.
     */
    public List<AtMeMessage> addMessagesIfAbsent(List<AtMeMessage> list) {
        List<AtMeMessage> added = new ArrayList<>();
        synchronized (lock) {
            for (AtMeMessage message : list) {
                if (indexOf(message.getMessageRId()) == -1) {
                    messages.add(message);
                    added.add(message);
                }
            }
            sortBySendTime(messages);
        }
        sortBySendTime(added);
        return added;
    }

    public void updateMessageTag(long rid, MessageTag tag) {
        synchronized (lock) {
            int index = indexOf(rid);
            if (index == -1) {
                return;
            }
            AtMeMessage message = messages.get(index);
            message.getMessage().setMessageTag(tag);
            changeSubject.onNext(new WrapChangeDate<>(message, index, index, 4));
        }
    }

    /**
     * Gives the cached message its new super-at level (null once cancelled) and tells subscribers
     * to redraw it.
     */
    public void refreshCachedMessage(long rid, SuperAtLevel level) {
        synchronized (lock) {
            int index = indexOf(rid);
            if (index == -1) {
                return;
            }
            messages.get(index).getMessage().setSuperAtLevel(level);
            changeSubject.onNext(new WrapChangeDate<>(messages.get(index), index, index, 4));
        }
    }

    public void markMessageRead(long rid, AtMeMessage message) {
        synchronized (lock) {
            int index = indexOf(rid);
            if (index == -1) {
                return;
            }
            message.setRead(true);
            messages.set(index, message);
            changeSubject.onNext(new WrapChangeDate<>(message, index, index, 4));
        }
    }

    /**
     * Every unread message of the peer is marked read and sent as a change of its own.
     */
    public void markPeerMessagesRead(Peer peer) {
        if (peer == null) {
            return;
        }
        synchronized (lock) {
            for (int i = 0; i < messages.size(); i++) {
                AtMeMessage message = messages.get(i);
                if (!message.isRead() && peer.equals(message.getPeer())) {
                    message.setRead(true);
                    changeSubject.onNext(new WrapChangeDate<>(message, i, i, 4));
                }
            }
        }
    }

    private int indexOf(long rid) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageRId() == rid) {
                return i;
            }
        }
        return -1;
    }

    private static void sortBySendTime(List<AtMeMessage> list) {
        Collections.sort(list, (l, r) -> Long.compare(l.getSendTime(), r.getSendTime()));
    }
}
