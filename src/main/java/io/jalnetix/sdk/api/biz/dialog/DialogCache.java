/*
 * Keeps the conversation list in memory as an ordered list plus a separate peer-id map, and
 * reports every change on an RxJava PublishSubject. Bulk loads (init, diff pages, resort) either
 * merge the incoming dialogs by date or adopt them as given, then sort with MessageHelper and
 * publish the whole list through setInitialDataList. Single-dialog updates find the entry by a
 * linear peer-id scan. They then replace it in place, move it (remove, then insert at a position
 * from MessageHelper or DialogHelper), insert it or remove it, and publish the dialog with its old
 * and new positions and a numeric change type. Most mutators take the shared lock, while private
 * helpers such as upsertDialog, reorderDialog and mergeInto rely on their callers here to hold it.
 * onStart must run before anything else, because it creates the list, map and subject that every
 * method dereferences.
 */
package io.jalnetix.sdk.api.biz.dialog;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.DialogMessageNoticeType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.RedPacket;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <p><b>内存队列：</b>
 * <p>会话列表内存缓存，数据的变化通过 {@link #getChangeSubject()} 发送通知。
 */
public class DialogCache extends BizModule {

  private static final String TAG = DialogCache.class.getCanonicalName();
  /**
   * Guards dialogList and dialogMap. The helpers upsertDialog, reorderDialog, mergeInto and
   * markReadAndNotify do not take it themselves; within this class they are reached from methods
   * that already hold it, apart from the vote and @-me paths that call them directly.
   */
  private final Object lock = new Object();
  /**
   * 会话列表的缓存，里面可能包括群聊或单聊。
   */
  private List<Dialog> dialogList;
  /**
   * 按 peerId 缓存的会话。
   */
  private HashMap<Integer, Dialog> dialogMap;
  /**
   * A PublishSubject delivers only events emitted after a subscriber attaches, so a late
   * subscriber must read getDialogList for the current state.
   */
  private io.reactivex.subjects.PublishSubject<WrapChangeDate<Dialog>> changeSubject;

  /**
   * The given list is adopted by reference, not copied, so the caller and the cache share one list
   * afterwards. A null or empty argument instead clears the current list in place and keeps the
   * same list object.
   */
  private void replaceDialogList(List<Dialog> pushDialogList) {
    if (dialogList == null) {
      dialogList = new ArrayList<>();
    }
    if (pushDialogList == null || pushDialogList.size() == 0) {
      dialogList.clear();
    } else {
      dialogList = pushDialogList;
    }
  }

  /**
   * Writes only the peer-id map. No list mutator touches this map, so entries here are not updated
   * or removed when the list changes.
   */
  public void cacheDialog(int peerId, Dialog dialog) {
    synchronized (lock) {
      dialogMap.put(peerId, dialog);
    }
  }

  /**
   * 向会话 cache 中插入最新的会话列表。
   *
   * @param dialogs 最新的会话列表
   */
  List<Dialog> initDialogList(List<Dialog> dialogs) {
    // The incoming dialogs are merged into the cache (a newer date wins, then a department sort).
    // The result is the live dialogList itself, so the type 0 event sent before replaceDialogList
    // carries the cache list rather than a snapshot.
    synchronized (lock) {
      final List<Dialog> mergedDialogList = mergeDialogList(dialogs);
      // The single-dialog slot is null and the positions are 0, because the whole list travels
      // through setInitialDataList.
      final WrapChangeDate<Dialog> initialDate = new WrapChangeDate<>(null, 0, 0, 0);
      initialDate.setInitialDataList(mergedDialogList);

      changeSubject.onNext(initialDate);
      Logger2.info(TAG, "发送 cache 数据变化的通知，变化类型为 INIT，数据长度为："
          + mergedDialogList.size());
      replaceDialogList(mergedDialogList);
      Logger2.info(TAG, "加载到 INIT 类型的 dialog 数据的通知发送完成，修改 cache 中的数据源");
      return mergedDialogList;
    }
  }

  /**
   * Unlike initDialogList, this does not merge with existing entries. The sorted input replaces
   * the cache outright, and no event is published, so subscribers keep their previous view.
   */
  List<Dialog> updateDialogListSilently(List<Dialog> dialogs) {
    synchronized (lock) {
      List<Dialog> newDialogList = dialogs;
      newDialogList = MessageHelper.sortDialogsByDepartment(newDialogList);

      Logger2.info(TAG, "修改 cache 中的数据，不需要发送变化的通知，数据长度为：" + newDialogList.size());
      replaceDialogList(newDialogList);
      return newDialogList;
    }
  }

  /**
   * Same replace-without-merge as updateDialogListSilently, except that the full sorted list is
   * published as type 10 before it is adopted.
   */
  void loadInitDialogs(List<Dialog> dialogs) {
    List<Dialog> newDialogList;
    newDialogList = MessageHelper.sortDialogsByDepartment(dialogs);
    final WrapChangeDate<Dialog> date = new WrapChangeDate<>(null, 0, 0, 10);
    date.setInitialDataList(newDialogList);

    changeSubject.onNext(date);
    Logger2.info(TAG, "发送 cache 数据变化的通知，变化类型为 LOAD_INIT，数据长度为：" + newDialogList.size());
    replaceDialogList(newDialogList);
    Logger2.info(TAG, "加载到 LOAD_INIT 类型的 dialog 数据的通知发送完成，修改 cache 中的数据源");
  }

  /**
   * The pushed diff is always merged into the cache. When hasMore is true it stops there, so with
   * two pages the first merges silently and only the second (hasMore false) publishes the full
   * list as type 8.
   */
  public void applyDiffDialogs(List<Dialog> pushDialogList, boolean hasMore) {
    synchronized (lock) {
      pushDialogList = dealDiffDialogList(pushDialogList);
      if (hasMore) {
        Logger2.info(TAG, "dealDiffMessageList diff处理完成，但是 hasMore = true, 此时不更新界面。");
        return;
      }
      final WrapChangeDate<Dialog> date = new WrapChangeDate<>(null, 0, 0, 8);
      date.setInitialDataList(pushDialogList);
      Logger2.info(TAG, "dealDiffMessageList 发送 diff处理完成的通知 WrapChangeDate type = 8");
      changeSubject.onNext(date);
    }
  }

  /**
   * Finds the dialog by peer id. If it is absent, the dialog is inserted: feedback dialogs go at
   * the first unstuck index, stuck dialogs at 1 (leaving slot 0, where resetAtMeDialog puts the
   * @-me dialog), and others where MessageHelper places them. If it is present, an update older
   * than the cached entry is dropped. Stuck or index-0 entries are replaced in place, and others
   * are replaced in place only if they still head their group, otherwise they are moved by
   * reorderDialog.
   */
  private void upsertDialog(Dialog dialog) {
    int index = indexOfPeer(dialogList, dialog.getPeer().getPeerId());
    int insertPosition;
    if (index == -1) {
      if (dialog.getDialogBotType() == DialogBotType.APP_FEEDBACK) {
        insertPosition = DialogHelper.findFirstUnstickIndex(dialogList);
      } else if (dialog.isStick()) {
        insertPosition = 1;
      } else {
        insertPosition = MessageHelper.getFirstUnstickPosition(dialogList, dialog);
      }
      dialogList.add(insertPosition, dialog);
      // index is -1 here, so subscribers receive -1 as the old position of a newly inserted
      // dialog.
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, insertPosition, 1));
    } else if (index != 0) {
      if (isOutdatedUpdate(dialog, index)) {
        return;
      }
      if (dialog.isStick()) {
        //说明是置顶的会话，不需要重排序
        dialogList.set(index, dialog);
        changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
      } else {
        //这个地方，需要根据之前的 dialog 信息，查找出分组的信息
        int peerId = Integer.parseInt(dialog.getGroupKey());
        int newGroupIndex = indexOfGroup(dialogList, peerId);
        if (newGroupIndex == index) {
          //说明位置是相同的，不需要重新排序
          dialogList.set(newGroupIndex, dialog);
          changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
        } else {
          reorderDialog(dialog);
        }
      }
    } else {//在第 0 位上，直接更新数据
      if (isOutdatedUpdate(dialog, index)) {
        return;
      }
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
  }

  /**
   * True means the incoming dialog is earlier than the entry at index according to
   * DialogHelper.isEarlierThan; callers then skip the update and an error is logged.
   */
  private boolean isOutdatedUpdate(Dialog dialog, int index) {
    if (DialogHelper.isEarlierThan(dialog, dialogList.get(index))) {
      Logger2.error(TAG, "当前会话更新时，发现 需要更新的dialog 时间比之前的还小，默认不做处理");
      return true;
    }
    return false;
  }

  /**
   * Mutates the cached Dialog object in place and keeps its position. If the new peer carries a
   * different id, later lookups must use that id.
   */
  public void updatePeer(int peerId, Peer peer) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index != -1) {
        Dialog newDialog = dialogList.get(index);
        newDialog.setPeer(peer);
        changeSubject.onNext(new WrapChangeDate<>(newDialog, index, index, 4));
      }
    }
  }

  /**
   * Does nothing when updatePeer is null or its id is not cached, so newDialog is never inserted
   * here. A message strictly older than the cached dialog's date is ignored, while equal dates
   * still replace it.
   */
  public void updateDialogByMessage(Message message, Peer updatePeer, Dialog newDialog) {
    synchronized (lock) {
      int updatePos = -1;
      {
        if (updatePeer != null) {
          int peerId = updatePeer.getPeerId();
          updatePos = indexOfPeer(dialogList, peerId);
        }
      }
      if (updatePos != -1) {
        Dialog oldDialog = dialogList.get(updatePos);
        long updateMsgDate = message.getDate();
        long oldDialogDate = oldDialog.getDate();
        if (updateMsgDate < oldDialogDate) {
          return;
        }
        dialogList.set(updatePos, newDialog);
        changeSubject.onNext(new WrapChangeDate<>(newDialog, updatePos, updatePos, 4));
      }
    }
  }

  /**
   * Removes the old entry, then re-adds the dialog through upsertDialog. The position comes from
   * updatePeer, but for feedback dialogs the dialog's own peer id overrides it. For example, with
   * updatePeer cached at 4, a type 3 event for 4 is followed by an insertion event with old
   * position -1 at the slot upsertDialog picks.
   */
  public void replaceDialog(Dialog dialog, Peer updatePeer) {
    synchronized (lock) {
      int updatePos = -1;
      {
        if (updatePeer != null) {
          int peerId = updatePeer.getPeerId();
          updatePos = indexOfPeer(dialogList, peerId);
        }
        if (dialog.getDialogBotType() == DialogBotType.APP_FEEDBACK) {
          int peerId = dialog.getPeer().getPeerId();
          updatePos = indexOfPeer(dialogList, peerId);
        }
      }
      if (updatePos != -1) {
        dialogList.remove(updatePos);
        changeSubject.onNext(new WrapChangeDate<>(dialog, updatePos, updatePos, 3));
      }
      upsertDialog(dialog);
    }
  }

  /**
   * The @-me peer id comes from SdkSettings. A missing entry is created by DialogHelper and
   * inserted at 0; an existing one is reset (summary message, date 0, unread 0) and replaced where
   * it sits.
   */
  public Dialog resetAtMeDialog() {
    int index = indexOfPeer(dialogList, SdkSettings.getInstance().getAtMePeerId());
    Dialog dialog = index == -1 ? null : dialogList.get(index);
    if (dialog == null) {
      Logger2.info(TAG, "缓存中的@我没找到。");
      dialog = DialogHelper.createJalnetixDialog();
    }
    dialog.setMessage(DialogHelper.createAtMeSummaryMessage());
    dialog.setDate(0);
    dialog.setUnreadCount(0);

    if (index == -1) {
      dialogList.add(0, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, -1, 0, 1));
    } else {
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
    return dialog;
  }

  /**
   * The @-me records are cleared even when no @-me dialog is cached. Unlike resetAtMeDialog,
   * nothing is inserted, and null is returned when the dialog is absent.
   */
  public Dialog clearAtMeDialog() {
    DialogHelper.clearAtMeRecords();
    DialogHelper.clearSuperAtMeRecords();
    int peerId = SdkSettings.getInstance().getAtMePeerId();
    int index = indexOfPeer(dialogList, peerId);
    Dialog dialog = index == -1 ? null : dialogList.get(index);
    if (dialog == null) {
      return null;
    }
    dialog.setMessage(DialogHelper.createAtMeSummaryMessage());
    dialog.setDate(0);
    dialog.setUnreadCount(0);
    if (index == -1) {
      return null;
    } else {
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
    return dialog;
  }

  /**
   * Positions are computed after the old entry is removed, so they refer to the shortened list.
   * For example, a dialog at 5 whose new slot is 2 is removed from 5, added at 2 and published as
   * (5, 2, type 2). The object inserted is the argument, not the previously cached one. An
   * unchanged slot is reported as type 7 instead.
   */
  void reorderDialog(Dialog dialog) {
    int index = indexOfPeer(dialogList, dialog.getPeer().getPeerId());
    if (index == -1) {
      return;
    }

    // 先移除旧数据，再按新的排序位置插入
    dialogList.remove(index);
    int insertPosition;
    if (dialog.getDialogBotType() == DialogBotType.APP_FEEDBACK) {
      insertPosition = DialogHelper.findFirstUnstickIndex(dialogList);
    } else if (dialog.isStick()) {
      insertPosition = 1;
    } else {
      insertPosition = MessageHelper.getFirstUnstickPosition(dialogList, dialog);
    }

    // 位置没有变化
    if (index == insertPosition) {
      dialogList.add(insertPosition, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 7));
      return;
    }

    dialogList.add(insertPosition, dialog);
    changeSubject.onNext(new WrapChangeDate<>(dialog, index, insertPosition, 2));
  }

  /**
   * 使用新数据替换原数据，不影响原来的位置
   */
  public void updateDialogInPlace(Dialog dialog) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, dialog.getPeer().getPeerId());
      if (index == -1) {
        return;
      }
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
  }

  /**
   * Renames only when the cached last message has this rId and its document has this fileId; the
   * first mismatch returns false without publishing. The name is written into the DocumentMessage
   * object held by the cached dialog.
   */
  boolean updateDocumentName(int peerId, long r_id, String name, long fileId) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        return false;
      }
      Dialog dialog = dialogList.get(index);
      Message message = dialog.getMessage();
      if (message == null) {
        return false;
      }
      if (message.getRId() != r_id) {
        return false;
      }
      DocumentMessage msg = message.getDocumentMessage();
      if (msg == null) {
        return false;
      }
      if (msg.getFileId() != fileId) {
        return false;
      }
      msg.setName(name);
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
      return true;
    }
  }

  /**
   * With a null dialog the cached entry is kept, and only the type 4 event is published again for
   * its position.
   */
  public void refreshDialog(int peerId, Dialog dialog) {
    Logger2.debug(TAG, "refreshDialog 处理 peerId= " + peerId);
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        Logger2.debug(TAG, "refreshDialog 处理 peerId= " + peerId + " 时，缓存中不存在此dialog.");
        return;
      }
      if (dialog == null) {
        dialog = dialogList.get(index);
      }
      dialogList.set(index, dialog);
      Logger2.debug(TAG, "处理 refreshDialog= " + dialog.getTitle());
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
  }

  /**
   * The title is set on the cached object itself, so holders of that object see it before the
   * event arrives.
   */
  void updateTitle(int peerId, String title) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        return;
      }
      Dialog dialog = dialogList.get(index);
      dialog.setTitle(title);
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
  }

  /**
   * The avatar is set on the cached object itself and the position is unchanged.
   */
  void updateAvatar(int peerId, Avatar avatar) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        return;
      }
      Dialog dialog = dialogList.get(index);
      dialog.setAvatar(avatar);
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
  }

  /**
   * Rewrites the peer id of the entry found under the feedback peer id from FeedbackManager. No
   * event is published and dialogMap is not touched, so later list lookups must use the new id.
   */
  void updateSelfPeerId(int peerId) {
    synchronized (lock) {
      int feedbackPeerId = FeedbackManager.getInstance().getFeedbackPeerId();
      int index = indexOfPeer(dialogList, feedbackPeerId);
      if (index == -1) {
        return;
      }
      dialogList.get(index).getPeer().setPeerId(peerId);
    }
  }

  /**
   * Skips when the unread count is already 0 and the last message's red packet is the
   * RedPacket.NULL sentinel (compared by identity). Otherwise it zeroes the unread count, clears
   * the notice type and publishes type 9.
   */
  void markRead(int peerId) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        Logger2.info(TAG, "更新消息已读 ->  peerId = " + peerId + "cache 未找到，不处理。");
        Dialog.Companion.getNULL();
        return;
      }
      Dialog dialog = dialogList.get(index);
      // RedPacket.NULL is the default, so a dialog without a last message counts as having no red
      // packet.
      RedPacket redPacket = RedPacket.NULL;
      if (dialog.getMessage() != null) {
        redPacket = dialog.getMessage().getRedPacket();
      }
      if (dialog.getUnreadCount() == 0 && redPacket == RedPacket.NULL) {
        Logger2.info(TAG,
            "更新消息已读时，未读数为 0 ->  title " + dialog.getTitle() + ", 缓存中的位置： " + index);
        return;
      }
      Logger2.info(TAG,
          "更新消息已读 ->  title: " + dialog.getTitle() + ", 缓存中的位置： " + index);
      dialog.setUnreadCount(0);
      dialog.setNoticeType(DialogMessageNoticeType.NULL);
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 9));
    }
  }

  /**
   * The stored flag is the negation of isOpen. Type 9 is published only when the unread count is
   * nonzero and the flag actually flipped. For example, with a current value of true and isOpen
   * true, false is stored and the event fires; with isOpen false, true is stored again and no
   * event is sent.
   */
  Dialog updateMessageAttention(int peerId, boolean isOpen) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        return Dialog.Companion.getNULL();
      }
      Dialog dialog = dialogList.get(index);
      boolean currentIsOpen = dialog.isMessageAttention();
      dialog.setMessageAttention(!isOpen);
      Logger2.info(TAG,
          "updateMessageAttentionChange 更新消息提醒的状态 ->  title: " + dialog.getTitle()
              + ", 缓存中的位置： " + index);
      dialogList.set(index, dialog);
      if (dialog.getUnreadCount() == 0) {
        return dialog;
      }
      if (isOpen == currentIsOpen) {
        changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 9));
      }
      return dialog;
    }
  }

  /**
   * Replaces the last message only when the cached one has the same rid; otherwise it returns the
   * Dialog NULL sentinel. The position is never changed.
   */
  public Dialog updateLastMessage(int peerId, long rid, Message message) {
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        return Dialog.Companion.getNULL();
      }
      Dialog dialog = dialogList.get(index);
      if (dialog.getMessage() == null || dialog.getMessage().getRId() != rid) {
        return Dialog.Companion.getNULL();
      }
      dialog.setMessage(message);
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
      return dialog;
    }
  }

  /**
   * The lookup here only fetches the cached object; removeDialog repeats the lookup under the lock
   * and refuses system dialogs.
   */
  public void removeDialogByPeer(Peer peer) {
    int index = indexOfPeer(dialogList, peer.getPeerId());
    if (index == -1) {
      return;
    }
    removeDialog(dialogList.get(index));
  }

  /**
   * 从会话 cache 中删除会话。
   *
   * @param dialog 需要删除的会话
   */
  private void removeDialog(Dialog dialog) {
    // The system-dialog check happens before the lock, so system dialogs are never removed through
    // this path.
    if (dialog == null) {
      return;
    }
    int peerId = dialog.getPeer().getPeerId();
    if (DialogHelper.isSystemDialog(dialog)) {
      return;
    }
    synchronized (lock) {
      int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        Logger2.info(TAG, "缓存中未找到删除的dialog...");
        return;
      }
      Logger2.info(TAG, "删除缓存中的dialog: " + dialog.getTitle() + " ,position为：" + index);
      dialogList.remove(index);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 3));
    }
  }

  /**
   * 从会话 cache 中删除会话们。
   *
   * @param dialogs 会话的的数据集
   */
  public void removeDialogs(List<Dialog> dialogs) {
    int size = dialogs.size();
    if (size == 0) {
      return;
    }
    for (int i = 0; i < size; i++) {
      removeDialog(dialogs.get(i));
    }
  }

  /**
   * A peer id missing from the array reads as false, so that dialog becomes unstuck. Each dialog
   * is reordered under its own lock acquisition, and the passed object replaces the cached one.
   */
  public void updateStickState(List<Dialog> dialogs, SparseBooleanArray sparseBooleanArray) {
    int size = dialogs.size();
    if (size == 0) {
      return;
    }
    for (int i = 0; i < size; i++) {
      Dialog dialog = dialogs.get(i);
      dialog.setStick(sparseBooleanArray.get(dialog.getPeer().getPeerId()));
      reorderDialogSafe(dialog);
    }
  }

  /**
   * Sets the flag and date on the cached object, then moves it via reorderDialog, which publishes
   * type 2 or type 7.
   */
  public void setDialogStick(int peerId, boolean stick, long stickDate) {
    synchronized (lock) {
      final int index = indexOfPeer(dialogList, peerId);
      if (index == -1) {
        Logger2.error(TAG, "缓存中未找到需要置顶的dialog...");
        return;
      }
      Dialog dialog = dialogList.get(index);
      dialog.setStick(stick);
      dialog.setStickDate(stickDate);
      reorderDialog(dialog);
    }
  }

  /**
   * An absent dialog is inserted at 1 if stuck, otherwise at MessageHelper's position. Unlike
   * upsertDialog, feedback dialogs get no special slot here. A present one has its stick fields
   * copied, and then reorderDialog puts the incoming object at its new position.
   */
  public void syncStickDialog(Dialog dialog) {
    synchronized (lock) {
      final int index = indexOfPeer(dialogList, dialog.getPeer().getPeerId());
      final boolean isStick = dialog.isStick();

      if (index == -1) {
        int insertPosition;
        if (isStick) {
          insertPosition = 1;
        } else {
          insertPosition = MessageHelper.getFirstUnstickPosition(dialogList, dialog);
        }
        dialogList.add(insertPosition, dialog);
        changeSubject.onNext(new WrapChangeDate<>(dialog, -1, insertPosition, 1));
      } else {
        Dialog old = dialogList.get(index);
        old.setStick(isStick);
        old.setStickDate(dialog.getStickDate());
        reorderDialog(dialog);
      }
    }
  }

  /* 安全处理函数区域 */

  private void reorderDialogSafe(Dialog dialog) {
    synchronized (lock) {
      reorderDialog(dialog);
    }
  }

  @Override
  protected void onStart() {
    // Calling onStart again replaces the subject, and subscribers of the earlier subject stop
    // receiving events.
    dialogList = new ArrayList<>();
    dialogMap = new HashMap<>();
    changeSubject = io.reactivex.subjects.PublishSubject.create();
  }

  @Override
  protected void onStop() {
    // Clears the containers but keeps the subject, so existing subscribers stay attached for a
    // later restart.
    dialogList.clear();
    dialogMap.clear();
  }

  /**
   * Reads only the map filled by cacheDialog and returns the Dialog NULL sentinel rather than
   * null; getDialog returns null instead.
   */
  public Dialog getCachedDialog(int peerId) {
    Dialog dialog = dialogMap.get(peerId);
    if (dialog == null) {
      return Dialog.Companion.getNULL();
    }
    return dialog;
  }


  public void removeCachedDialog(int peerId) {
    dialogMap.remove(peerId);
  }

  /**
   * Linear scan that returns the first match, so with duplicate peer ids the earlier entry always
   * wins; -1 means not found.
   */
  private int indexOfPeer(List<Dialog> dialogs, int peerId) {
    for (int i = 0; i < dialogs.size(); i++) {
      Dialog dialog = dialogs.get(i);
      if (dialog.getPeer().getPeerId() == peerId) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Same scan as indexOfPeer, but it returns the object, or null when no dialog has this peer id.
   */
  private Dialog findByPeer(List<Dialog> dialogs, int peerId) {
    for (int i = 0; i < dialogs.size(); i++) {
      Dialog dialog = dialogs.get(i);
      if (dialog.getPeer().getPeerId() == peerId) {
        return dialog;
      }
    }
    return null;
  }

  /**
   * Compares each group key with the decimal text of peerId and returns the first match, or -1. A
   * match at 0 is reported as 1; for example, group "42" heading the list yields 1.
   */
  private int indexOfGroup(List<Dialog> dialogs, int peerId) {
    int index = -1;
    for (int i = 0; i < dialogs.size(); i++) {
      if (dialogs.get(i).getGroupKey().equals(peerId + "")) {
        index = i;
        break;
      }
    }
    if (index == 0) {// 找到第 0 位时按第 1 位处理
      index = 1;
    }
    return index;
  }

  /**
   * Returns the live cache list, not a copy, so a caller that holds it sees later replacements,
   * removals and reorders.
   */
  public List<Dialog> getDialogList() {
    return dialogList;
  }

  public io.reactivex.subjects.PublishSubject<WrapChangeDate<Dialog>> getChangeSubject() {
    return changeSubject;
  }

  /**
   * 合并会话 list 集合
   * 本 list 集合中的会话由 time 时间戳数据为准。相同的会话，以比较新的数据为准进行更新。
   */
  private List<Dialog> mergeDialogList(List<Dialog> pushDialogList) {
    Logger2.info(TAG, String.format(Locale.CHINESE,
        "mergeDialogList 当前缓存中list集合的长度为 = %d, pushDialogList 的长度 = %d",
        dialogList.size(), pushDialogList.size()));
    // mergeInto reassigns dialogList, so the value returned below is the new sorted list, not the
    // list passed in.
    mergeInto(pushDialogList);
    Logger2.info(TAG, String.format(Locale.CHINESE,
        "mergeDialogList 完成最后返回的数量 = %d", dialogList.size()));
    return dialogList;
  }


  /**
   * 处理 diff 的 dialog 数据的合并
   * 本 list 集合中的会话由 time 时间戳数据为准。相同的会话，以比较新的数据为准进行更新。
   */
  private List<Dialog> dealDiffDialogList(List<Dialog> pushDialogList) {
    Logger2.info(TAG, String.format(Locale.CHINESE,
        "dealDiffDialogList 当前缓存中list集合的长度为 = %d, pushDialogList 的长度 = %d",
        dialogList.size(), pushDialogList.size()));
    mergeInto(pushDialogList);
    Logger2.info(TAG, String.format(Locale.CHINESE,
        "dealDiffDialogList 完成，最后返回的数量 = %d", dialogList.size()));
    return dialogList;
  }

  private void mergeInto(List<Dialog> pushDialogList) {
    // An empty cache takes every pushed dialog as is, without removing duplicates among them.
    // Otherwise a new peer is appended, and an existing entry is replaced unless its date is
    // strictly newer, so equal dates let the pushed one win.
    if (dialogList.size() == 0) {
      dialogList.addAll(pushDialogList);
    } else {
      for (Dialog pushDialog : pushDialogList) {
        int index = indexOfPeer(dialogList, pushDialog.getPeer().getPeerId());
        if (index == -1) {
          dialogList.add(pushDialog);
        } else {
          Dialog oldDialog = dialogList.get(index);
          if (oldDialog.getDate() > pushDialog.getDate()) {
            continue;
          }
          dialogList.set(index, pushDialog);
        }
      }
    }
    // The final order comes from this sort, so appending new peers at the end does not fix their
    // position. For example, with A cached at 100 and A(90) and B pushed, A is kept and B is
    // sorted into place.
    dialogList = MessageHelper.sortDialogsByDepartment(dialogList);
  }

  /**
   * The ballot's start time becomes the vote dialog's date and sort date.
   */
  Dialog updateVoteDialogOnStart(Ballot ballot) {
    return updateVoteText(DialogHelper.buildBallotStatusText(ballot, false),
        ballot.getStartTime().longValue());
  }

  /**
   * Finds or creates the vote dialog and adds one unread unless that conversation is currently
   * open. The message text is shortened, and the dialog is inserted, replaced or moved. When the
   * new slot lies before the old one, inserting first shifts the old entry from position to
   * position + 1, so for an old entry at 4 and a new slot at 1 the removal hits 5.
   */
  public Dialog updateMyVoteDialog() {
    Dialog dialog = getDialog(SdkSettings.getInstance().getVotePeerId());
    if (dialog == null) {
      dialog = DialogHelper.createPrivateDialog();
    }
    if (DialogManager.getInstance().getCurrentPeerId() != SdkSettings.getInstance().getVotePeerId()) {
      dialog.setUnreadCount(dialog.getUnreadCount() + 1);
    }

    int newPosition = MessageHelper.getFirstUnstickPosition(dialogList, dialog);
    String title = dialog.getMessage().getText();
    dialog.getMessage().setText(DialogHelper.shortenTitle(title));

    int position = indexOfPeer(dialogList, SdkSettings.getInstance().getVotePeerId());
    if (position == -1) {
      dialogList.add(newPosition, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, -1, newPosition, 1));
      Logger2.info(TAG, "之前不存在 “我的投票” 的Dialog，新增一个。新增位置为：" + newPosition);
    } else if (position == newPosition) {
      dialogList.set(position, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, position, position, 4));
    } else {
      dialogList.add(newPosition, dialog);
      dialogList.remove(position + 1);
      changeSubject.onNext(new WrapChangeDate<>(dialog, position, newPosition, 2));
    }
    return dialog;
  }

  /**
   * A time of 0 keeps the vote dialog's current date.
   */
  public Dialog createVoteDialog(Ballot ballot) {
    String text = DialogHelper.buildWithdrawnText(ballot);
    return updateVoteText(text, 0);
  }

  public Dialog closeVoteDialog(Ballot ballot) {
    String text = DialogHelper.buildBallotStatusText(ballot, false);
    return updateVoteText(text, ballot.getCloseTime().longValue());
  }

  public Dialog updateVoteDialogResult(Ballot ballot) {
    return updateVoteText(DialogHelper.buildBallotStatusText(ballot, true), 0);
  }

  /**
   * A time of 0 means the dialog's existing date is reused for both date and sort date. The unread
   * count rises by one unless the vote conversation is the current one, so 2 becomes 3. The move
   * uses the same insert-then-remove at newIndex + 1 as updateMyVoteDialog.
   */
  private Dialog updateVoteText(String text, long time) {
    Dialog dialog = getDialog(SdkSettings.getInstance().getVotePeerId());
    if (dialog == null) {
      dialog = DialogHelper.createPrivateDialog();
    }
    if (time == 0) {
      time = dialog.getDate();
    }
    if (DialogManager.getInstance().getCurrentPeerId() != SdkSettings.getInstance().getVotePeerId()) {
      dialog.setUnreadCount(dialog.getUnreadCount() + 1);
    }
    int newPosition = MessageHelper.getFirstUnstickPosition(dialogList, dialog);
    dialog.setDate(time);
    dialog.setSortDate(time);
    dialog.getMessage().setText(text);

    int newIndex = indexOfPeer(dialogList, SdkSettings.getInstance().getVotePeerId());
    if (newIndex == -1) {
      dialogList.add(newPosition, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, -1, newPosition, 1));
      Logger2.info(TAG, "之前不存在 “我的投票” 的Dialog，新增一个。新增位置为：" + newPosition);
    } else if (newIndex == newPosition) {
      dialogList.set(newIndex, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, newIndex, newIndex, 4));
    } else {
      dialogList.add(newPosition, dialog);
      dialogList.remove(newIndex + 1);
      changeSubject.onNext(new WrapChangeDate<>(dialog, newIndex, newPosition, 2));
    }
    return dialog;
  }

  /**
   * The unread count is zeroed on the passed object even when it is not cached; the event is
   * published only when its peer is in the list.
   */
  public void resetDialogUnread(Dialog dialog) {
    dialog.setUnreadCount(0);
    int index = indexOfPeer(dialogList, dialog.getPeer().getPeerId());
    if (index != -1) {
      dialogList.set(index, dialog);
      changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 4));
    }
  }

  /**
   * Picks the timestamp by state: closed uses the close time, inoperative the create time, enabled
   * the start time. Any other state passes 0, which keeps the existing date.
   */
  public void onVoteStateChanged(Ballot ballot) {
    String text = DialogHelper.buildBallotStatusText(ballot, false);
    if (ballot.getState() == VoteState.CLOSEED) {
      updateVoteText(text, ballot.getCloseTime().longValue());
    } else if (ballot.getState() == VoteState.INOPERATIVE) {
      updateVoteText(text, ballot.getCreateTime().longValue());
    } else if (ballot.getState() == VoteState.ENABLE) {
      updateVoteText(text, ballot.getStartTime().longValue());
    } else {
      updateVoteText(text, 0);
    }
  }

  /**
   * Uses MessageHelper.sortDialogs rather than the department sort used by the merge paths, then
   * publishes the whole list as type 6.
   */
  void resortDialogs() {
    synchronized (lock) {
      dialogList = MessageHelper.sortDialogs(dialogList);
      WrapChangeDate<Dialog> changeDate =
          new WrapChangeDate<>(null, 0, 0, 6);
      changeDate.setInitialDataList(dialogList);
      Logger2.info(TAG, "cache 发送重新排序的通知");
      changeSubject.onNext(changeDate);
    }
  }

  public Dialog getDialog(int peerId) {
    return findByPeer(dialogList, peerId);
  }

  /**
   * 刷新 dialog 中消息的文件状态
   *
   * @param peerId 消息发送对端的 peerId
   * @param rId    消息的本地唯一值
   */
  public Dialog updateFileState(int peerId, long rId, int fileState, long fileId) {
    synchronized (lock) {
      final Dialog old = getDialog(peerId);

      if (old == null) {
        Logger2.info(TAG, "refresh dialog Message时，dialog 未找到。");
        return Dialog.Companion.getNULL();
      }

      Message msg = old.getMessage();
      if (msg == null || msg.getRId() != rId) {
        return Dialog.Companion.getNULL();
      }

      final boolean isPictureMessage = ReplaceAttachment.hasPicture(msg);
      if (msg.getDocumentMessage() == null && !isPictureMessage) {
        return Dialog.Companion.getNULL();
      }

      boolean hasUpdate = false;

      if (msg.getDocumentMessage() != null) {
        msg.getDocumentMessage().setFileState(fileState);
        hasUpdate = true;
      }

      if (isPictureMessage) {
        if (msg.getReplacedAttachments() == null) {
          return Dialog.Companion.getNULL();
        }
        for (ReplaceAttachment attachment : msg.getReplacedAttachments().getReplaceAttachmentList()) {
          if ((attachment.getImageWithThumb() != null)
              && (attachment.getImageWithThumb().getImageLocation() != null)
              && attachment.getImageWithThumb().getImageLocation().getFileLocation() != null) {
            FileLocation fileLocation =
                attachment.getImageWithThumb().getImageLocation().getFileLocation();
            if (fileId == fileLocation.getFileId()) {
              fileLocation.setFileState(fileState);
              hasUpdate = true;
            }
          }
        }
      }
      if (!hasUpdate) {
        return Dialog.Companion.getNULL();
      }
      // getDialog returned the object but not its position, so the index is looked up again to
      // address the event.
      int index = indexOfPeer(dialogList, old.getPeer().getPeerId());
      if (index == -1) {
        return Dialog.Companion.getNULL();
      }
      dialogList.set(index, old);
      changeSubject.onNext(new WrapChangeDate<>(old, index, index, 4));

      return old;
    }
  }

  /**
   * Same reset as clearAtMeDialog but without clearing the @-me records; returns null when that
   * dialog is not cached.
   */
  public Dialog clearSelfDialog() {
    int peerId = SdkSettings.getInstance().getAtMePeerId();
    Dialog dialog = getDialog(peerId);
    if (dialog == null) {
      return null;
    }
    dialog.setMessage(DialogHelper.createAtMeSummaryMessage());
    dialog.setDate(0);
    dialog.setUnreadCount(0);

    int position = indexOfPeer(dialogList, peerId);
    if (position == -1) {
      return null;
    }
    dialogList.set(position, dialog);
    changeSubject.onNext(new WrapChangeDate<>(dialog, position, position, 4));
    return dialog;
  }

  /**
   * Only unstuck private dialogs with unread messages are collected, keyed by peer id, and each
   * one is marked read with its own type 9 event. The log reports the elapsed milliseconds.
   */
  public SparseArray<Dialog> readAllDialogs() {
    final long startTime = System.currentTimeMillis();
    Logger2.info(TAG, "开始处理一键已读。");
    final SparseArray<Dialog> results = new SparseArray<>();
    if (!UserPeerUtils.isListEmpty(dialogList)) {
      for (Dialog dialog : dialogList) {
        if (!DialogHelper.isUnstickPrivateDialog(dialog)) {
          // 只处理未置顶的单聊
          continue;
        }
        if (dialog.getUnreadCount() == 0) {
          /**
           * 如果不存在待处理的未读消息，直接跳过
           * 不将它添加在结果 SparseArray 中。
           */
          continue;
        }
        results.put(dialog.getPeer().getPeerId(), dialog);
        markReadAndNotify(dialog.getPeer().getPeerId());
      }
    }
    Logger2.info(TAG, "一键已读处理完成。耗时：" + (System.currentTimeMillis() - startTime));
    return results;
  }

  /**
   * Unlike markRead, this does no unread or red-packet check and takes no lock; the caller has
   * already filtered out dialogs with no unread messages.
   */
  private void markReadAndNotify(int peerId) {
    int index = indexOfPeer(dialogList, peerId);
    if (index == -1) {
      return;
    }
    final Dialog dialog = dialogList.get(index);
    Logger2.info(TAG,
        "更新消息已读 ->  title: " + dialog.getTitle() + ", 缓存中的位置： " + index);
    dialog.setUnreadCount(0);
    dialog.setNoticeType(DialogMessageNoticeType.NULL);
    dialogList.set(index, dialog);
    changeSubject.onNext(new WrapChangeDate<>(dialog, index, index, 9));
  }
}
