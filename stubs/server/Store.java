/*
 * Stand-in server's in-memory store (see AppServer): one Account per e-mail address or third-party
 * user id. Data calls for an address that never registered keep their data under it all the same.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class Store {

    private static class Account {
        String password; // null: not registered
        String id;
        String resetCode;
        String pushUserId;
        final Map<String, JsonObject> users = new LinkedHashMap<>(); // by username
        final Map<String, TreeMap<String, JsonObject>> records = new HashMap<>(); // username -> "date time" -> record
        final Map<String, JsonObject> devices = new LinkedHashMap<>(); // by mac_address
        final List<Map<String, String>> companyRelations = new ArrayList<>();
        final List<Map<String, String>> btInfos = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, JsonObject> appInfos = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final Random random = new Random();
    private int nextAccountId = 1;
    private int nextRecordId = 1;
    private final Map<String, String> fitbitCodes = new HashMap<>(); // authorisation code -> redirect_uri
    private final Map<String, Long> fitbitTokens = new HashMap<>(); // access token -> expiry (ms)
    private final List<JsonObject> fitbitLogs = new ArrayList<>();

    private Account account(String email) {
        Account account = accounts.get(email);
        if (account == null) {
            account = new Account();
            accounts.put(email, account);
        }
        return account;
    }

    private Account registered(String email) {
        Account account = accounts.get(email);
        return account != null && account.password != null ? account : null;
    }

    /** @return false when the account already exists */
    public synchronized boolean register(String email, String password) {
        Account account = account(email);
        if (account.password != null) {
            return false;
        }
        account.password = password;
        account.id = String.valueOf(nextAccountId++);
        return true;
    }

    /** @return "success", "failed" (wrong password) or "notreg" */
    public synchronized String login(String email, String password) {
        Account account = registered(email);
        if (account == null) {
            return "notreg";
        }
        return account.password.equals(password == null ? "" : password) ? "success" : "failed";
    }

    public synchronized boolean isRegistered(String email) {
        return registered(email) != null;
    }

    /** Deletes the account with all its users, data and scales: "success", "failed" or "notreg". */
    public synchronized String deleteAccount(String email, String password) {
        String result = login(email, password);
        if (result.equals("success")) {
            accounts.remove(email);
        }
        return result;
    }

    public synchronized String accountId(String email) {
        Account account = registered(email);
        return account == null ? null : account.id;
    }

    /** A new random 6-digit reset code, or null for an address that is not registered. */
    public synchronized String newResetCode(String email) {
        Account account = registered(email);
        if (account == null) {
            return null;
        }
        account.resetCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        return account.resetCode;
    }

    public synchronized String resetCode(String email) {
        Account account = registered(email);
        return account == null ? null : account.resetCode;
    }

    /** @return 200, 20106 (wrong code) or 500 (not registered) */
    public synchronized int resetPassword(String email, String code, String password) {
        Account account = registered(email);
        if (account == null) {
            return 500;
        }
        if (account.resetCode == null || !account.resetCode.equals(code)) {
            return 20106;
        }
        account.password = password;
        account.resetCode = null;
        return 200;
    }

    /** What the maker has set up for a scale's DID in one app: about-us text and start page. */
    public synchronized void putAppInfo(int did, String packageName, String aboutUs, String startPage) {
        JsonObject data = new JsonObject();
        data.addProperty("aboutUs", aboutUs);
        data.addProperty("startPage", startPage);
        appInfos.put(did + "/" + packageName, data);
    }

    public synchronized JsonObject appInfo(String did, String packageName) {
        JsonObject data = appInfos.get(did + "/" + packageName);
        return data == null ? null : data.deepCopy();
    }

    public synchronized void addCompanyRelation(String email, Map<String, String> relation) {
        account(email).companyRelations.add(relation);
    }

    public synchronized List<Map<String, String>> companyRelations(String email) {
        return new ArrayList<>(account(email).companyRelations);
    }

    public synchronized void addFeedback(Map<String, String> feedback) {
        feedbacks.add(feedback);
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized void addBtInfo(String email, Map<String, String> info) {
        account(email).btInfos.add(info);
    }

    public synchronized List<Map<String, String>> btInfos(String email) {
        return new ArrayList<>(account(email).btInfos);
    }

    public synchronized void setPushUserId(String email, String pushUserId) {
        account(email).pushUserId = pushUserId;
    }

    public synchronized String pushUserId(String email) {
        return account(email).pushUserId;
    }

    /** Binds a scale, or renames one already bound (same mac_address). */
    public synchronized void bindDevice(String email, JsonObject device) {
        account(email).devices.put(device.get("mac_address").getAsString(), device);
    }

    public synchronized void unbindDevice(String email, String macAddress) {
        account(email).devices.remove(macAddress);
    }

    public synchronized JsonArray devices(String email) {
        return array(account(email).devices.values());
    }

    /**
     * Keeps each uploaded user (by "username") unless the stored one has a later "updated_time",
     * and returns all users of the account.
     */
    public synchronized JsonArray syncUsers(String email, JsonArray uploaded) {
        Map<String, JsonObject> users = account(email).users;
        for (JsonElement element : uploaded) {
            JsonObject user = element.getAsJsonObject();
            if (!user.has("username")) {
                continue;
            }
            JsonObject stored = users.get(user.get("username").getAsString());
            if (stored == null || string(user, "updated_time").compareTo(string(stored, "updated_time")) >= 0) {
                users.put(user.get("username").getAsString(), user);
            }
        }
        return users(email);
    }

    public synchronized JsonArray users(String email) {
        return array(account(email).users.values());
    }

    /** Deletes a user and its data; false when there was no such user. */
    public synchronized boolean deleteUser(String email, String username) {
        Account account = account(email);
        account.records.remove(username);
        return account.users.remove(username) != null;
    }

    /**
     * Stores measurements (each with "username", "date", "time"), one per user and moment, giving
     * each a server "id" and the upload time as "syncflag".
     */
    public synchronized void addRecords(String email, JsonArray list, String syncflag) {
        Account account = account(email);
        for (JsonElement element : list) {
            JsonObject record = element.getAsJsonObject();
            if (!record.has("username") || !record.has("date") || !record.has("time")) {
                continue;
            }
            String username = record.get("username").getAsString();
            TreeMap<String, JsonObject> userRecords = account.records.get(username);
            if (userRecords == null) {
                userRecords = new TreeMap<>();
                account.records.put(username, userRecords);
            }
            record.addProperty("id", nextRecordId++);
            record.addProperty("syncflag", syncflag);
            userRecords.put(string(record, "date") + " " + string(record, "time"), record);
        }
    }

    /** A user's measurements whose "date time" lies between from and to (inclusive), oldest first. */
    public synchronized JsonArray records(String email, String username, String from, String to) {
        TreeMap<String, JsonObject> userRecords = account(email).records.get(username);
        if (userRecords == null || from.compareTo(to) > 0) {
            return new JsonArray();
        }
        return array(userRecords.subMap(from, true, to, true).values());
    }

    public synchronized boolean deleteRecord(String email, String username, String date, String time) {
        TreeMap<String, JsonObject> userRecords = account(email).records.get(username);
        return userRecords != null && userRecords.remove(date + " " + time) != null;
    }

    /** Fitbit stand-in: a new authorisation code, as if the user signed in and allowed the app. */
    public synchronized String newFitbitCode(String redirectUri) {
        String code = Long.toHexString(random.nextLong());
        fitbitCodes.put(code, redirectUri);
        return code;
    }

    /** Exchanges a code once for a token living the given seconds; null for an unknown code or another redirect_uri. */
    public synchronized JsonObject fitbitToken(String code, String redirectUri, int seconds) {
        if (code == null || !fitbitCodes.containsKey(code) || !fitbitCodes.remove(code).equals(redirectUri)) {
            return null;
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        fitbitTokens.put(token, System.currentTimeMillis() + seconds * 1000L);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", seconds);
        reply.addProperty("scope", "weight");
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("user_id", System.getProperty("fitbit.user", "FITUSER"));
        return reply;
    }

    /** Issued, not revoked and not expired. */
    public synchronized boolean fitbitTokenActive(String token) {
        Long expiry = token == null ? null : fitbitTokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    public synchronized void revokeFitbitToken(String token) {
        fitbitTokens.remove(token);
    }

    /** Logs a weight (kg) or fat (%) entry: type "weight" or "fat". */
    public synchronized JsonObject addFitbitLog(String type, String value, String date, String time) {
        JsonObject log = new JsonObject();
        log.addProperty("logId", fitbitLogs.size() + 1);
        log.addProperty(type, Double.parseDouble(value));
        log.addProperty("date", date);
        log.addProperty("time", time);
        fitbitLogs.add(log);
        return log.deepCopy();
    }

    /** The logged entries of one type ("weight" or "fat"), oldest first. */
    public synchronized List<JsonObject> fitbitLogs(String type) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : fitbitLogs) {
            if (log.has(type)) {
                logs.add(log.deepCopy());
            }
        }
        return logs;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray array(Iterable<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object.deepCopy());
        }
        return array;
    }
}
