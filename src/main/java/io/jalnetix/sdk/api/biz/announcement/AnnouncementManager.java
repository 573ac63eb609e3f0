/*
 * Serves community announcements by combining AnnouncementRemote calls with the local
 * AnnouncementDBManager store. Each path that writes does its DB work after an observeOn to the db
 * scheduler, then moves to the default scheduler for results. Pushed announcement updates reach
 * handleUpdate, because the object is its own UpdateHandler. They change the store the same way
 * and then emit an AnnouncementChange on a PublishSubject. getAnnouncement reads local data first
 * and falls back to a remote fetch that is then cached.
 */
package io.jalnetix.sdk.api.biz.announcement;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.announcement.db.AnnouncementDBManager;
import io.jalnetix.sdk.dao.announcement.model.Announcement;
import io.jalnetix.sdk.dao.announcement.model.AnnouncementType;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementArrived;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementDeleted;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementReaded;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Maybe;

import java.util.List;

public class AnnouncementManager extends UpdateProcessor implements UpdateHandler {
    private static final String TAG = AnnouncementManager.class.getSimpleName();

    private static volatile AnnouncementManager instance;
    private AnnouncementRemote remote;
    private AnnouncementDBManager dbManager;

    /**
     * Emits ADD, DELETE and READ changes from pushed updates only; the request methods do not
     * publish. As a PublishSubject, it gives late subscribers no earlier events.
     */
    private PublishSubject<AnnouncementChange> subject;

    public static AnnouncementManager getInstance() {
        if (instance == null) {
            synchronized (AnnouncementManager.class) {
                if (instance == null) {
                    instance = new AnnouncementManager();
                }
            }
        }
        return instance;
    }

    private AnnouncementManager() {
        // Registers this object with its UpdateProcessor base as the handler.
        this.setHandler(this);
        subject = PublishSubject.create();
        remote = new AnnouncementRemote(SdkApi.getInstance().getSdkCore());
        dbManager = AnnouncementDBManager.Companion.getInstance();
    }

    // 公告已读
    public void readAnnouncement(String commId, long rid) {
        // Unlike the other request methods, this one subscribes itself and returns nothing.
        // Callers cannot see a failure, which is only logged by logDeleteLocalDataError.
        remote.readAnnouncement(commId, rid)
            .observeOn(SchedulerProvider.getDbScheduler2())
            .doOnSuccess((Consumer<Integer>) seq -> {onAnnouncementRead(commId, seq);})
            .observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribe(AnnouncementManager::clearErrorDB, AnnouncementManager::logDeleteLocalDataError);
    }

    private void onAnnouncementRead(String commId, Integer seq) throws Exception {
        Logger2.info(TAG, "公告已读成功");
        dbManager.updateAnnouncementReaded(commId, true);
    }

    private static void clearErrorDB(Integer integer) throws Exception { }

    private static void logDeleteLocalDataError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "readAnnouncement 出现错误：" + throwable.toString());
    }

    // 增加或更新公告
    public Maybe<Announcement> setAnnouncement(String commId, String content) {
        // Returns a cold Maybe: no request is sent until the caller subscribes. The local row is
        // written on the db scheduler before the caller gets the Announcement.
        return remote.upsertAnnouncement(commId, content)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(this::saveUpdatedAnnouncement)
                .observeOn(SchedulerProvider.getDefaultScheduler());
    }

    private void saveUpdatedAnnouncement(Announcement anno) throws Exception {
        dbManager.updateAnnouncement(anno, true);
    }

    // 删除公告
    public Maybe<Integer> deleteAnnouncement(String commId, long rid) {
        // The local row is removed by community id only; the rid goes to the server.
        return remote.deleteAnnouncement(commId, rid)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) seq -> {onAnnouncementDeleted(commId, seq);})
                .observeOn(SchedulerProvider.getDefaultScheduler());
    }

    private void onAnnouncementDeleted(String commId, Integer seq) throws Exception {
        dbManager.deleteAnnouncement(commId);
    }

    // 获取本群最新的一条——优先从本地获取之
    public Maybe<Announcement> getAnnouncement(String commId) {
        // Example: if the local query yields Announcement.NULL, the filter empties the Maybe, so
        // the deferred remote fetch runs and caches its result. A real local row is returned
        // without any request. Maybe.defer keeps the remote call from being built until the local
        // path comes up empty.
        return loadAnnouncement(commId)
                .filter(AnnouncementManager::isValidAnnouncement)
                .switchIfEmpty(Maybe.defer(()->fetchAnnouncement(commId)));
    }

    private static boolean isValidAnnouncement(Announcement anno) throws Exception {
        // This is a reference comparison against the sentinel, not equals.
        return (anno != Announcement.NULL);
    }

    private io.reactivex.MaybeSource fetchAnnouncement(String commId) throws Exception {
        return remote.getAnnouncement(commId)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(this::cacheAnnouncement)
                .observeOn(SchedulerProvider.getDefaultScheduler());
    }

    private void cacheAnnouncement(Announcement anno) throws Exception { dbManager.saveAnnouncement(anno, true); }

    private Maybe<Announcement> loadAnnouncement(String commId) {
        // The value 1 only carries the chain onto the db scheduler; the query ignores it.
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(seq->{return queryLocalAnnouncement(commId, seq);})
                .observeOn(SchedulerProvider.getDefaultScheduler());
    }

    private Announcement queryLocalAnnouncement(String commId, Integer seq) throws Exception {
        return dbManager.queryAnnouncement(commId);
    }

    public Maybe<List<Announcement>> listAnnouncements(String commId, Long startRid) {
        // Page size is fixed at 20, and the list is not written to the local store.
        return remote.listAnnouncements(commId, startRid, 20)
                .filter(AnnouncementManager::enqueueSavedUpdates);
    }

    private static boolean enqueueSavedUpdates(List anno) throws Exception {
        // Passes every non-null list, including an empty one.
        return (null != anno);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void deleteLocalData() {
        super.deleteLocalData();
        // Returns before the announcement DB is cleared, since noop clears it later on the db
        // scheduler.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(this::noop)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe();
    }

    private void noop(Integer ignored) throws Exception {
        dbManager.clearDB();
    }


    // update 数据在block中的处理
    @Override
    public boolean canHandleClass(Class aClass) {
        // Matches exact classes, so subclasses of these update types are not accepted.
        return (aClass == UpdateAnnouncementArrived.class) ||
                (aClass == UpdateAnnouncementDeleted.class) ||
                (aClass == UpdateAnnouncementReaded.class);
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
         // Each header key goes with one of the three update classes and is cast to it. Any other
         // key returns false, so the update is reported as unhandled.
         switch (update.getHeaderKey()) {
             case 31310:
                 handleArrivedUpdate((UpdateAnnouncementArrived)update);
                 return true;
             case 31320:
                 handleDeleteUpdate((UpdateAnnouncementDeleted)update);
                 return true;
             case 31330:
                 handleReadUpdate((UpdateAnnouncementReaded)update);
                 return true;
                 default:
                     return false;
         }
    }

    // 公告已读
    private void handleReadUpdate(final UpdateAnnouncementReaded update) {
        // The DB is changed first and the event is published afterwards on the default scheduler,
        // so a listener reading the store sees the change.
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) seq->{markAnnouncementRead(update, seq);})
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<Integer>) seq->{publishReadEvent(update, seq);})
                .subscribe();
    }

    private void markAnnouncementRead(UpdateAnnouncementReaded update, Integer seq) throws Exception {
        dbManager.updateAnnouncementReaded(update.getCommId(), true);
    }

    private void publishReadEvent(UpdateAnnouncementReaded update, Integer seq) throws Exception {
        // Only the community id comes from the update; rid, content, date and the last field are
        // zero or empty.
        Announcement anno = new Announcement(0L, update.getCommId(), "", 0L, 0);
        AnnouncementChange data = new AnnouncementChange(AnnouncementType.READ, anno);

        Logger2.info(TAG, " 发送 Announcement已读的subject data = " + data.toString());
        subject.onNext(data);
    }

    // 公告删除
    private void handleDeleteUpdate(final UpdateAnnouncementDeleted update) {
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) seq -> {removeDeletedAnnouncement(update, seq);})
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<Integer>) seq -> {publishDeleteEvent(update, seq);})
                .subscribe();
    }

    private void removeDeletedAnnouncement(UpdateAnnouncementDeleted update, Integer seq) throws Exception {
        // Deletes by community id; the update's rid goes only into the published event.
        dbManager.deleteAnnouncement(update.getCommid());
    }

    private void publishDeleteEvent(UpdateAnnouncementDeleted update, Integer seq) throws Exception {
        Announcement anno = new Announcement(update.getRid(), update.getCommid(),
                "", 0L, 0) ;
        AnnouncementChange data = new AnnouncementChange(AnnouncementType.DELETE, anno);
        Logger2.info(TAG, " 发送 Announcement删除的subject data = " + data.toString());
        subject.onNext(data);
    }

    // 公告新增或更新
    private void handleArrivedUpdate(final UpdateAnnouncementArrived update) {
        // fromApi runs on the calling thread, before the switch to the db scheduler.
        Maybe.just(Announcement.fromApi(update.getAnno()))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(this::saveArrivedAnnouncement)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<Announcement>) anno -> {publishArrivedEvent(update, anno);})
                .subscribe();
    }

    private void saveArrivedAnnouncement(Announcement anno) throws Exception {
        // Stored with the flag false, unlike cacheAnnouncement, which passes true.
        dbManager.saveAnnouncement(anno, false);
    }

    private void publishArrivedEvent(UpdateAnnouncementArrived update, Announcement ignored1) throws Exception {
        // The event carries a fresh conversion of the update's announcement, not the object saved
        // above.
        AnnouncementChange data = new AnnouncementChange(AnnouncementType.ADD, Announcement.fromApi(update.getAnno()));
        Logger2.info(TAG, " 发送 Announcement新增的subject data = " + data.toString());
        subject.onNext(data);

    }

    public PublishSubject<AnnouncementChange> getSubject() { return this.subject; }
}
