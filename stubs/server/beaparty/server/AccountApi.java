/*
 * Answers the account routes from the in-memory Store.db and returns BackendServer.NEXT for any
 * other path, so the next Api gets the request. An SMS code is kept under "zone:telephone" for 300
 * seconds, and checkCode removes it on success, so each code works once. SMS login looks for the
 * telephone in that zone, then for an account with an empty zone (which takes the zone), and
 * otherwise creates a user whose nickname masks all but the last four digits. Every login removes
 * the old session token before storing a new one and setting the access_token cookie.
 */
package beaparty.server;

import beaparty.server.BackendServer.Fail;
import beaparty.server.BackendServer.Req;
import beaparty.server.Store.GroupFind;
import beaparty.server.Store.Party;
import beaparty.server.Store.SmsCode;
import beaparty.server.Store.User;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Part of the backend stand-in: SMS login, sessions, the caller's account, users, remarks and search. */
class AccountApi implements BackendServer.Api {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public Object handle(Req r) {
        Store db = Store.db;
        if (r.on("GET", "sms/code")) {
            String zone = r.q("zone"), tel = r.q("telephone");
            if (zone == null || zone.isEmpty() || tel == null || tel.isEmpty()) throw Fail.bad(2, "zone and telephone are required");
            SmsCode c = new SmsCode();
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            c.expires = Store.now() + 300;
            db.smsCodes.put(zone + ":" + tel, c);
            SmsGateway.send(zone, tel, "BeaParty: your verification code is " + c.code + ", valid for five minutes.");
            return null;
        }
        if (r.on("POST", "sms/login")) {
            JSONObject b = r.json();
            String zone = Store.str(b.getString("zone")), tel = b.getString("telephone");
            checkCode(zone, tel, b.getString("verificationCode"));
            User u = byTelephone(zone, tel);
            // An account registered without a zone takes the zone of its first SMS login.
            if (u == null && (u = byTelephone("", tel)) != null) u.zone = zone;
            if (u == null) {
                u = newUser(zone, tel);
                u.nickname = tel.length() > 4 ? "****" + tel.substring(tel.length() - 4) : tel;
            }
            return login(r, u);
        }
        if (r.on("GET", "token/check")) {
            User u = r.caller();
            return String.valueOf(u != null && r.token().equals(u.token));
        }
        if (r.on("POST", "users")) {
            JSONObject b = r.json();
            String tel = b.getString("telephone");
            if (tel == null || tel.isEmpty()) throw Fail.bad(2, "telephone is required");
            // 409, not 400: the register screen shows only what reaches its onError.
            if (byTelephone(null, tel) != null) throw new Fail(409, 7, "telephone already used");
            User u = newUser("", tel);
            u.nickname = Store.str(b.getString("nickname"));
            u.passwordHash = Store.str(b.getString("password"));
            return login(r, u);
        }
        if (r.on("PUT", "me/password")) {
            String pwd = r.json().getString("new_password");
            if (pwd == null || pwd.isEmpty()) throw Fail.bad(2, "new_password is required");
            r.me().passwordHash = pwd;
            return null;
        }
        if (r.on("PUT", "me")) {
            User me = r.me();
            JSONObject b = r.json();
            if (b.getString("nickname") != null) me.nickname = b.getString("nickname");
            if (b.getString("headshot") != null) me.headshot = b.getString("headshot");
            me.firstLogin = false;
            return null;
        }
        if (r.on("PUT", "me/telephone")) {
            User me = r.me();
            JSONObject b = r.json();
            String zone = Store.str(b.getString("zone")), tel = b.getString("telephone");
            checkCode(zone, tel, b.getString("verificationCode"));
            User other = byTelephone(zone, tel);
            if (other != null && other != me) throw Fail.bad(7, "This telephone is used by another account");
            me.zone = zone;
            me.telephone = tel;
            return null;
        }
        if (r.on("PUT", "me/location")) {
            User me = r.me();
            JSONObject b = r.json();
            if (b.getDouble("latitude") == null || b.getDouble("longitude") == null) throw Fail.bad(2, "latitude and longitude are required");
            me.lat = b.getDouble("latitude");
            me.lng = b.getDouble("longitude");
            return null;
        }
        if (r.on("GET", "users/search")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (User u : Store.page(search(r.q("content")), r.qi("row", 0), r.qi("limit", 20))) out.add(db.friend(u, me, null, null));
            return out;
        }
        if (r.on("POST", "users/search")) {
            User me = r.caller();
            List<Object> out = new ArrayList<>();
            JSONArray keys = r.array(null);
            for (User u : db.users.values()) {
                if (keys.contains(u.telephone) || keys.contains(u.id)) {
                    JSONObject f = db.friend(u, me, null, null);
                    if (me == null) {
                        f = new JSONObject(true);
                        f.put("id", u.id);
                        f.put("nickname", u.nickname);
                        f.put("headshot", u.headshot);
                    }
                    out.add(f);
                }
            }
            return out;
        }
        if (r.on("GET", "users/nearby")) {
            User me = r.me();
            final Double lat = r.qd("latitude"), lng = r.qd("longitude");
            List<User> near = new ArrayList<>();
            for (User u : db.users.values()) {
                if (u.lat != null) near.add(u);
            }
            near.sort((a, b) -> Double.compare(Store.distance(lat == null ? 0 : lat, lng == null ? 0 : lng, a.lat, a.lng),
                    Store.distance(lat == null ? 0 : lat, lng == null ? 0 : lng, b.lat, b.lng)));
            List<Object> out = new ArrayList<>();
            for (User u : Store.page(near, r.qi("row", 0), r.qi("limit", 20))) out.add(db.friend(u, me, lat, lng));
            return out;
        }
        if (r.on("GET", "users/by_beacons")) {
            User me = r.me();
            JSONArray seen = r.array("beacons");
            List<Object> out = new ArrayList<>();
            for (User u : db.users.values()) {
                if (u != me && Store.holds(seen, Store.key(Store.personalBeacon(u)))) out.add(db.friend(u, me, null, null));
            }
            return out;
        }
        if (r.on("GET", "users/#")) {
            User me = r.me(), u = db.user(r.id(0));
            if (u == null) throw new Fail(404, 3, "no such user");
            return db.friend(u, me, me.lat, me.lng);
        }
        if (r.on("PUT", "remarks/#")) {
            User me = r.me(), u = db.user(r.id(0));
            if (u == null) throw Fail.bad(3, "no such user");
            String name = Store.str(r.json().getString("remark_name"));
            if (name.isEmpty()) db.remarks.remove(me.id + ":" + u.id);
            else db.remarks.put(me.id + ":" + u.id, name);
            return null;
        }
        if (r.on("GET", "search/users")) {
            r.me();
            List<Object> out = new ArrayList<>();
            for (User u : Store.page(search(r.q("content")), r.qi("row", 0), r.qi("limit", 20))) out.add(Store.searchUser(u));
            return out;
        }
        if (r.on("GET", "search")) {
            User me = r.me();
            String text = r.q("content");
            JSONObject o = new JSONObject(true);
            List<Object> friends = new ArrayList<>(), finds = new ArrayList<>(), parties = new ArrayList<>();
            for (User u : Store.page(search(text), 0, 3)) friends.add(Store.searchUser(u));
            for (GroupFind g : Store.page(GroupFindApi.search(text), 0, 3)) finds.add(GroupFindApi.groupFindJson(g, me, null, null));
            for (Party p : Store.page(PartyApi.search(text), 0, 3)) parties.add(PartyApi.eventJson(p, me, me.lat, me.lng, false));
            o.put("friends", friends);
            o.put("group_finds", finds);
            o.put("parties", parties);
            return o;
        }
        return BackendServer.NEXT;
    }

    /** Consumes the code last sent to (zone, telephone); 400 code 1 when wrong or expired. */
    private static void checkCode(String zone, String tel, String code) {
        if (tel == null || tel.isEmpty()) throw Fail.bad(2, "telephone is required");
        SmsCode c = Store.db.smsCodes.get(zone + ":" + tel);
        if (c == null || c.expires < Store.now() || !c.code.equals(code)) throw Fail.bad(1, "Verification code wrong or expired");
        Store.db.smsCodes.remove(zone + ":" + tel);
    }

    private static User byTelephone(String zone, String tel) {
        for (User u : Store.db.users.values()) {
            if (u.telephone.equals(tel) && (zone == null || zone.equals(u.zone))) return u;
        }
        return null;
    }

    /** A new account with its own phone beacon identity and chat password. */
    private static User newUser(String zone, String tel) {
        Store db = Store.db;
        User u = new User();
        u.id = db.next("user", 10001);
        u.zone = zone;
        u.telephone = tel;
        u.hxPassword = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        u.major = 1;
        u.minor = Integer.parseInt(u.id) - 10000;
        db.users.put(u.id, u);
        return u;
    }

    /** Issues a new token (the old one stops working) and answers the User with its cookie. */
    private static JSONObject login(Req r, User u) {
        Store db = Store.db;
        if (u.token != null) db.sessions.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(u.token, u);
        r.ex.getResponseHeaders().add("Set-Cookie", "access_token=" + u.token + "; Path=/");
        return Store.userJson(u);
    }

    private static List<User> search(String text) {
        List<User> out = new ArrayList<>();
        for (User u : Store.db.users.values()) {
            if (Store.matches(text, u.nickname, u.telephone)) out.add(u);
        }
        return out;
    }
}
