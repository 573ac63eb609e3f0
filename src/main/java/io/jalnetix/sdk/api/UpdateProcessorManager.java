/*
 * Holds the UpdateProcessor array and fans each lifecycle call out in array order. Every processor
 * sees every difference, but a live update goes only to the first processor that claims its class.
 * The merged result streams combine the subjects of whatever processors are present when they are
 * called. Any call made before setProcessors acts on an empty array.
 */
package io.jalnetix.sdk.api;

import io.jalnetix.sdk.api.data.CombinedDifference;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.reactivex.Observable;

public final class UpdateProcessorManager {

    /**
     * volatile together with the double-checked lock means the instance is created only once, and
     * other threads see it fully built.
     */
    private static volatile UpdateProcessorManager instance = null;

    private static final String tag = UpdateProcessorManager.class.getSimpleName();

    private UpdateProcessor[] processors = new UpdateProcessor[0];


    public static UpdateProcessorManager getInstance() {
        if (instance == null) {
            synchronized (UpdateProcessorManager.class) {
                if (instance == null) {
                    instance = new UpdateProcessorManager();
                }
            }
        }
        return instance;
    }

    /**
     * The array is stored as given; later fan-outs walk it directly.
     */
    public void setProcessors(UpdateProcessor[] processors){
        this.processors = processors;
    }

    public int getProcessorCount(){
        return this.processors.length;
    }

    public void initializeAll() {
        // 初始化 DB 的订阅者
        for (UpdateProcessor processor : processors) {
            processor.initialize();
        }
    }

    protected void dispatchDifference(CombinedDifference difference){
        for(UpdateProcessor processor : processors){
            // Each processor filters the difference through its own handler, so several modules
            // can take parts of the same difference.
            processor.processDifference(difference);
        }
    }

    public void subscribeDiffTriggers(){
        for(UpdateProcessor processor : processors){
            processor.subscribeDiffTrigger();
        }
    }

    protected Observable<ProcessUpdateResult> mergedDiffResults(){
        // The processors are read at call time; processors set afterwards are not part of the
        // returned stream. With zero processors, mergeArray yields an empty Observable.
        io.reactivex.subjects.Subject<ProcessUpdateResult>[] obserables = new io.reactivex.subjects.Subject[processors.length];
        for(int i=0;i<processors.length;i++){
            obserables[i] = processors[i].getDiffResultSubject();
        }
        return  io.reactivex.subjects.Subject.mergeArray(obserables);
    }

    /**
     * Routes to the first processor in array order whose handler claims the class. With processors
     * [A, B] both claiming the update, only A gets it and true is returned; if none claims it,
     * false is returned and nothing is queued.
     */
    protected boolean  dispatchUpdate(UpdateAndSeqAndState update){
        boolean result = false;
        MtprotoUpdate upd = update.getUpdate();
        for(UpdateProcessor processor : processors){
            if(processor.canHandleClass(upd.getClass())){
                processor.enqueueUpdate(update);
                result = true;
                break;
            }
        }
        return result;
    }

    public void subscribeUpdateTriggers(){

        for(UpdateProcessor processor : processors){
            processor.subscribeUpdateTrigger();
        }
    }

    protected Observable<ProcessUpdateResult> mergedUpdateResults(){
        io.reactivex.subjects.Subject<ProcessUpdateResult>[] obserables = new io.reactivex.subjects.Subject[processors.length];
        for(int i=0;i<processors.length;i++){
            obserables[i] = processors[i].getUpdateResultSubject();
        }
        return  io.reactivex.subjects.Subject.mergeArray(obserables);
    }

    public void resetAll() {
        for (UpdateProcessor processor : processors) {
            processor.reset();
        }
    }

    /**
     * 删除各模块的本地数据
     */
    public void deleteLocalDataAll() {
        for (UpdateProcessor processor : processors) {
            processor.deleteLocalData();
        }
    }
}
