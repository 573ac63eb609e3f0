// Part of the stand-in for the app's server (see StubServer): a community's file list, as FileService and
// FileDownloadManager send it. ListPermanentFiles gives the community's files newest first (those modified at or
// before modifyTime when it is set), to its members and followers; RenameFileOrDir and DeleteFiles are for the
// file's owner and the community's owner and admins; ShareFile sends a file the user can see to each chosen peer as a
// document message, through the same delivery as SendMessage.
package stubserver;

import io.jalnetix.sdk.data.ApiDocumentMessage;
import io.jalnetix.sdk.data.ApiFileInfo;
import io.jalnetix.sdk.data.ApiFileLocation;
import io.jalnetix.sdk.data.ApiFileType;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.rpc.RequestDeleteFiles;
import io.jalnetix.sdk.data.rpc.RequestListPermanentFiles;
import io.jalnetix.sdk.data.rpc.RequestRenameFileOrDir;
import io.jalnetix.sdk.data.rpc.RequestShareFile;
import io.jalnetix.sdk.data.rpc.ResponseListPermanentFiles;
import io.jalnetix.sdk.data.rpc.ResponseVoid;

import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class CommunityFileRpcs {

    private final Store store;
    private final Communities communities;
    private final MessagingRpcs messaging;
    private final SecureRandom random = new SecureRandom();

    CommunityFileRpcs(Store store, Communities communities, MessagingRpcs messaging) {
        this.store = store;
        this.communities = communities;
        this.messaging = messaging;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestListPermanentFiles.HEADER, RequestListPermanentFiles::fromBytes, this::list);
        registry.register(RequestRenameFileOrDir.HEADER, RequestRenameFileOrDir::fromBytes, this::rename);
        registry.register(RequestDeleteFiles.HEADER, RequestDeleteFiles::fromBytes, this::delete);
        registry.register(RequestShareFile.HEADER, RequestShareFile::fromBytes, this::share);
    }

    private ResponseListPermanentFiles list(Store.AuthKeyRecord key, RequestListPermanentFiles request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = visible(user, request.getCommId());
            List<Store.CommunityFile> matching = new ArrayList<>();
            for (Store.CommunityFile file : community.files) {
                if ((request.getModifyTime() == null || file.modifiedAt <= request.getModifyTime())
                        && (request.getQuery() == null || file.name.contains(request.getQuery()))) {
                    matching.add(file);
                }
            }
            matching.sort((a, b) -> Long.compare(b.modifiedAt, a.modifiedAt));
            List<ApiFileInfo> files = new ArrayList<>();
            for (Store.CommunityFile file : matching.subList(0, Math.min(matching.size(), request.getPageSize()))) {
                // The server keeps no content: the file id stands for the content's fingerprint.
                files.add(new ApiFileInfo(new ApiFileLocation(file.fileId, file.accessHash),
                        ApiFileType.UNSUPPORTED_VALUE, file.name, file.size, file.modifiedAt, file.owner,
                        new ArrayList<>(), String.valueOf(file.fileId), true, null, new ArrayList<>()));
            }
            return new ResponseListPermanentFiles(files, matching.size());
        }
    }

    private ResponseVoid rename(Store.AuthKeyRecord key, RequestRenameFileOrDir request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String name = request.getNewFileName();
        if (name == null || name.trim().isEmpty()) {
            throw new RpcFailure(400, "NAME_INVALID", "The new name is empty");
        }
        synchronized (store) {
            Store.Community community = visible(user, request.getCommId());
            Store.CommunityFile file = changeable(user, community, request.getFile());
            System.out.println("[stub-server] " + user.userName + " renamed " + file.name + " to " + name);
            file.name = name;
            return new ResponseVoid();
        }
    }

    private ResponseVoid delete(Store.AuthKeyRecord key, RequestDeleteFiles request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = visible(user, request.getCommId());
            Store.CommunityFile file = changeable(user, community, request.getFile());
            community.files.remove(file);
            System.out.println("[stub-server] " + user.userName + " deleted " + file.name);
            return new ResponseVoid();
        }
    }

    private ResponseVoid share(Store.AuthKeyRecord key, RequestShareFile request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiFileLocation location = request.getFileLocation();
        if (location == null) {
            throw RpcFailure.invalid("No file");
        }
        synchronized (store) {
            Store.CommunityFile file = null;
            for (Store.Community community : visibleCommunities(user)) {
                for (Store.CommunityFile candidate : community.files) {
                    if (same(candidate, location)) {
                        file = candidate;
                    }
                }
            }
            if (file == null) {
                throw RpcFailure.invalid("Unknown file " + location.getFileId());
            }
            String mimeType = URLConnection.guessContentTypeFromName(file.name);
            ApiDocumentMessage message = new ApiDocumentMessage(file.fileId, file.accessHash, file.size, file.name,
                    mimeType == null ? "application/octet-stream" : mimeType, null, null);
            for (ApiOutPeer peer : request.getPeers()) {
                messaging.deliver(user, peer, random.nextLong(), message);
            }
            return new ResponseVoid();
        }
    }

    /**
     * The community, if the user is among its members or followers; REQUEST_INVALID or FORBIDDEN otherwise.
     */
    private Store.Community visible(Store.User user, String commId) throws RpcFailure {
        Store.Community community = communities.find(commId);
        if (community == null) {
            throw RpcFailure.invalid("Unknown community " + commId);
        }
        if (!communities.concerned(community).contains(user.id)) {
            throw new RpcFailure(403, "FORBIDDEN", "Not in the community");
        }
        return community;
    }

    private List<Store.Community> visibleCommunities(Store.User user) {
        List<Store.Community> res = new ArrayList<>();
        res.add(store.organization);
        res.addAll(store.organization.departments);
        res.addAll(communities.teamsFor(user.id));
        res.removeIf(community -> !communities.concerned(community).contains(user.id));
        return res;
    }

    private Store.CommunityFile changeable(Store.User user, Store.Community community, ApiFileLocation location)
            throws RpcFailure {
        for (Store.CommunityFile file : community.files) {
            if (same(file, location)) {
                if (file.owner != user.id && !communities.isManager(community, user.id)) {
                    throw new RpcFailure(403, "FORBIDDEN", "Only the file's owner or a manager changes it");
                }
                return file;
            }
        }
        throw RpcFailure.invalid("Unknown file " + location.getFileId());
    }

    private static boolean same(Store.CommunityFile file, ApiFileLocation location) {
        return file.fileId == location.getFileId() && file.accessHash == location.getAccessHash();
    }
}
