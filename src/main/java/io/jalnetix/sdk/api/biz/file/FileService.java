/*
 * Lazily created singleton that turns file calls into RPC requests and sends each one through the
 * SDK core that SdkApi holds. Listing returns the server response unchanged. Rename, delete and
 * share map their empty reply to true, so a caller sees true only when the server replies. Rename
 * and delete also log any error, and the error still reaches the subscriber. Each FileLocation
 * argument is converted with toApi before sending, so it must not be null.
 */
package io.jalnetix.sdk.api.biz.file;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.rpc.RequestDeleteFiles;
import io.jalnetix.sdk.data.rpc.RequestListPermanentFiles;
import io.jalnetix.sdk.data.rpc.RequestRenameFileOrDir;
import io.jalnetix.sdk.data.rpc.RequestShareFile;
import io.jalnetix.sdk.data.rpc.ResponseListPermanentFiles;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.reactivex.Maybe;

import java.util.List;

public class FileService {

    private static final String TAG = FileService.class.getSimpleName();

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static FileService getInstance() {
        if (mInstance == null) {
            synchronized (FileService.class) {
                if (mInstance == null) {
                    mInstance = new FileService();
                }
            }
        }
        return mInstance;
    }

    /**
     * volatile makes a fully built instance visible to threads that take the unlocked path in
     * getInstance.
     */
    private volatile static FileService mInstance;

    public Maybe<ResponseListPermanentFiles> listPermanentFiles(String path, String screenId, Long pageSize) {
        // Passes the path, screen id and page size; the second argument is always null and the
        // last is fixed at 20.
        RequestListPermanentFiles request = new RequestListPermanentFiles(path, null, screenId, pageSize, 20);
        return SdkApi.getInstance().getSdkCore().listPermanentFiles(request);
    }

    public Maybe<Boolean> renameFile(String fileId, FileLocation fileLocation, String newName) {
        RequestRenameFileOrDir request = new RequestRenameFileOrDir(fileId, fileLocation.toApi(), null, newName);
        // doOnError only logs, so the error still propagates to the subscriber after the log line.
        return SdkApi.getInstance().getSdkCore().renameFileOrDir(request).map(FileService::toTrue).doOnError(FileService::logRenameError);
    }

    private static Boolean toTrue(ResponseVoid responseVoid) throws Exception {
        return true;
    }

    private static void logRenameError(Throwable throwable) throws Exception {
        Logger2.error(TAG, throwable.toString());
    }

    public Maybe<Boolean> deleteFiles(String fileIds, FileLocation fileLocation) {
        // fileIds is one String sent as given; any splitting of several ids is left to the request
        // or the server.
        RequestDeleteFiles request = new RequestDeleteFiles(fileIds, fileLocation.toApi(), null);
        return SdkApi.getInstance().getSdkCore().deleteFiles(request).map(FileService::toTrueAfterDelete).doOnError(FileService::logDeleteError);
    }

    private static Boolean toTrueAfterDelete(ResponseVoid responseVoid) throws Exception {
        return true;
    }

    private static void logDeleteError(Throwable throwable) throws Exception {
        Logger2.error(TAG, throwable.toString());
    }

    public Maybe<Boolean> shareFile(List<ApiOutPeer> outPeers, FileLocation fileLocation, String fileId) {
        // outPeers must be non-null, because its size is read for this log line before the request
        // is built.
        Logger2.info(TAG, "调用服务 RequestShareFile ，分享文件。分享的对象数量 = " + outPeers.size());
        RequestShareFile request = new RequestShareFile(outPeers, fileLocation.toApi(), null, fileId);
        // Unlike rename and delete, share errors are not logged here and only propagate.
        return SdkApi.getInstance().getSdkCore().shareFile(request).map(FileService::toTrueAfterShare);
    }

    private static Boolean toTrueAfterShare(ResponseVoid responseVoid) throws Exception {
        return true;
    }
}
