// Part of the stand-in for the app's server (see StubServer): the HTTP endpoints of
// io.jalnetix.retrofitsdk.netapi.HttpApi, under the base URLs of rest_config.properties, with the JDK's HTTP server.
// authz/token gives an app token for the configured client id and secret (client_credentials) or a new one for a
// refresh token; the password reset runs captcha -> getPhoneAndEmail -> send_msg (by SMS, or by mail to a user with an
// e-mail address) -> ticket -> update on the seeded users (captcha text and code are printed in the server log);
// last_version announces the seeded release to a holder of an app token, and apk_download_url serves its package;
// postErrorMessage prints the reported error.
// Failures answer HTTP 400 with error_code and error_message, as RetrofitHttpMethods.handlerError reads them.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.jalnetix.config.AppConfig;

import org.bouncycastle.util.encoders.Hex;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class HttpApiServer {

    private interface Endpoint {
        Map<String, Object> handle(Map<String, String> params, HttpExchange exchange) throws HttpFailure;
    }

    private static final class HttpFailure extends Exception {
        final int errorCode;

        HttpFailure(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }

    /**
     * A password reset under way, named by its operate code.
     */
    private static final class Reset {
        final Store.User user;
        String code;
        String ticket;

        Reset(Store.User user) {
            this.user = user;
        }
    }

    private final Store store;
    private final Map<String, HttpServer> servers = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Set<String> appTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, Reset> resets = new ConcurrentHashMap<>();
    private volatile String lastCaptcha;

    HttpApiServer(Store store) {
        this.store = store;
    }

    void start() throws IOException {
        String oauth = AppConfig.getOauthBaseUrl();
        add(oauth + "authz/token", this::token);
        add(oauth + "authc/reset_password/captcha", this::captcha);
        add(oauth + "authc/reset_password/getPhoneAndEmail", this::phoneAndEmail);
        add(oauth + "authc/reset_password/send_msg", this::sendMessage);
        add(oauth + "authc/reset_password/ticket", this::ticket);
        add(oauth + "authc/reset_password/update", this::updatePassword);
        add(AppConfig.getCheckBaseUrl() + "rest/open/application/last_version", this::lastVersion);
        add(AppConfig.getPushLogBaseUrl() + "error/postErrorMessage", this::errorMessage);
        add(AppConfig.getApkDownLoadUrl(), this::download);
        for (HttpServer server : servers.values()) {
            server.start();
        }
    }

    /**
     * The text of the last captcha the password reset showed.
     */
    String lastCaptcha() {
        return lastCaptcha;
    }

    void stop() {
        for (HttpServer server : servers.values()) {
            server.stop(0);
        }
    }

    private void add(String url, Endpoint endpoint) throws IOException {
        add(url, exchange -> serve(endpoint, exchange));
    }

    private void add(String url, HttpHandler handler) throws IOException {
        URI uri = URI.create(url);
        String address = uri.getHost() + ":" + uri.getPort();
        HttpServer server = servers.get(address);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            servers.put(address, server);
        }
        server.createContext(uri.getPath(), handler);
    }

    private void serve(Endpoint endpoint, HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            reply = endpoint.handle(params, exchange);
        } catch (HttpFailure failure) {
            status = 400;
            reply = new LinkedHashMap<>();
            reply.put("error_code", String.valueOf(failure.errorCode));
            reply.put("error_message", failure.getMessage());
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> res = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return res;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                res.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return res;
    }

    private static String required(Map<String, String> params, String name) throws HttpFailure {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new HttpFailure(11002, "请求时缺少必要参数: " + name);
        }
        return value;
    }

    // authz/token

    private Map<String, Object> token(Map<String, String> params, HttpExchange exchange) throws HttpFailure {
        if (!AppConfig.getClientId().equals(params.get("client_id"))
                || !AppConfig.getClientSecret().equals(params.get("client_secret"))) {
            throw new HttpFailure(11020, "应用凭证非法");
        }
        String grantType = required(params, "grant_type");
        if (grantType.equals("refresh_token")) {
            if (refreshTokens.remove(required(params, "refresh_token")) == null) {
                throw new HttpFailure(11013, "刷新token过期");
            }
        } else if (!grantType.equals("client_credentials")) {
            throw new HttpFailure(11001, "非法请求，暂不支持该操作");
        }
        String accessToken = newSecret();
        String refreshToken = newSecret();
        appTokens.add(accessToken);
        refreshTokens.put(refreshToken, accessToken);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", accessToken);
        reply.put("token_type", "bearer");
        reply.put("expires_in", 7200);
        reply.put("refresh_token", refreshToken);
        reply.put("scope", "app");
        return reply;
    }

    // authc/reset_password/*

    private Map<String, Object> captcha(Map<String, String> params, HttpExchange exchange) throws HttpFailure {
        String sessionId = required(params, "session_id");
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(sessionId, text);
        lastCaptcha = text;
        System.out.println("[stub-server] captcha for session " + sessionId + ": " + text);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", Base64.getEncoder().encodeToString(captchaImage(text)));
        return reply;
    }

    private Map<String, Object> phoneAndEmail(Map<String, String> params, HttpExchange exchange) throws HttpFailure {
        String text = captchas.remove(required(params, "session_id"));
        if (text == null || !text.equals(params.get("captcha"))) {
            throw new HttpFailure(11047, "验证码输入错误");
        }
        Store.User user = store.userByName(required(params, "user_name"));
        if (user == null) {
            throw new HttpFailure(11413, "用户不存在");
        }
        String operateCode = newSecret();
        resets.put(operateCode, new Reset(user));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("phone", user.phone.substring(0, 3) + "****" + user.phone.substring(user.phone.length() - 4));
        if (user.email != null) {
            reply.put("email", user.email);
        }
        reply.put("operate_code", operateCode);
        return reply;
    }

    private Map<String, Object> sendMessage(Map<String, String> params, HttpExchange exchange) throws HttpFailure {
        Reset reset = reset(params);
        String sendType = params.get("send_type");
        if (!"phone".equals(sendType) && !("email".equals(sendType) && reset.user.email != null)) {
            throw new HttpFailure(11001, "非法请求，暂不支持该操作");
        }
        reset.code = String.format("%06d", random.nextInt(1000000));
        if ("phone".equals(sendType)) {
            store.sendSms(reset.user.phone, reset.code);
        } else {
            store.sendMail(reset.user.email, reset.code);
        }
        return new LinkedHashMap<>();
    }

    private Map<String, Object> ticket(Map<String, String> params, HttpExchange exchange) throws HttpFailure {
        Reset found = null;
        for (Reset reset : resets.values()) {
            if (reset.user.userName.equals(params.get("user_name")) && reset.code != null
                    && reset.code.equals(params.get("code"))) {
                found = reset;
            }
        }
        if (found == null) {
            throw new HttpFailure(11047, "验证码输入错误");
        }
        found.ticket = newSecret();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ticket", found.ticket);
        return reply;
    }

    private Map<String, Object> updatePassword(Map<String, String> params, HttpExchange exchange) throws HttpFailure {
        String ticket = required(params, "ticket");
        for (Map.Entry<String, Reset> entry : resets.entrySet()) {
            if (ticket.equals(entry.getValue().ticket)) {
                store.setPasswordMd5(entry.getValue().user, required(params, "new_password"));
                resets.remove(entry.getKey());
                System.out.println("[stub-server] password of " + entry.getValue().user.userName + " was reset");
                return new LinkedHashMap<>();
            }
        }
        throw new HttpFailure(11001, "非法请求，暂不支持该操作");
    }

    private Reset reset(Map<String, String> params) throws HttpFailure {
        Reset reset = resets.get(required(params, "operate_code"));
        if (reset == null || !reset.user.userName.equals(params.get("user_name"))) {
            throw new HttpFailure(11001, "非法请求，暂不支持该操作");
        }
        return reset;
    }

    // rest/open/application/last_version, error/postErrorMessage

    private Map<String, Object> lastVersion(Map<String, String> params, HttpExchange exchange) throws HttpFailure {
        if (!appTokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("token")))) {
            throw new HttpFailure(11014, "请求时token类型错误");
        }
        Store.Release release = store.release;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("versionName", release.versionName);
        reply.put("changeLog", release.changeLog);
        reply.put("packageName", release.packageName);
        reply.put("path", AppConfig.getApkDownLoadUrl());
        reply.put("forced", release.forced);
        return reply;
    }

    /**
     * apk_download_url: the package of the seeded release (ReleasePackage), with its length.
     */
    private void download(HttpExchange exchange) throws IOException {
        byte[] body = ReleasePackage.of(store.release);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> errorMessage(Map<String, String> params, HttpExchange exchange) {
        System.out.println("[stub-server] error reported by " + params.get("packageName") + ": "
                + params.get("errorMessage"));
        return new LinkedHashMap<>();
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Hex.toHexString(bytes);
    }

    /**
     * The captcha digits drawn as seven-segment figures (no fonts needed), as a PNG.
     */
    static byte[] captchaImage(String text) {
        // Segments a-g of each digit 0-9.
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 2}, {14, 2, 2, 12}, {14, 16, 2, 12}, {2, 28, 12, 2}, {0, 16, 2, 12},
                {0, 2, 2, 12}, {2, 14, 12, 2}};
        BufferedImage image = new BufferedImage(24 * text.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            int mask = segments[text.charAt(i) - '0'];
            for (int s = 0; s < rects.length; s++) {
                if ((mask & (1 << s)) != 0) {
                    int[] r = rects[s];
                    for (int y = 0; y < r[3]; y++) {
                        for (int x = 0; x < r[2]; x++) {
                            image.setRGB(6 + 24 * i + r[0] + x, 5 + r[1] + y, 0x1A5276);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
