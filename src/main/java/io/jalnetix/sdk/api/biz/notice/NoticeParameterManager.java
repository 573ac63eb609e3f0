/*
 * Keeps notice, remind and chat parameters in step across three places: an in-memory ProfileCache,
 * the local database behind ParameterDBManager, and the server behind ParameterApi. Most reads try
 * the cache first, then the database on the DB scheduler, then the server, and fill the cache and
 * database on the way back. Writes go the other way: cache, then database row, then the server
 * edit, and they emit the server's Integer result. The shared-preference flag
 * "profile_load_from_server" is set once a load completes and lets later reads answer from the
 * cache alone. Pushed parameter updates arrive through handleUpdate and are applied to the cache
 * and database in the same way.
 */
package io.jalnetix.sdk.api.biz.notice;

import android.util.SparseArray;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.profile.MessageNoticeWrap;
import io.jalnetix.sdk.api.data.profile.MessageRemindWrap;
import io.jalnetix.sdk.api.data.profile.PlatformType;
import io.jalnetix.sdk.api.data.update.DialogParameterObjChangeUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.parameter.db.ParameterDBManager;
import io.jalnetix.sdk.dao.parameter.model.NoticyType;
import io.jalnetix.sdk.dao.parameter.model.Parameter;
import io.jalnetix.sdk.data.ApiParameter;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.updates.UpdateCommunityParamenterChange;
import io.jalnetix.sdk.data.updates.UpdateParameterChanged;
import io.jalnetix.sdk.data.updates.UpdateParameterObjChanged;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own update handler: the constructor registers this object with UpdateProcessor, so
 * parameter pushes reach handleUpdate below.
 */
public class NoticeParameterManager extends UpdateProcessor implements UpdateHandler {

    private static final String TAG = NoticeParameterManager.class.getSimpleName();

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * partly constructed instance.
     */
    private static volatile NoticeParameterManager instance;

    /**
     * The null check runs twice: the outer one avoids locking on every call, and the inner one
     * stops two threads that both passed the outer check from each creating an instance.
     */
    public static NoticeParameterManager getInstance() {
        if (instance == null) {
            synchronized (NoticeParameterManager.class) {
                if (instance == null) {
                    instance = new NoticeParameterManager();
                }
            }
        }
        return instance;
    }


    private ParameterApi rpcClient;
    private ProfileCache cache;
    private ParameterDBManager dbManager;
    private static final String vibrateKey = PlatformType.ANDROID.name() + ":io.jalnetix.noticy"
            + ".noticeway.vibrate";

    /**
     * Order matters here: the handler is registered first, and the RPC client, cache and database
     * manager are all set before cache.onStart runs.
     */
    public NoticeParameterManager() {
        setHandler(this);
        this.rpcClient = new ParameterApi(SdkApi.getInstance().getSdkCore());
        this.cache = new ProfileCache();
        this.dbManager = ParameterDBManager.Companion.getInstance();
        cache.onStart();
    }

    /**
     * Synchronous. When the cache is empty, it runs both database queries on the calling thread.
     * It returns the wrap for commId if one exists, otherwise the entry under the empty key, which
     * getDefaultNoticeWrap and getNoticyType also use. It returns null if neither exists.
     */
    public MessageNoticeWrap getNoticeWrap(final String commId) {
        // Reloads only when the map is completely empty; a map that holds just some communities is
        // used as it is.
        if (cache.getNoticeWrapMap().size() <= 0) {
            List<Parameter> parametersFromDB = dbManager.queryGloableParameters();
            cache.refreshParameters(parametersFromDB, true);
            List<Parameter> commParametersFromDB = dbManager.queryAllCommunityParameters();
            cache.refreshNoticeParameters(commParametersFromDB, true);
        }

        if (cache.getNoticeWrapMap().get(commId) != null) {
            return cache.getNoticeWrapMap().get(commId);
        } else {
            return cache.getNoticeWrapMap().get("");
        }
    }

    /**
     * Loads global parameters and then community parameters, and emits the cache's notice map. The
     * Maybe can complete without a value if saveGlobalParameters finds no community parameters
     * anywhere.
     */
    public Maybe<Map<String, MessageNoticeWrap>> loadAllParameters() {
        Logger2.debug(TAG, "getAllParameter..");
        final boolean fromServer = SharedPrefsHelper.getPref("profile_load_from_server", false);
        // The short cut needs both a completed earlier load and a non-empty cache; after
        // deleteLocalData clears the flag, the cache is ignored.
        if (fromServer && cache.getNoticeWrapMap().size() > 0) {
            return Maybe.just(cache.getNoticeWrapMap());
        }
        // Trace on first run: fromServer is false, so the filter below drops even a non-empty
        // database list and switchIfEmpty asks the server. Once the flag is true, a non-empty
        // database list is used and the server is skipped.
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(s -> {
                    return dbManager.queryGloableParameters();
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .filter((io.reactivex.functions.Predicate<List<Parameter>>) list -> fromServer && list != null && list.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> rpcClient.getParameters()))
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> {
                    // Runs for database and server results alike, so the flag is also set after a
                    // load that came only from the database. The list is then written back through
                    // saveGlobalParameters.
                    cache.refreshParameters(avatars, true);
                    SharedPrefsHelper.putPref("profile_load_from_server", true);
                })
                .flatMap((Function<List<Parameter>, MaybeSource<List<Parameter>>>) parameters -> saveGlobalParameters(parameters))
                .map(parameters -> cache.getNoticeWrapMap());
    }


    /**
     * Stores the enum's name as the value; getNoticyType turns it back with NoticyType.valueOf.
     */
    public Maybe<Integer> saveNoticeType(NoticyType type) {
        return saveParameter("COMMON:io.jalnetix.common.noticy.noticetype", type.name());
    }


    /**
     * Writes one global parameter with an empty community id and no peer. It reads the stored
     * globals, appends the new entry, refreshes the cache, updates the database row, and then
     * sends the edit to the server. If the server call fails, the cache and database have already
     * taken the new value, and the Maybe errors.
     */
    public Maybe<Integer> saveParameter(String key, String value) {

        final Parameter parameter = new Parameter(key, value, "", null);

        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(s -> {
                    return dbManager.queryGloableParameters();
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> {
                    // The new parameter goes after any stored entry with the same key, so the
                    // refreshed list can hold both the old and the new value.
                    avatars.add(parameter);
                    cache.refreshParameters(avatars, true);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> dbManager.updateParameter(parameter))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap((Function<List<Parameter>, MaybeSource<? extends Integer>>) parameters -> rpcClient.editGlobalParameter(key, value));

    }


    /**
     * Community parameters are read before the given globals are saved, and the globals are saved
     * only when the list is non-empty. It emits the community list, not the globals it was given.
     * Stored community parameters are used when present; otherwise fetchCommunityParameters
     * fetches them. In both cases they refresh the notice cache.
     */
    private Maybe<List<Parameter>> saveGlobalParameters(List<Parameter> parameters) {
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(s -> {
                    List<Parameter> list = dbManager.queryAllCommunityParameters();
                    if (!UserPeerUtils.isListEmpty(parameters)) {
                        dbManager.saveGlobalParameter(parameters);
                    }
                    return list;
                })
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .filter((io.reactivex.functions.Predicate<List<Parameter>>) list -> list != null && list.size() > 0)
                .switchIfEmpty(Maybe.defer(() -> fetchCommunityParameters()))
                .filter((io.reactivex.functions.Predicate<List<Parameter>>) list -> list != null)
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> cache.refreshNoticeParameters(avatars, true));
    }

    /**
     * The cache short cut checks the size of the notice map, but what it returns is the wrap list.
     * Server results are saved to the database before the cache refresh.
     */
    public Maybe<List<MessageNoticeWrap>> getCommunityNoticeWraps() {
        boolean entry = SharedPrefsHelper.getPref("profile_load_from_server", false);
        int count = cache.getNoticeWrapMap().size();
        Logger2.debug(TAG, "得到缓存中的 getAllCommNoticeParameter 的数量为 ：" + count);
        if (entry && count != 0) {
            return Maybe.just(cache.getNoticeWrapList());
        }
        return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> dbManager.queryAllCommunityParameters())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .filter((io.reactivex.functions.Predicate<List<Parameter>>) list -> !UserPeerUtils.isListEmpty(list))
                .switchIfEmpty(Maybe.defer(() -> rpcClient.getCommunityParameters(null)
                        .observeOn(SchedulerProvider.getDbScheduler2())
                        .doOnSuccess((Consumer<List<Parameter>>) list -> dbManager.saveAllCommunityParameters(list))
                        .observeOn(SchedulerProvider.getDefaultScheduler())))
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> cache.refreshNoticeParameters(avatars, true))
                .map(list -> cache.getNoticeWrapList());
    }

    /**
     * Always asks the server, whatever is in the cache. An empty answer yields a new empty
     * SparseArray and leaves the remind cache untouched. Otherwise the remind cache is refreshed
     * and its map is returned.
     */
    public Maybe<SparseArray<MessageRemindWrap>> getRemindWraps() {
        return fetchAllParameters()
                .map(parameters -> {
                    if (parameters.size() == 0) {
                        return new SparseArray<MessageRemindWrap>();
                    }
                    cache.refreshRemindParameters(parameters, true);
                    return cache.getRemindWrapMap();
                });
    }

    /**
     * Cache, then stored globals, then server, which also saves its result. The filter
     * dereferences the database list, so that query must not return null. If refreshing still
     * leaves no entry under the empty key, a built default wrap is emitted instead.
     */
    public Maybe<MessageNoticeWrap> getDefaultNoticeWrap() {
        final MessageNoticeWrap noticeWrap = cache.getNoticeWrapMap().get("");
        if (noticeWrap != null) {
            return Maybe.just(noticeWrap);
        }
        return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> dbManager.queryGloableParameters())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .filter((io.reactivex.functions.Predicate<List<Parameter>>) list -> list.size() != 0)
                .switchIfEmpty(Maybe.defer(() -> rpcClient.getParameters()
                        .observeOn(SchedulerProvider.getDbScheduler2())
                        .doOnSuccess((Consumer<List<Parameter>>) list -> dbManager.saveGlobalParameter(list))
                        .observeOn(SchedulerProvider.getDefaultScheduler())))
                .map(parameters -> {
                    // Sets the loaded flag even when the values came only from the database.
                    SharedPrefsHelper.putPref("profile_load_from_server", true);
                    cache.refreshParameters(parameters, true);

                    if (cache.getNoticeWrapMap().get("") == null) {
                        return MessageNoticeWrap.buildDefaultGlobalNoticeWrap();
                    } else {
                        return cache.getNoticeWrapMap().get("");
                    }
                });
    }

    /**
     * Synchronous, and it queries the database on the calling thread when the cache misses. It
     * falls back to At_ME in three cases: no stored globals, no matching notice-type entry with an
     * empty community id, or a stored name that valueOf rejects. For example, the value "xyz"
     * throws IllegalArgumentException and returns At_ME.
     */
    public NoticyType getNoticyType() {
        final String key = "";
        final MessageNoticeWrap noticeWrap = cache.getNoticeWrapMap().get(key);
        if (noticeWrap != null) {
            return noticeWrap.getNoticyType();
        } else {
            List<Parameter> parameters = dbManager.queryGloableParameters();
            if (UserPeerUtils.isListEmpty(parameters)) {
                return NoticyType.At_ME;
            }
            for (Parameter parameter : parameters) {
                if (parameter.getKey().equals("COMMON:io.jalnetix.common.noticy.noticetype")
                        && parameter.getCommId().equals(key)) {
                    try {
                        return NoticyType.valueOf(parameter.getValue());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return NoticyType.At_ME;
                    }
                }
            }
        }
        return NoticyType.At_ME;
    }

    /**
     * Zips two server calls, the community parameters and all peer parameters. Zip needs a value
     * from both, so if either completes empty, the whole Maybe completes empty. Each non-empty
     * list refreshes its own cache first.
     */
    private Maybe<List<Parameter>> fetchCommunityParameters() {
        Logger2.debug(TAG, "getCommunityParameterFromRpc..");

        return rpcClient.getCommunityParameters(null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .zipWith(fetchAllParameters(), (list, list2) -> {
                    List<Parameter> resultList = new ArrayList<>();
                    if (!UserPeerUtils.isListEmpty(list)) {
                        cache.refreshNoticeParameters(list, true);
                    } else {
                        // An empty or null list is swapped for the same new empty list, so the
                        // size checks below are safe.
                        list = resultList;
                    }
                    if (!UserPeerUtils.isListEmpty(list2)) {
                        cache.refreshRemindParameters(list2, true);
                    } else {
                        list2 = resultList;
                    }
                    // Merge example: 3 community and 2 peer parameters give one 5-element list,
                    // built by appending into the community list. When both are empty, the filter
                    // drops the result and nothing is saved.
                    if (list.size() == 0) {
                        return list2;
                    } else if (list2.size() == 0) {
                        return list;
                    } else {
                        list.addAll(list2);
                        return list;
                    }
                })
                .filter((io.reactivex.functions.Predicate<List<Parameter>>) parameters -> parameters.size() != 0)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Parameter>>) list -> dbManager.saveAllCommunityParameters(list))
                .observeOn(SchedulerProvider.getDefaultScheduler());
    }

    /**
     * Passes a null peer, and the result is not cached here. Callers such as getRemindWraps and
     * fetchCommunityParameters do their own caching.
     */
    public Maybe<List<Parameter>> fetchAllParameters() {
        return rpcClient.getPeerParameters((Peer) null);
    }


    /**
     * The arguments are passed on in a different order: powerType goes into the key parameter of
     * savePowerTypeParameter, and key goes into its value parameter.
     */
    public Maybe<Integer> savePowerType(String key, String powerType, Peer peer) {
        return savePowerTypeParameter(powerType, key, peer);
    }

    /**
     * The arguments are passed on in a different order too: value goes into the key parameter of
     * saveImportanceParameter, and key goes into its value parameter.
     */
    public Maybe<Integer> saveChatImportance(String key, String value, Peer peer) {
        return saveImportanceParameter(value, peer, key);
    }

    /**
     * The notice cache is refreshed right away on the calling thread, before the Maybe is
     * subscribed. The database save and the server edit run only on subscription.
     */
    public Maybe<Integer> enqueueSavedUpdates(final List<Parameter> updates) {

        cache.refreshNoticeParameters(updates, true);
        return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) integer -> dbManager.saveAllCommunityParameters(updates))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap((Function<Integer, MaybeSource<? extends Integer>>) integer -> rpcClient.editCommunityParameters(updates));
    }

    /**
     * peer must be non-null: its id is read inside the first map, so a null peer fails the Maybe
     * there. The peer's stored parameters plus the new entry go to the notice cache, not the
     * remind cache. The database row is then updated and the value is set on the server.
     */
    public Maybe<Integer> savePowerTypeParameter(String key, String value, Peer peer) {
        final Parameter parameter = new Parameter("COMMON:io.jalnetix.superat.power.type", key, value, peer);
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(s -> dbManager.queryPeerParameters("" + peer.getPeerId()))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> {
                    avatars.add(parameter);
                    cache.refreshNoticeParameters(avatars, true);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> dbManager.updateParameter(parameter))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap((Function<List<Parameter>, MaybeSource<? extends Integer>>) avatars ->
                        rpcClient.setPeerParameter("COMMON:io.jalnetix.superat.power.type", key, value, peer));

    }

    /**
     * Same path as savePowerTypeParameter, under the importance key: the peer's stored parameters
     * plus the new entry refresh the notice cache, then the database row is updated, then the
     * server is called.
     */
    public Maybe<Integer> saveImportanceParameter(final String key, final Peer peer, final String value) {
        final Parameter parameter = new Parameter("COMMON:io.jalnetix.chat.importance", key, value, peer);
        return Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(s -> dbManager.queryPeerParameters("" + peer.getPeerId()))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> {
                    avatars.add(parameter);
                    cache.refreshNoticeParameters(avatars, true);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Parameter>>) avatars -> dbManager.updateParameter(parameter))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .flatMap((Function<List<Parameter>, MaybeSource<? extends Integer>>) avatars ->
                        rpcClient.editPeerParameter("COMMON:io.jalnetix.chat.importance", key, peer));
    }

    /**
     * When the remind cache holds anything, it answers from the cache, and a peer with no entry
     * gets "receive_attention". Otherwise it reads the stored importance value, and if that value
     * is empty it asks the server and takes the first parameter's value. An empty server list
     * makes the Maybe complete without a value.
     */
    public Maybe<String> getRemindType2(Peer peer) {

        if (cache.getRemindWrapMap().size() != 0) {
            // SparseArray is keyed by the peer's int id.
            if (cache.getRemindWrapMap().get(peer.getPeerId()) == null) {
                return Maybe.just("receive_attention");
            } else {
                return Maybe.just(cache.getRemindWrapMap().get(peer.getPeerId()).getRemindType());
            }
        }

        return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> dbManager.queryParameterValueByPeerId("COMMON:io.jalnetix.chat.importance", peer.getPeerId()))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .filter((io.reactivex.functions.Predicate<String>) s -> !s.isEmpty())
                .switchIfEmpty(Maybe.defer(() -> rpcClient.getPeerParameters("COMMON:io.jalnetix.chat.importance", peer)
                        .filter((io.reactivex.functions.Predicate<List<Parameter>>) list -> list.size() != 0)
                        .map(list -> list.get(0).getValue())));
    }

    /**
     * Synchronous database read on the calling thread, with no cache lookup.
     */
    public String getPeerImportanceValue(int peerId) {
        return dbManager.queryParameterValueByPeerId("COMMON:io.jalnetix.chat.importance", peerId);
    }

    /**
     * Drafts live in shared preferences, one key per peer unique id. getDraft defaults to an empty
     * string and getDraftTime to 0.
     */
    public void saveDraft(Peer peer, String content) {
        SharedPrefsHelper.putPref("drafts_" + peer.getUnuqueId(), content);
    }

    public void saveDraftTime(Peer peer) {
        long currentTime = System.currentTimeMillis();
        SharedPrefsHelper.putPref("drafts_time_" + peer.getUnuqueId(), currentTime);
    }

    /**
     * The stored value is a comma-joined list. For example, "a,b" becomes [a, b], and an empty
     * value gives an empty list. The list from Arrays.asList is copied into an ArrayList so that
     * callers get a growable list.
     */
    public Maybe<List<String>> getRecentFaces() {
        return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> dbManager.queryParameterValueByKey("COMMON:io.jalnetix.chat.recentface", ""))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .map(value -> {
                    List<String> result = new ArrayList<>();
                    if (value.equals("")) {
                        return result;
                    }
                    List<String> list = Arrays.asList(value.split(","));
                    result.addAll(list);
                    return result;
                });
    }

    /**
     * Joins the ids with commas and cuts off the trailing one. For example, [a, b] becomes "a,b,"
     * and then "a,b". An empty list gives an empty value. The write is fire-and-forget: the
     * database row is updated, then the server edit runs, and failures are only logged and
     * reported.
     */
    public void saveRecentFaces(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String emojiId : list) {
            sb.append(emojiId);
            sb.append(",");
        }
        String value = sb.toString();
        if (value.length() > 0) {
            value = value.substring(0, sb.length() - 1);
        }
        final String finalValue = value;
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) integer ->
                        dbManager.updateParameter(new Parameter("COMMON:io.jalnetix.chat.recentface", finalValue, "", null)))
                .observeOn(getScheduler())
                .flatMap((Function<Integer, MaybeSource<? extends Integer>>) integer ->
                        rpcClient.editGlobalParameter("COMMON:io.jalnetix.chat.recentface", finalValue))
                .subscribe((Consumer<Integer>) integer -> Logger2.info(TAG, "执行 changeRecentFace 成功"),
                        (Consumer<Throwable>) throwable -> {
                            String errorStr = Logger2.getStackTraceText(throwable);
                            SdkApi.getInstance().sendMessage(TAG + "：执行 changeRecentFace 时异常, error: " + errorStr);
                            Logger2.error(TAG, "执行 changeRecentFace 时异常, error: " + errorStr);
                        });
    }

    public String getDraft(Peer peer) {
        return SharedPrefsHelper.getPref("drafts_" + peer.getUnuqueId(), "");
    }

    public long getDraftTime(Peer peer) {
        return SharedPrefsHelper.getPref("drafts_time_" + peer.getUnuqueId(), 0L);
    }

    /**
     * Stops the cache after the base reset.
     */
    @Override
    public void reset() {
        super.reset();
        cache.onStop();
    }

    /**
     * Clearing the flag makes the next loadAllParameters or getCommunityNoticeWraps go past the
     * cache. Database rows are deleted asynchronously, and the in-memory cache is not cleared
     * here.
     */
    @Override
    public void deleteLocalData() {
        super.deleteLocalData();
        SharedPrefsHelper.removePref("profile_load_from_server");

        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) integer -> dbManager.deleteDatas())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe((Consumer<Integer>) integer -> {
                }, (Consumer<Throwable>) throwable -> {
                    String errorStr = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：执行 deleteLocalData 时异常, error: " + errorStr);
                    Logger2.error(TAG, "执行 deleteLocalData 时异常, error: " + errorStr);
                    throwable.printStackTrace();
                });

    }


    /**
     * Being a BehaviorSubject, it hands a new subscriber the latest value it holds before any
     * later changes.
     */
    public io.reactivex.subjects.BehaviorSubject<List<MessageNoticeWrap>> observeNotices() {
        return cache.getNoticeWrapSubject();
    }

    public io.reactivex.subjects.BehaviorSubject<SparseArray<MessageRemindWrap>> observeRemindWraps() {
        return cache.getRemindWrapSubject();
    }

    /**
     * Accepts exactly the three update classes that handleUpdate casts to.
     */
    @Override
    public boolean canHandleClass(Class aClass) {
        return aClass == UpdateParameterChanged.class ||
                aClass == UpdateCommunityParamenterChange.class ||
                aClass == UpdateParameterObjChanged.class;
    }

    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        // Each header key case casts to the class that canHandleClass accepts for it. Any other
        // key returns false, which marks the update as not handled.
        switch (update.getHeaderKey()) {
            case 131:
                handleParameterChanged((UpdateParameterChanged) update);
                break;
            case 36020:
                handleCommunityParameterChange((UpdateCommunityParamenterChange) update);
                break;
            case 36045:
                handleParameterObjChanged((UpdateParameterObjChanged) update);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Only the notice-type key is applied; any other key is logged and dropped, though
     * handleUpdate still returns true. The stored globals plus the pushed value refresh the cache,
     * then the row is written. Errors are logged and reported together with the update as JSON.
     */
    private void handleParameterChanged(UpdateParameterChanged update) {
        final String key = update.getKey();
        String value = update.getValue();
        if (!key.equals("COMMON:io.jalnetix.common.noticy.noticetype")) {
            Logger2.debug(TAG, "当前key = " + key + " 不是通知配置变化的key。");
            return;
        }
        final Parameter parameter = new Parameter(key, value, "", Peer.Companion.getNULL());

        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> dbManager.queryGloableParameters())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<List<Parameter>>) parameters -> {
                    parameters.add(parameter);
                    cache.refreshParameters(parameters, false);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Parameter>>) parameters -> dbManager.updateParameter(parameter))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe((Consumer<List<Parameter>>) list -> {
                }, (Consumer<Throwable>) throwable -> {
                    String errorStr = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateParameterChanged 时异常，" +
                            "update: " + new Gson().toJson(update) +
                            ", error: " + errorStr);
                    Logger2.error(TAG, "处理 UpdateParameterChanged 时异常，update: " + new Gson().toJson(update) +
                            ", error: " + errorStr);
                });
    }

    /**
     * An empty community id is rejected before anything is stored. Otherwise that community's
     * stored parameters plus the pushed one refresh the notice cache, and the row is updated.
     */
    private void handleCommunityParameterChange(UpdateCommunityParamenterChange update) {
        final String commId = update.getCommId();
        if (commId.isEmpty()) {
            Logger2.error(TAG, "processUpdateCommunityParameterChange 推送中，commId为空。");
            return;
        }
        String key = update.getKey();
        String value = update.getValue();
        final Parameter parameter = new Parameter(key, value, commId, Peer.Companion.getNULL());

        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> dbManager.queryParameters(commId))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doOnSuccess((Consumer<List<Parameter>>) parameters -> {
                    parameters.add(parameter);
                    cache.refreshNoticeParameters(parameters, false);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Parameter>>) parameters -> dbManager.updateParameter(parameter))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe((Consumer<List<Parameter>>) list -> {
                }, (Consumer<Throwable>) throwable -> {
                    String errorStr = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateCommunityParamenterChange 时异常，" +
                            "update: " + new Gson().toJson(update) +
                            ", error: " + errorStr);
                    Logger2.error(TAG, "处理 UpdateCommunityParamenterChange 时异常，update: " + new Gson().toJson(update) +
                            ", error: " + errorStr);
                });
    }


    /**
     * A pushed parameter without a peer is dropped before anything is dispatched. The inner
     * DialogParameterObjChangeUpdate is sent first, before the cache and database take the new
     * value. After that, the peer's stored parameters plus this one refresh the remind cache and
     * the row is updated.
     */
    private void handleParameterObjChanged(UpdateParameterObjChanged update) {
        final ApiParameter param = update.getParam();
        final ApiPeer peer = param.getPeer();
        if (peer == null) {
            Logger2.error(TAG, "processUpdateCommunityParameterObjChange 推送中，peer为空。");
            return;
        }
        final Parameter parameter = Parameter.fromApi(update.getParam());
        Logger2.info(TAG, "processUpdateCommunityParameterObjChange 并发送 DialogParameterObjChangeUpdate。");
        UpdateDispatcher.getInstance().sendInnerUpdate(new DialogParameterObjChangeUpdate(param));
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> dbManager.queryPeerParameters("" + peer.getId()))
                .observeOn(getScheduler())
                .doOnSuccess((Consumer<List<Parameter>>) list -> {
                    list.add(parameter);
                    cache.refreshRemindParameters(list, false);
                })
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Parameter>>) list -> dbManager.updateParameter(parameter))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe((Consumer<List<Parameter>>) list -> {
                }, (Consumer<Throwable>) throwable -> {
                    String errorStr = Logger2.getStackTraceText(throwable);
                    SdkApi.getInstance().sendMessage(TAG + "：处理 UpdateParameterObjChanged 时异常，" +
                            "update: " + new Gson().toJson(update) +
                            ", error: " + errorStr);
                    Logger2.error(TAG, "处理 UpdateParameterObjChanged 时异常，update: " + new Gson().toJson(update) +
                            ", error: " + errorStr);
                });
    }
}
