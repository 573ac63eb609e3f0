// Part of the stand-in for the app's server (see StubServer): files sent in chats, as the SDK's upload and download
// tasks move them. GetFileUploadUrl opens an upload under a fresh key, GetFileUploadPartUrl names where one part is
// posted (the multipart form HttpFileClient.uploadPart sends), CommitFileUpload joins the parts in order into a stored
// file with its own id and access hash, and GetFileUrl names where the file is read, by byte range ("bytes=start-end",
// end inclusive, as HttpFileClient.downloadRange asks). PermanentFileUploadUrl (a file shared into a chat, or sent again)
// opens an upload in the same way, or names the stored file whose content has the fingerprint it gives (the MD5 the app
// sends), which then needs no upload. The parts and files are kept in memory and served over HTTP on a port of their
// own, picked when the server starts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.jalnetix.sdk.common.mtproto.bser.BserDataInput;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.data.ApiFileLocation;
import io.jalnetix.sdk.data.rpc.RequestCommitFileUpload;
import io.jalnetix.sdk.data.rpc.RequestGetFileUploadPartUrl;
import io.jalnetix.sdk.data.rpc.RequestGetFileUploadUrl;
import io.jalnetix.sdk.data.rpc.RequestGetFileUrl;
import io.jalnetix.sdk.data.rpc.RequestPermanentFileUploadUrl;
import io.jalnetix.sdk.data.rpc.ResponseCommitFileUpload;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUploadPartUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUploadUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUrl;
import io.jalnetix.sdk.data.rpc.ResponsePermanentFileUploadUrl;

import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class FileTransferRpcs {

    /**
     * A stored file: its access hash, bytes and their MD5 in hex.
     */
    private static final class StoredFile {
        final long accessHash;
        final byte[] bytes;
        final String md5;

        StoredFile(long accessHash, byte[] bytes) {
            this.accessHash = accessHash;
            this.bytes = bytes;
            this.md5 = Store.md5Hex(bytes);
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /**
     * The posted parts of each open upload by part number, keyed by the upload key in hex.
     */
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private final Map<Long, StoredFile> files = new ConcurrentHashMap<>();
    private long nextFileId = 98001;
    private HttpServer http;

    FileTransferRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetFileUploadUrl.HEADER, RequestGetFileUploadUrl::fromBytes, this::uploadUrl);
        registry.register(RequestGetFileUploadPartUrl.HEADER, RequestGetFileUploadPartUrl::fromBytes, this::partUrl);
        registry.register(RequestCommitFileUpload.HEADER, RequestCommitFileUpload::fromBytes, this::commit);
        registry.register(RequestGetFileUrl.HEADER, RequestGetFileUrl::fromBytes, this::fileUrl);
        registry.register(RequestPermanentFileUploadUrl.HEADER, FileTransferRpcs::permanentRequest,
                this::permanentUploadUrl);
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/upload/", this::receivePart);
        http.createContext("/files/", this::sendRange);
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    /**
     * The bytes of the stored file, or null when there is no such file.
     */
    byte[] bytes(long fileId, long accessHash) {
        StoredFile file = files.get(fileId);
        return file == null || file.accessHash != accessHash ? null : file.bytes;
    }

    private ResponseGetFileUploadUrl uploadUrl(Store.AuthKeyRecord key, RequestGetFileUploadUrl request)
            throws RpcFailure {
        store.signedInUser(key);
        byte[] uploadKey = new byte[16];
        random.nextBytes(uploadKey);
        uploads.put(Hex.toHexString(uploadKey), new TreeMap<>());
        return new ResponseGetFileUploadUrl(base() + "/upload/" + Hex.toHexString(uploadKey), uploadKey);
    }

    /**
     * The request as the app writes it: without the community (field 1) when the file goes to a private chat, which
     * the request class's own parse takes as required.
     */
    private static RequestPermanentFileUploadUrl permanentRequest(byte[] body) throws IOException {
        BserReader values = new BserReader(BserParser.deserialize(new BserDataInput(body)));
        return new RequestPermanentFileUploadUrl(values.optString(1), values.getString(2), values.optLong(3),
                values.getLong(4), values.optString(5), values.readStringList(6));
    }

    private ResponsePermanentFileUploadUrl permanentUploadUrl(Store.AuthKeyRecord key,
                                                              RequestPermanentFileUploadUrl request) throws RpcFailure {
        ResponseGetFileUploadUrl upload = uploadUrl(key, null);
        for (Map.Entry<Long, StoredFile> file : files.entrySet()) {
            if (file.getValue().md5.equalsIgnoreCase(String.valueOf(request.getFingerprint()))) {
                return new ResponsePermanentFileUploadUrl(upload.getUrl(), upload.getUploadKey(), true,
                        new ApiFileLocation(file.getKey(), file.getValue().accessHash), null);
            }
        }
        return new ResponsePermanentFileUploadUrl(upload.getUrl(), upload.getUploadKey(), false, null, null);
    }

    private ResponseGetFileUploadPartUrl partUrl(Store.AuthKeyRecord key, RequestGetFileUploadPartUrl request)
            throws RpcFailure {
        store.signedInUser(key);
        String upload = upload(request.getUploadKey());
        return new ResponseGetFileUploadPartUrl(base() + "/upload/" + upload + "/" + request.getPartNumber());
    }

    private ResponseCommitFileUpload commit(Store.AuthKeyRecord key, RequestCommitFileUpload request)
            throws RpcFailure {
        store.signedInUser(key);
        TreeMap<Integer, byte[]> parts = uploads.remove(upload(request.getUploadKey()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        synchronized (parts) {
            for (byte[] part : parts.values()) {
                bytes.write(part, 0, part.length);
            }
        }
        long fileId;
        synchronized (this) {
            fileId = nextFileId++;
        }
        long accessHash = random.nextLong();
        files.put(fileId, new StoredFile(accessHash, bytes.toByteArray()));
        return new ResponseCommitFileUpload(new ApiFileLocation(fileId, accessHash));
    }

    private ResponseGetFileUrl fileUrl(Store.AuthKeyRecord key, RequestGetFileUrl request) throws RpcFailure {
        store.signedInUser(key);
        ApiFileLocation location = request.getFileopt();
        StoredFile file = files.get(location.getFileId());
        if (file == null || file.accessHash != location.getAccessHash()) {
            throw RpcFailure.invalid("Unknown file " + location.getFileId());
        }
        return new ResponseGetFileUrl(base() + "/files/" + location.getFileId());
    }

    private String upload(byte[] uploadKey) throws RpcFailure {
        String upload = Hex.toHexString(uploadKey);
        if (!uploads.containsKey(upload)) {
            throw RpcFailure.invalid("Unknown upload key");
        }
        return upload;
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * POST /upload/KEY/PART with the part as the one file of a multipart form.
     */
    private void receivePart(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        TreeMap<Integer, byte[]> parts = path.length == 4 ? uploads.get(path[2]) : null;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] part = parts == null || type == null || !type.contains("boundary=") ? null
                : formFile(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        if (part == null) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        synchronized (parts) {
            parts.put(Integer.parseInt(path[3]), part);
        }
        reply(exchange, 200, new byte[0]);
    }

    /**
     * The content of the first part of the multipart body: after its headers' blank line, up to the next boundary.
     */
    private static byte[] formFile(byte[] body, String boundary) {
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int start = indexOf(body, headersEnd, 0);
        int end = start < 0 ? -1 : indexOf(body, next, start + headersEnd.length);
        return end < 0 ? null : Arrays.copyOfRange(body, start + headersEnd.length, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * GET /files/ID with a "range: bytes=start-end" header (end inclusive); without one, or with a range in
     * another unit, the whole file, as an HTTP server ignores a range it does not understand.
     */
    private void sendRange(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        StoredFile file = path.length == 3 ? files.get(Long.parseLong(path[2])) : null;
        if (file == null) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("range");
        int start = 0;
        int end = file.bytes.length;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-");
            start = Math.min(Integer.parseInt(bounds[0].trim()), file.bytes.length);
            end = Math.min(Integer.parseInt(bounds[1].trim()) + 1, file.bytes.length);
        }
        reply(exchange, 200, Arrays.copyOfRange(file.bytes, start, Math.max(start, end)));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
