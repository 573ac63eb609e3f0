/*
 * Keeps message tags per group in three layers: an in-memory cache keyed by group id, a local
 * database, and the remote request object, which also tags, untags and searches messages. Reads go
 * from cache to database to server. Refreshes go the other way, from server to database to cache.
 * As an update handler it takes tag-changed and tag-removed pushes, writes them to the database on
 * the database scheduler, patches the cached list at once, and republishes each as a TagEntry on a
 * PublishSubject. Errors in these fire-and-forget database chains are sent through SdkApi and
 * logged.
 */
package io.jalnetix.sdk.api.biz.tags;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.sdk.dao.tags.db.MessageTagDBManager;
import io.jalnetix.sdk.data.ApiListLoadMode;
import io.jalnetix.sdk.data.ApiMessageTag;
import io.jalnetix.sdk.data.updates.UpdateMessageTagChanged;
import io.jalnetix.sdk.data.updates.UpdateMessageTagRemoved;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageTagManager extends UpdateProcessor implements UpdateHandler {

    private static final String TAG = MessageTagManager.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a
     * reference to a half-built manager.
     */
    private static volatile MessageTagManager instance;

    private MessageTagRequest remote;

    private MessageTagDBManager dbManager;

    /**
     * A PublishSubject does not replay, so a subscriber sees only the tag changes pushed after it
     * subscribed.
     */
    private io.reactivex.subjects.PublishSubject<TagEntry> updateSubject;

    /**
     * Maps a group id to that group's tag list and serves as the first layer for getTags.
     */
    private MemoryCache<List<TagBean>> tagCache;

    public static MessageTagManager getInstance() {
        // The unlocked first check keeps later calls cheap. The second check inside the lock stops
        // two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (MessageTagManager.class) {
                if (instance == null) {
                    instance = new MessageTagManager();
                }
            }
        }
        return instance;
    }

    public MessageTagManager() {
        this.remote = new MessageTagRequest(SdkApi.getInstance().getSdkCore());
        this.dbManager = MessageTagDBManager.Companion.getInstance();
        this.updateSubject = io.reactivex.subjects.PublishSubject.create();
        this.tagCache = new MemoryCache<>();
        // The manager registers itself as its own update handler, so handleUpdate below receives
        // the pushes that canHandleClass accepts.
        setHandler(this);
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    public void deleteLocalData() {
        super.deleteLocalData();
        // The database is cleared asynchronously on the database scheduler, while the cache clear
        // below runs at once on the calling thread. For a short while the cache can be empty even
        // though database rows are still present.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>)
                integer -> clearDb(integer))
                .subscribe((Consumer<Integer>)
                integer -> loadSavedUpdates(integer),
                (Consumer<Throwable>) error -> logDeleteLocalDataError(error));
        tagCache.clear();
    }

    private void clearDb(Integer integer) throws Exception {
        dbManager.clearDB();
    }

    private static void logDeleteLocalDataError(Throwable error) throws Exception {
        String errorText = Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：" + "执行 deleteLocalData 时异常, error: " + errorText);
        Logger2.error(TAG, "执行 deleteLocalData 时异常, error: " + errorText);
        error.printStackTrace();
    }

    /**
     * 获取标签
     * 1.先查内存
     * 2.再查db
     * 3.再查服务器
     *
     * @param groupId 组 id
     */

    public Maybe<List<TagBean>> getTags(int groupId) {
        List<TagBean> cachedBeans = tagCache.get(groupId);
        // An empty cached list counts as a miss in the same way a missing entry does, so a group
        // with no tags goes back to the database and server on every call.
        if (!UserPeerUtils.isListEmpty(cachedBeans)) {
            Logger2.info(TAG, "获取缓存中取标签的集合。 groupId = " + groupId);
            return Maybe.just(cachedBeans);
        }

        // The chain loads from the database off the caller's thread and keeps the result only if
        // it has at least one tag. Otherwise it defers to the server. Whichever list arrives is
        // then cached. For example, if the database returns 0 rows and the server returns 3, those
        // 3 are cached and emitted. The server list is never saved to the database on this path.
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(
                integer -> loadTagsFromDb(groupId, integer))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .filter((Predicate<List>)
                loaded -> isNotEmpty(loaded))
                .switchIfEmpty(
                Maybe.defer(() -> loadTagsFromRemote(groupId)))
                .doOnSuccess((Consumer<List>)
                loaded -> updateTagCache(groupId, loaded));
    }

    private List loadTagsFromDb(int groupId, Integer integer) throws Exception {
        return dbManager.queryTagList(groupId);
    }

    /**
     * This is applied only to the database result, before switchIfEmpty. The server's list passes
     * through unfiltered, even when it is empty.
     */
    private static boolean isNotEmpty(List loaded) throws Exception {
        return loaded.size() != 0;
    }

    /**
     * Wrapped in Maybe.defer by the caller, so the server request is built only when the database
     * yielded nothing.
     */
    private io.reactivex.MaybeSource loadTagsFromRemote(int groupId) throws Exception {
        return remote.loadTags(groupId).doOnSuccess((Consumer<List<TagBean>>)
                list -> putTagsInCache(groupId, list));
    }

    private void putTagsInCache(int groupId, List list) throws Exception {
        tagCache.put(groupId, list);
    }

    private void updateTagCache(int groupId, List loaded) throws Exception {
        tagCache.put(groupId, loaded);
    }

    /**
     * 刷新获取标签列表
     * 1.从服务器端获取标签
     * 2.将获取到的标签保存到 db
     * 3.将获取到的标签保存到内存
     */
    public Maybe<List<TagBean>> fetchTags(int groupId) {
        // The server list is saved to the database on the database scheduler, and only then
        // written to the cache on the default scheduler. It replaces the group's cached entry
        // whatever that entry held before.
        return remote.loadTags(groupId)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<TagBean>>)
                list -> saveTagsToDb(list))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<List<TagBean>>)
                list -> setTagCache(groupId, list));
    }

    private void saveTagsToDb(List list) throws Exception {
        dbManager.saveTagBeanList(list);
    }

    private void setTagCache(int groupId, List list) throws Exception {
        tagCache.put(groupId, list);
    }

    /**
     * 创建标签
     */
    public Maybe<Boolean> createTag(String name, String color, int groupId) {
        return remote.addTag(name, color, groupId);
    }

    /**
     * 删除标签
     */
    public Maybe<Boolean> deleteTag(String tagId, int groupId) {
        Logger2.info(TAG, "开始调用Rpc服务，删除标签：tagId = " + tagId);
        // Only the database row is removed here. The in-memory cache keeps the tag until
        // handleTagRemoved drops it or the group is fetched again.
        return
                remote.removeTag(tagId, groupId)
                        .observeOn(SchedulerProvider.getDbScheduler2())
                        .doOnSuccess((Consumer<Boolean>)
                        success -> removeTagLocally(tagId, groupId, success))
                        .observeOn(SchedulerProvider.getDefaultScheduler());
    }

    /**
     * This runs for any emitted value, so the row is deleted whether the server answered true or
     * false.
     */
    private void removeTagLocally(String tagId, int groupId, Boolean success) throws Exception {
        dbManager.removeTagBean(tagId, groupId);
    }

    public Maybe<Boolean> addMessageTags(Peer peer, long rid, List<TagBean> tagIds, long sortDate) {
        return remote.setMessageTags(peer, rid, tagIds, sortDate);
    }

    public Maybe<Boolean> removeMessageTags(Peer peer, long rid, List<String> tagIds, long sortDate) {
        return remote.removeMessageTags(peer, rid, tagIds, sortDate);
    }

    /**
     * 搜索获取带消息类别的历史记录，以 date 降序，
     */
    public Maybe<List<Message>> loadLatestMessages(Peer peer, String tagId, long sortDate) {
        // Searches backward from sortDate with a count argument of 0. The returned list is then
        // sorted in place by descending date.
        return remote.searchMessagesByTag(peer, tagId, 0, sortDate, ApiListLoadMode.BACKWARD)
                .doOnSuccess((Consumer<List<Message>>)
                list -> sortNewestFirst(list));
    }

    private static void sortNewestFirst(List<Message> list) throws Exception {
        Collections.sort(list, (a, b) -> compareDateDescAlt(a, b));
    }

    private static int compareDateDescAlt(Message a, Message b) {
        // The arguments are swapped to give newest-first order. For dates 5 and 9, compare(9, 5)
        // is positive, so 9 sorts ahead of 5.
        return Long.compare(b.getDate(), a.getDate());
    }

    public Maybe<List<Message>> loadMessagesBefore(Peer peer, String tagId, long offsetDate, long limit) {
        return remote.searchMessagesByTag(peer, tagId, limit, offsetDate, ApiListLoadMode.BACKWARD)
                .doOnSuccess((Consumer<List<Message>>)
                list -> sortDescending(list));
    }

    private static void sortDescending(List<Message> list) throws Exception {
        Collections.sort(list, (a, b) -> compareDateDesc(a, b));
    }

    private static int compareDateDesc(Message a, Message b) {
        return Long.compare(b.getDate(), a.getDate());
    }

    public Maybe<List<Message>> loadMessagesAscending(Peer peer, String tagId, long offsetDate, long maxSortDate) {
        // The same backward search as the other loaders, except that maxSortDate is passed in the
        // count position. The results are re-sorted into ascending date order.
        return remote.searchMessagesByTag(peer, tagId, maxSortDate, offsetDate, ApiListLoadMode.BACKWARD)
                .doOnSuccess((Consumer<List<Message>>)
                list -> enqueueSavedUpdates(list));
    }

    private static int compareDateAsc(Message a, Message b) {
        // Oldest first. For dates 9 and 5, compare(9, 5) is positive, so 5 sorts ahead of 9.
        return Long.compare(a.getDate(), b.getDate());
    }

    private static void enqueueSavedUpdates(List<Message> list) throws Exception {
        // 对结果的排序顺序是升序的。
        Collections.sort(list, (a, b) -> compareDateAsc(a, b));
    }

    @Override
    public boolean canHandleClass(Class k) {
        // Class identity is used rather than instanceof, so subclasses of these two updates are
        // not accepted.
        return k == UpdateMessageTagRemoved.class || k == UpdateMessageTagChanged.class;
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        // Dispatch uses the numeric header key, not the class. It returns true only for the two
        // keys handled here, and false for anything else.
        switch (update.getHeaderKey()) {
            case 33160: // UpdateMessageTagRemoved
                UpdateMessageTagRemoved removed = (UpdateMessageTagRemoved) update;
                handleTagRemoved(removed);
                return true;
            case 35461: // UpdateMessageTagChanged
                UpdateMessageTagChanged changed = (UpdateMessageTagChanged) update;
                handleTagChanged(changed);
                return true;
        }
        return false;
    }

    private void handleTagChanged(UpdateMessageTagChanged changed) {
        Logger2.info(TAG, "收到 UpdateMessageTagChanged" + changed.toString());
        ApiMessageTag msgTag = changed.getMsgTag();
        String tagId = msgTag.getTagId();
        String tagName = msgTag.getTagName();
        int group = changed.getGroup();
        // The tag is rebuilt from the pushed ApiMessageTag, with 0 as the third field and the
        // update's group. That bean is what the database, the cache and subscribers receive.
        TagBean bean = new TagBean(tagId, tagName, 0, changed.getGroup());
        Logger2.info(TAG, "收到 UpdateMessageTagChanged，新增一个标签，tagName = " + tagName);

        // The database write is queued on the database scheduler and is not awaited. The cache
        // patch and the subject event below can therefore happen before the row is stored.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>)
                integer -> saveTagBean(bean, integer))
                .subscribe((Consumer<Integer>)
                integer -> clearErrorDB(integer),
                (Consumer<Throwable>) error -> logTagChangedError(changed, error));

        upsertTagInCache(changed.getGroup(), bean);
        // Subscribers get the group, the new bean and the code 0x42. A removal publishes 3 in this
        // position instead.
        updateSubject.onNext(new TagEntry(group, bean, 0x42));
    }

    private void saveTagBean(TagBean bean, Integer integer) throws Exception {
        dbManager.addTagBean(bean);
    }

    private static void logTagChangedError(UpdateMessageTagChanged changed, Throwable error) throws Exception {
        String errorText = Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：" + "处理 UpdateMessageTagChanged 时操作 db 异常，update: " + new Gson().toJson(changed) + ", error: " + errorText);
        Logger2.error(TAG, "处理 UpdateMessageTagChanged 时操作 db 异常，update: " + new Gson().toJson(changed) + ", error: " + errorText);
        error.printStackTrace();
    }

    private void handleTagRemoved(UpdateMessageTagRemoved removed) {
        Logger2.info(TAG, "收到 UpdateMessageTagRemoved" + removed.toString());
        int groupId = removed.getGroupId();
        String tagId = removed.getTagId();

        // As with tag changes, the database delete runs asynchronously and is not awaited before
        // the cache and subscribers are updated.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>)
                integer -> removeTagFromDb(tagId, groupId, integer))
                .subscribe((Consumer<Integer>)
                integer -> noop(integer),
                (Consumer<Throwable>) error -> logTagRemovedError(removed, error));

        removeTagFromCache(removed.getGroupId(), tagId);
        // Only the tag id and group are known for a removal, so the published bean has an empty
        // name and 0 as its third field.
        updateSubject.onNext(new TagEntry(groupId, new TagBean(tagId, "", 0, groupId), 3));
    }

    private void removeTagFromDb(String tagId, int groupId, Integer integer) throws Exception {
        dbManager.removeTagBean(tagId, groupId);
    }

    private static void logTagRemovedError(UpdateMessageTagRemoved removed, Throwable error) throws Exception {
        String errorText = Logger2.getStackTraceText(error);
        SdkApi.getInstance().sendMessage(TAG + "：" + "处理 UpdateMessageTagRemoved 时操作 db 异常，update: " + new Gson().toJson(removed) + ", error: " + errorText);
        Logger2.error(TAG, "处理 UpdateMessageTagRemoved 时操作 db 异常，update: " + new Gson().toJson(removed) + ", error: " + errorText);
        error.printStackTrace();
    }

    /**
     * Exposes the live subject itself, so callers subscribe to tag changes and removals as they
     * arrive.
     */
    public io.reactivex.subjects.PublishSubject<TagEntry> getUpdates() {
        return updateSubject;
    }

    /**
     * The match is by tag id. A matching entry is replaced at the same position, so the order is
     * kept; anything else is appended. A group with no cache entry is left alone, so the next
     * read loads the full list.
     */
    private void upsertTagInCache(int groupId, TagBean bean) {
        List<TagBean> stateful = tagCache.get(groupId);
        if (stateful == null) {
            return;
        }
        // Stays at -1 when no cached tag has the same id, which selects the append branch.
        int idx = -1;
        int statefulSize = stateful.size();
        for (int i = 0; i < statefulSize; i++) {
            if (bean.getTagId().equals(stateful.get(i).getTagId())) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            Logger2.info(TAG, "处理缓存中tag,已经存在。更新。");
            stateful.set(idx, bean);
            // The list is changed in place and then put back under the same group id.
            tagCache.put(groupId, stateful);
        } else {
            Logger2.info(TAG, "处理缓存中tag,不存在。新增。");
            stateful.add(bean);
            tagCache.put(groupId, stateful);
        }
    }

    private void removeTagFromCache(int groupId, String rid) {
        List<TagBean> stateful = tagCache.get(groupId);
        if (stateful == null) {
            return;
        }
        int idx = -1;
        int statefulSize = stateful.size();
        for (int i = 0; i < statefulSize; i++) {
            if (rid.equals(stateful.get(i).getTagId())) {
                idx = i;
                Logger2.info(TAG, "处理缓存中tag,已经存在。移除位置为" + idx);
                break;
            }
        }
        if (idx != -1) {
            // Only the first entry with the matching id is removed. If the id is absent, the cache
            // is left untouched.
            stateful.remove(idx);
            tagCache.put(groupId, stateful);
        }
    }

    /**
     * Empty success callbacks like this one let the database chains subscribe with an error
     * handler while ignoring the emitted value.
     */
    private static void noop(Integer integer) throws Exception {
    }

    private static void clearErrorDB(Integer integer) throws Exception {
    }

    private static void loadSavedUpdates(Integer integer) throws Exception {
    }
}
