/*
 * Stand-in for the app maker's HTTP server (accounts, users and measurements sync, bound scales,
 * DID branding, feedback), which cannot be had here. JDK HttpServer on 127.0.0.1, data in its own
 * in-memory Store, one account per e-mail address (or third-party user id). All paths lie under
 * /register/ (UrlConfig.url, set by the system property iweight.server.url). Parameters are read
 * alike from the query string and from a form or JSON-object body; a trailing "/" is ignored.
 * Replies are text or JSON, HTTP 200; a missing or malformed parameter gives {"code":500} on
 * api/ and device/ paths, else HTTP 400. The password-reset code is not mailed: it is written,
 * as "<e-mail> <code>", to the file named by -Diweight.server.resetCodeFile (default
 * <java.io.tmpdir>/iweight-reset-code.txt); Store.resetCode(email) reads it.
 *
 * Path                                 Request                                  Reply
 * userinfo/register                    emailAddress, passWord                   1 registered | 0 already registered
 * userinfo/login                       emailaddress, password                   success | failed (wrong password) | notreg
 * userinfo/thirdLogin                  emailAddress (third-party id)            success (registers a new id, no password)
 * userinfo/modify (GET)                emailAddress                             success | notreg
 * userinfo/delAccount                  emailaddress, password                   success (all its data deleted) | failed | notreg
 * api/v2/user/sendEmailByForgetPassword emailaddress                            {"code":200} | 20105 bad e-mail | 20107 not registered | 500
 * api/v2/user/resetPassword            emailaddress, code, password             {"code":200} | 20106 wrong code | 500 not registered
 * api/v2/user/getEmailIdByAccount (GET) account                                 {"code":200,"emailId":"<id>"} | {"code":20107}
 * api/v2/user/getAppInfo (GET)         did, packageName                         {"code":200,"data":{"aboutUs","startPage"}}, no data when none set up
 * api/v2/user/addUserCompanyRelation   emailaddress, packageName, language, did {"code":200}
 * api/v2/user/feedback                 emailaddress, content, [type, any]       {"code":200} (stored as sent)
 * device/bind                          emailAddress, macAddress, btName, model, type, [remarkName]   {"code":200} (again = rename)
 * device/unBind                        emailAddress, macAddress                 {"code":200}
 * device/bindList (GET)                emailAddress                             {"code":200,"data":[{"mac_address","model","bt_name","type","remark_name","email_address"}]}
 * weightuser/getWeiUserList            emailaddress, list = JSON array of users {"username","sex","birthday","photo","emailaddress",
 *                                      "height","target","weightUnit","updated_time",...}: kept unless the stored one is newer
 *                                                                               all the account's users, same JSON array shape
 * weightuser/deleteInfo                emailaddress, username, [push_user_id]   success | none (no such user); its data go too
 * weightuser/pushBTInfo                emailaddress, btName, [any]              success (stored)
 * weightpush/addPushInfo               emailaddress, push_user_id               success
 * weightbind/queryBind                 emailaddress                             success (push id dropped: logout)
 * weightdata/insertList                emailaddress, list = JSON array of measurements {"username","date" yyyy-MM-dd,"time" HH:mm:ss,
 *                                      "weight","bmi","height","bfr","sfr","uvi","rom","bmr","bm","vwc","bodyage","pp","adc",...}
 *                                                                               success; one per user, date and time
 * weightdata/selectDatas               emailaddress, username, time             the user's measurements whose "date time" >= time, as sent plus
 *                                                                               "id" and "syncflag" (upload time yyyy-MM-dd HH:mm:ss), oldest first
 * weightdata/getWeightHistoryList      emailaddress, username, startDate, endDate   same, dated startDate..endDate; [] when none
 * weightdata/deleteSingleData          emailaddress, username, date, time       success | none
 *
 * Fitbit's Web API stands under /fitbit/ (system properties fitbit.api.url and fitbit.auth.url); replies JSON,
 * errors {"errors":[{"errorType":...}]} with HTTP 400 (bad request) or 401 (token not live). The user's sign-in
 * and consent are not rebuilt: authorize allows at once. Tokens live -Dfitbit.server.tokenSeconds (default 28800).
 * oauth2/authorize (GET)               client_id, redirect_uri, response_type=code   302 to redirect_uri?code=<code>
 * oauth2/token                         code, redirect_uri, grant_type, client_id     {"access_token","expires_in","token_type","user_id",...}
 * 1.1/oauth2/introspect                token                                    {"active":true|false}
 * oauth2/revoke                        token                                    {}
 * 1/user/-/body/log/weight.json        Bearer token; weight (kg), date, time    {"weightLog":{"logId","weight","date","time"}}
 * 1/user/-/body/log/fat.json           Bearer token; fat (%), date, time        {"fatLog":{"logId","fat","date","time"}}
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppServer {

    public static final String URL_PROPERTY = "iweight.server.url";
    private static final String PREFIX = "/register/";
    private static final String FITBIT_PREFIX = "/fitbit/";
    private static AppServer sInstance;

    private final HttpServer httpServer;
    private final Store store = new Store();

    public AppServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext(PREFIX, this::handle);
        httpServer.createContext(FITBIT_PREFIX, this::handleFitbit);
        httpServer.start();
    }

    /**
     * Starts the server on a free port the first time (per class loader) and points the app at it
     * through the system property iweight.server.url; call it before any app class is loaded. Each
     * call points the properties at this class loader's server again, since each Robolectric
     * sandbox has its own.
     */
    public static synchronized AppServer startOnce() throws IOException {
        if (sInstance == null) {
            sInstance = new AppServer(0);
        }
        System.setProperty(URL_PROPERTY, sInstance.baseUrl());
        String fitbit = sInstance.baseUrl().replace(PREFIX, FITBIT_PREFIX);
        System.setProperty("fitbit.api.url", fitbit);
        System.setProperty("fitbit.auth.url", fitbit + "oauth2/authorize");
        return sInstance;
    }

    /** Runs the server alone: optional argument the port (0 or none = a free one); prints the base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + PREFIX;
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int status = 200;
        String reply;
        try {
            reply = answer(path, params(exchange));
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (RuntimeException e) {
            if (path.startsWith("api/") || path.startsWith("device/")) {
                reply = code(500);
            } else {
                status = 400;
                reply = "error";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply.startsWith("{") || reply.startsWith("[")
                ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "userinfo/register":
                return store.register(need(p, "emailAddress"), need(p, "passWord")) ? "1" : "0";
            case "userinfo/login":
                return store.login(need(p, "emailaddress"), p.get("password"));
            case "userinfo/thirdLogin":
                store.register(need(p, "emailAddress"), "");
                return "success";
            case "userinfo/modify":
                return store.isRegistered(need(p, "emailAddress")) ? "success" : "notreg";
            case "userinfo/delAccount":
                return store.deleteAccount(need(p, "emailaddress"), p.get("password"));
            case "api/v2/user/sendEmailByForgetPassword":
                return code(sendResetCode(p.get("emailaddress")));
            case "api/v2/user/resetPassword":
                return code(store.resetPassword(need(p, "emailaddress"), p.get("code"), need(p, "password")));
            case "api/v2/user/getEmailIdByAccount": {
                String id = store.accountId(need(p, "account"));
                if (id == null) {
                    return code(20107);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 200);
                reply.addProperty("emailId", id);
                return reply.toString();
            }
            case "api/v2/user/getAppInfo":
                return code(200, "data", store.appInfo(need(p, "did"), need(p, "packageName")));
            case "api/v2/user/addUserCompanyRelation":
                need(p, "packageName");
                need(p, "language");
                need(p, "did");
                store.addCompanyRelation(need(p, "emailaddress"), p);
                return code(200);
            case "api/v2/user/feedback":
                need(p, "content");
                store.addFeedback(p);
                return code(200);
            case "device/bind": {
                JsonObject device = new JsonObject();
                device.addProperty("mac_address", need(p, "macAddress"));
                device.addProperty("model", Integer.parseInt(need(p, "model")));
                device.addProperty("bt_name", need(p, "btName"));
                device.addProperty("type", Integer.parseInt(need(p, "type")));
                device.addProperty("remark_name", p.containsKey("remarkName") ? p.get("remarkName") : "");
                device.addProperty("email_address", need(p, "emailAddress"));
                store.bindDevice(p.get("emailAddress"), device);
                return code(200);
            }
            case "device/unBind":
                store.unbindDevice(need(p, "emailAddress"), need(p, "macAddress"));
                return code(200);
            case "device/bindList":
                return code(200, "data", store.devices(need(p, "emailAddress")));
            case "weightuser/getWeiUserList":
                return store.syncUsers(need(p, "emailaddress"), jsonArray(need(p, "list"))).toString();
            case "weightuser/deleteInfo":
                return store.deleteUser(need(p, "emailaddress"), need(p, "username")) ? "success" : "none";
            case "weightuser/pushBTInfo":
                store.addBtInfo(need(p, "emailaddress"), p);
                return "success";
            case "weightpush/addPushInfo":
                store.setPushUserId(need(p, "emailaddress"), need(p, "push_user_id"));
                return "success";
            case "weightbind/queryBind":
                store.setPushUserId(need(p, "emailaddress"), null);
                return "success";
            case "weightdata/insertList":
                store.addRecords(need(p, "emailaddress"), jsonArray(need(p, "list")),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                return "success";
            case "weightdata/selectDatas":
                return store.records(need(p, "emailaddress"), need(p, "username"), p.containsKey("time") ? p.get("time") : "",
                        "\uffff").toString();
            case "weightdata/getWeightHistoryList":
                return store.records(need(p, "emailaddress"), need(p, "username"), need(p, "startDate"),
                        need(p, "endDate") + "\uffff").toString();
            case "weightdata/deleteSingleData":
                return store.deleteRecord(need(p, "emailaddress"), need(p, "username"), need(p, "date"), need(p, "time"))
                        ? "success" : "none";
            default:
                return null;
        }
    }

    private void handleFitbit(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(FITBIT_PREFIX.length());
        Map<String, String> p = params(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        int status = 200;
        JsonObject reply = new JsonObject();
        String error = null;
        try {
            switch (path) {
                case "oauth2/authorize":
                    need(p, "client_id");
                    exchange.getResponseHeaders().set("Location", need(p, "redirect_uri") + "?code="
                            + store.newFitbitCode(p.get("redirect_uri")));
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                case "oauth2/token":
                    reply = store.fitbitToken(p.get("code"), p.get("redirect_uri"), Integer.getInteger("fitbit.server.tokenSeconds", 28800));
                    error = reply == null ? "invalid_grant" : null;
                    break;
                case "1.1/oauth2/introspect":
                    reply.addProperty("active", store.fitbitTokenActive(need(p, "token")));
                    break;
                case "oauth2/revoke":
                    store.revokeFitbitToken(need(p, "token"));
                    break;
                case "1/user/-/body/log/weight.json":
                case "1/user/-/body/log/fat.json":
                    String type = path.endsWith("weight.json") ? "weight" : "fat";
                    if (!store.fitbitTokenActive(bearer)) {
                        status = 401;
                        error = "invalid_token";
                    } else {
                        reply.add(type + "Log", store.addFitbitLog(type, need(p, type), need(p, "date"), need(p, "time")));
                    }
                    break;
                default:
                    status = 404;
                    error = "not_found";
            }
        } catch (RuntimeException e) {
            error = "validation_error";
        }
        if (error != null) {
            status = status == 200 ? 400 : status;
            reply = new JsonParser().parse("{\"errors\":[{\"errorType\":\"" + error + "\"}]}").getAsJsonObject();
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Makes a reset code and writes it where a run can read it in place of the mail. */
    private int sendResetCode(String email) throws IOException {
        if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return 20105;
        }
        String code = store.newResetCode(email);
        if (code == null) {
            return 20107;
        }
        File file = new File(System.getProperty("iweight.server.resetCodeFile",
                new File(System.getProperty("java.io.tmpdir"), "iweight-reset-code.txt").getPath()));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((email + " " + code + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return 500;
        }
        return 200;
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static String code(int code) {
        return code(code, null, null);
    }

    private static String code(int code, String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        if (value != null) {
            reply.add(key, value);
        }
        return reply.toString();
    }

    private static JsonArray jsonArray(String text) {
        return new JsonParser().parse(text).getAsJsonArray();
    }

    /** Query string and body (form-encoded, or a JSON object) in one map. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else {
            decodeForm(body, params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
