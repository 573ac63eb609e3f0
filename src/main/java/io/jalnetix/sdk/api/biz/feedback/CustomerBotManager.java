/*
 * Keeps customer bot records in the feedback bot database and plugs into the update pipeline as a
 * single shared instance. Saves and clears run on the database scheduler and then move to the
 * default scheduler. Failures are turned into stack-trace text, logged, and also passed to
 * SdkApi.sendMessage. Both writes are fire-and-forget, so callers get no signal when they finish.
 */
package io.jalnetix.sdk.api.biz.feedback;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.feedback.db.FeedbackBotDBManager;
import io.jalnetix.sdk.dao.feedback.model.CustomerAntBot;
import io.jalnetix.sdk.data.ApiUser;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class CustomerBotManager extends UpdateProcessor {

    private final static String TAG = CustomerBotManager.class.getSimpleName();

    private FeedbackBotDBManager dbManager = FeedbackBotDBManager.Companion.getInstance();

    private static volatile CustomerBotManager instance;

    /**
     * Double-checked locking on the volatile field creates the instance on first use; the second
     * null check inside the lock stops two racing threads from each building one.
     */
    public static CustomerBotManager getInstance() {
        if (instance == null) {
            synchronized (CustomerBotManager.class) {
                if (instance == null) {
                    instance = new CustomerBotManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void deleteLocalData() {
        super.deleteLocalData();
        // The database clear runs in doOnSuccess on the database scheduler after
        // super.deleteLocalData() has returned; the success callback does nothing, so only errors
        // produce output.
        Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(this::loadSavedUpdates)
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(CustomerBotManager::clearErrorDB, CustomerBotManager::logLoadSavedUpdatesError);
    }

    private void loadSavedUpdates(Integer integer) throws Exception {
        dbManager.clearDB();
    }

    private static void clearErrorDB(Integer aLong) throws Exception {
        //Stub do nothing
    }

    private static void logLoadSavedUpdatesError(Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：执行 deleteLocalData 时异常, error: " + error);
        Logger2.error(TAG, "执行 deleteLocalData 时异常, error: " + error);
    }

    /**
     * Users are converted to CustomerAntBot records on the calling thread, then the whole list is
     * saved in one call on the database scheduler.
     */
    public void enqueueSavedUpdates(List<ApiUser> userList) {
        List<CustomerAntBot> list = new ArrayList<>();
        for (ApiUser apiUser : userList) {
            list.add(CustomerAntBot.buildCustomerByApiUser(apiUser));
        }
        Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess(integer -> saveCustomerAntBots(list, integer))
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe(CustomerBotManager::noop, CustomerBotManager::logDeleteLocalDataError);
    }

    private void saveCustomerAntBots(List list, Integer integer) throws Exception {
        dbManager.saveCustomerAntBot(list);
    }

    private static void noop(Integer integer) throws Exception {
        //Stub do nothing
    }

    private static void logDeleteLocalDataError(Throwable e) throws Exception {
        String error = Logger2.getStackTraceText(e);
        SdkApi.getInstance().sendMessage(TAG + "：saveCustomerList 时异常, error: " + error);
        Logger2.error(TAG, "saveCustomerList 时异常, error: " + error);
    }

    /**
     * Runs the query on the database scheduler and emits on the default scheduler; if the query
     * returns null, RxJava's map turns that into an error, not an empty result.
     */
    public Maybe<CustomerAntBot> loadCustomerAntBot(int customerId) {
        return Maybe.just(1).observeOn(SchedulerProvider.getDbScheduler2())
                .map(integer -> queryCustomerAntBot(customerId, integer))
                .observeOn(SchedulerProvider.getDefaultScheduler());
    }

    private CustomerAntBot queryCustomerAntBot(int customerId, Integer integer) throws Exception {
        return dbManager.queryCustomerAntBot(customerId);
    }

    /**
     * Queries the database directly on the caller's thread, without the scheduler switch that
     * loadCustomerAntBot uses.
     */
    public CustomerAntBot getCustomerAntBot(int customerId) {
        return dbManager.queryCustomerAntBot(customerId);
    }

}
