package beaparty.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Part of the backend stand-in: the state it keeps in memory, and the JSON shapes shared by its handlers. */
class Store {

    static Store db = new Store();

    /** The iBeacon UUID of the devices and phones the backend hands out identities for. */
    static final String FLEET_UUID = "6E7A1C3B-52D4-4F08-9A2E-B1C4D5E6F708";

    static class User {
        String id, zone, telephone, nickname = "", headshot = "", passwordHash, hxPassword, token;
        int major, minor;
        Double lat, lng;
        boolean firstLogin = true;
    }

    static class SmsCode {
        String code;
        long expires;
    }

    static class StoredFile {
        String type;
        byte[] bytes;
    }

    static class Party {
        String id, creatorId, title, description, mucId, mucName, mucDesc;
        int classifyId, isCreRoom, isPublic, isAttendeeInfoPublic, isSigninInfoPublic, isSigninManually, state;
        List<String> images = new ArrayList<>();
        JSONObject location;
        long startTime, endTime;
        JSONArray beacons = new JSONArray();
    }

    static class GroupFind {
        String id, creatorId, title, description, reward, mucId, mucName, mucDesc, finderId;
        int state, browseCount;
        List<String> images = new ArrayList<>();
        JSONObject loseLocation, findedLocation;
        long loseTime, findTime, created;
        JSONArray beacons = new JSONArray();
        RedPacket redPacket;
    }

    /** An attendee of a party (kind 0) or a group find (kind 1). */
    static class Attendee {
        String id, objectId, userId, telephone;
        int kind;
        long registerTime, signinTime;
    }

    static class Comment {
        String id, partyId, userId, content;
        double rate;
        long time;
    }

    static class Favorite {
        String id, userId, objectId;
        int category;
    }

    static class BeaconReg {
        String uuid, major, minor, ownerId, name, mac;
        long addTime;
        int battery = -1;
    }

    static class Report {
        String key, reporterId;
        JSONObject location;
        long time;
    }

    static class Room {
        String id, name, content;
        JSONArray beacons = new JSONArray();
    }

    static class RedPacket {
        long totalCents, payTime;
        int count;
        List<JSONObject> opened = new ArrayList<>(); // user_id, amount (cents), open_time, location
    }

    static class Txn {
        String id, userId, name;
        long cents, time;
    }

    final Map<String, Integer> seqs = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, String> remarks = new HashMap<>(); // owner:target -> remark name
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Party> parties = new LinkedHashMap<>();
    final Map<String, GroupFind> groupFinds = new LinkedHashMap<>();
    final List<Attendee> attendees = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Favorite> favorites = new ArrayList<>();
    final Map<String, BeaconReg> beacons = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    final List<Room> rooms = new ArrayList<>();
    final Map<String, JSONObject> deviceCodes = new HashMap<>();
    final Set<String> reserved = new HashSet<>();
    final Map<String, Long> balances = new HashMap<>();
    final List<Txn> transactions = new ArrayList<>();

    /** The next id of a kind, as decimal text. */
    String next(String kind, int first) {
        Integer n = seqs.get(kind);
        n = n == null ? first : n + 1;
        seqs.put(kind, n);
        return String.valueOf(n);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    // ---- users ----

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    String nickname(String userId) {
        User u = user(userId);
        return u == null ? "" : u.nickname;
    }

    String headshot(String userId) {
        User u = user(userId);
        return u == null ? "" : u.headshot;
    }

    String remark(User owner, User target) {
        return owner == null ? "" : str(remarks.get(owner.id + ":" + target.id));
    }

    /** The User bean the app stores after login. */
    static JSONObject userJson(User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("nickname", u.nickname);
        o.put("telephone", u.telephone);
        o.put("zone", u.zone);
        o.put("headshot", u.headshot);
        o.put("hx_password", u.hxPassword);
        o.put("access_token", u.token);
        o.put("first_login", u.firstLogin);
        o.put("beacon", personalBeacon(u));
        return o;
    }

    static JSONObject personalBeacon(User u) {
        return beaconId(FLEET_UUID, String.valueOf(u.major), String.valueOf(u.minor));
    }

    /** The Friend bean: another user as the caller sees it; distance from (lat, lng) when given. */
    JSONObject friend(User u, User caller, Double lat, Double lng) {
        JSONObject o = searchUser(u);
        o.put("remark_name", remark(caller, u));
        JSONObject loc = new JSONObject(true);
        loc.put("latitude", u.lat == null ? 0 : u.lat);
        loc.put("longitude", u.lng == null ? 0 : u.lng);
        loc.put("name", "");
        o.put("location", location(loc, lat, lng));
        o.put("beacon", personalBeacon(u));
        return o;
    }

    static JSONObject searchUser(User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("nickname", u.nickname);
        o.put("telephone", u.telephone);
        o.put("headshot", u.headshot);
        return o;
    }

    static boolean matches(String text, String... fields) {
        if (text == null || text.isEmpty()) return false;
        for (String f : fields) {
            if (f != null && f.toLowerCase().contains(text.toLowerCase())) return true;
        }
        return false;
    }

    // ---- places ----

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    /** A stored location as a LocationBean, with distance (metres, as text) from (lat, lng) when given. */
    static JSONObject location(JSONObject stored, Double lat, Double lng) {
        JSONObject o = new JSONObject(true);
        o.put("latitude", stored == null ? 0 : stored.getDoubleValue("latitude"));
        o.put("longitude", stored == null ? 0 : stored.getDoubleValue("longitude"));
        o.put("name", stored == null ? "" : str(stored.getString("name")));
        o.put("distance", lat == null || lng == null || stored == null ? ""
                : String.valueOf(Math.round(distance(lat, lng, o.getDoubleValue("latitude"), o.getDoubleValue("longitude")))));
        return o;
    }

    static double distanceTo(JSONObject stored, Double lat, Double lng) {
        return lat == null || lng == null || stored == null ? 0
                : distance(lat, lng, stored.getDoubleValue("latitude"), stored.getDoubleValue("longitude"));
    }

    /** A location from a request body: latitude, longitude, name. */
    static JSONObject takeLocation(JSONObject in) {
        JSONObject o = new JSONObject(true);
        o.put("latitude", in == null ? 0 : in.getDoubleValue("latitude"));
        o.put("longitude", in == null ? 0 : in.getDoubleValue("longitude"));
        o.put("name", in == null ? "" : str(in.getString("name")));
        return o;
    }

    static <T> List<T> page(List<T> all, int row, int limit) {
        int from = Math.max(0, Math.min(row, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, limit))));
    }

    // ---- beacons ----

    /** uuid (upper case), major and minor as the identity key of a beacon. */
    static String key(String uuid, String major, String minor) {
        try {
            return str(uuid).toUpperCase() + ":" + Integer.parseInt(major.trim()) + ":" + Integer.parseInt(minor.trim());
        } catch (RuntimeException e) {
            throw BackendServer.Fail.bad(2, "bad beacon identity");
        }
    }

    static String key(JSONObject b) {
        return key(b.getString("uuid"), b.getString("majorId"), b.getString("minorId"));
    }

    static JSONObject beaconId(String uuid, String major, String minor) {
        JSONObject o = new JSONObject(true);
        o.put("uuid", uuid);
        o.put("majorId", major);
        o.put("minorId", minor);
        return o;
    }

    /** A beacon as kept on a party, group find or room: identity and name only. */
    static JSONObject takeBeacon(JSONObject in) {
        String[] k = key(in).split(":");
        JSONObject o = beaconId(k[0], k[1], k[2]);
        o.put("beaconName", str(in.getString("beaconName")));
        return o;
    }

    static boolean holds(JSONArray list, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (key(list.getJSONObject(i)).equals(key)) return true;
        }
        return false;
    }

    /** The user whose phone advertises this beacon, or null. */
    User personOf(String key) {
        for (User u : users.values()) {
            if (key(personalBeacon(u)).equals(key)) return u;
        }
        return null;
    }

    /** Reports on any of these beacons since a time, newest first. */
    List<Report> reportsOn(JSONArray beaconList, long since) {
        List<Report> out = new ArrayList<>();
        for (Report r : reports) {
            if (r.time >= since && holds(beaconList, r.key)) out.add(0, r);
        }
        return out;
    }

    // ---- attendees, favorites, wallet ----

    Attendee attendee(int kind, String objectId, String userId) {
        for (Attendee a : attendees) {
            if (a.kind == kind && a.objectId.equals(objectId) && a.userId.equals(userId)) return a;
        }
        return null;
    }

    /** Signs a user up for a party (kind 0) or a group find (kind 1). */
    Attendee attend(int kind, String objectId, String userId, String telephone) {
        Attendee a = new Attendee();
        a.id = next("attendee", 1);
        a.kind = kind;
        a.objectId = objectId;
        a.userId = userId;
        a.telephone = telephone;
        a.registerTime = now();
        attendees.add(a);
        return a;
    }

    /** Attendees of one party or group find, newest first. */
    List<Attendee> attendeesOf(int kind, String objectId) {
        List<Attendee> out = new ArrayList<>();
        for (Attendee a : attendees) {
            if (a.kind == kind && a.objectId.equals(objectId)) out.add(0, a);
        }
        return out;
    }

    /** EventApplyDetatils: telephones only for the creator. */
    JSONObject attendeeJson(Attendee a, boolean withTelephone) {
        JSONObject o = new JSONObject(true);
        o.put("attendee_id", a.id);
        o.put("user_id", a.userId);
        o.put("user_name", nickname(a.userId));
        o.put("headshot", headshot(a.userId));
        o.put("telephone", withTelephone ? str(a.telephone) : "");
        o.put("register_time", a.registerTime);
        return o;
    }

    Favorite favorite(String userId, int category, String objectId) {
        for (Favorite f : favorites) {
            if (f.userId.equals(userId) && f.category == category && f.objectId.equals(objectId)) return f;
        }
        return null;
    }

    void credit(String userId, String name, long cents) {
        Long b = balances.get(userId);
        balances.put(userId, (b == null ? 0 : b) + cents);
        Txn t = new Txn();
        t.id = next("txn", 1);
        t.userId = userId;
        t.name = name;
        t.cents = cents;
        t.time = now();
        transactions.add(t);
    }

    /** The MyEventBean of a party (category 0) or group find (category 1). */
    static JSONObject myEvent(String id, int category, String objectId, String title, List<String> images, int state, long time) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("title", title);
        o.put("image", images.isEmpty() ? "" : images.get(0));
        o.put("category", category);
        o.put("object_id", objectId);
        o.put("state", state);
        o.put("time", time);
        return o;
    }
}
