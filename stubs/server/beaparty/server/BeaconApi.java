/*
 * Answers the beacon routes from Store.db, where each registration is keyed by Store.key as
 * "uuid:major:minor" and has one owner. POST beacons checks the whole list before changing
 * anything, so a list with one other user's beacon changes nothing. A delete also removes that key
 * from the caller's parties and group finds. Sightings are stored only for known keys, and each
 * one goes to GroupFindApi.award. The parameter route gives the lowest minor under FLEET_UUID and
 * major 2 that is neither registered nor reserved, then reserves it. The poi route tags each item
 * by type: 0 when nothing matches, 1 the caller's own beacon, 2 another user's, 3 a room, 4 a
 * person, 5 an open party, 6 an open group find.
 */
package beaparty.server;

import beaparty.server.BackendServer.Fail;
import beaparty.server.BackendServer.Req;
import beaparty.server.Store.BeaconReg;
import beaparty.server.Store.GroupFind;
import beaparty.server.Store.Party;
import beaparty.server.Store.Report;
import beaparty.server.Store.Room;
import beaparty.server.Store.User;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Part of the backend stand-in: beacons bound to users, their sightings, places of interest and near-field rooms. */
class BeaconApi implements BackendServer.Api {

    @Override
    public Object handle(Req r) throws Exception {
        Store db = Store.db;
        if (r.on("GET", "beacons")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (BeaconReg b : db.beacons.values()) {
                if (b.ownerId.equals(me.id)) out.add(beaconJson(b));
            }
            return out;
        }
        if (r.on("POST", "beacons")) {
            User me = r.me();
            JSONArray list = r.array(null);
            for (int i = 0; i < list.size(); i++) {
                BeaconReg reg = db.beacons.get(Store.key(list.getJSONObject(i)));
                if (reg != null && !reg.ownerId.equals(me.id)) throw Fail.bad(6, "This beacon belongs to another user");
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject in = list.getJSONObject(i);
                String[] k = Store.key(in).split(":");
                BeaconReg reg = db.beacons.get(Store.key(in));
                if (reg == null) {
                    reg = new BeaconReg();
                    reg.uuid = k[0];
                    reg.major = k[1];
                    reg.minor = k[2];
                    reg.ownerId = me.id;
                    reg.addTime = Store.now();
                    db.beacons.put(Store.key(in), reg);
                }
                reg.name = Store.str(in.getString("beaconName"));
                if (in.getString("mac") != null) reg.mac = in.getString("mac");
                if (in.containsKey("battery")) reg.battery = in.getIntValue("battery");
            }
            return null;
        }
        if (r.on("DELETE", "beacons")) {
            User me = r.me();
            JSONArray list = r.array("beacons");
            for (int i = 0; i < list.size(); i++) {
                String key = Store.key(list.getJSONObject(i));
                BeaconReg reg = db.beacons.get(key);
                if (reg == null || !reg.ownerId.equals(me.id)) continue;
                db.beacons.remove(key);
                for (Party p : db.parties.values()) {
                    if (p.creatorId.equals(me.id)) p.beacons.removeIf(b -> Store.key((JSONObject) b).equals(key));
                }
                for (GroupFind g : db.groupFinds.values()) {
                    if (g.creatorId.equals(me.id)) g.beacons.removeIf(b -> Store.key((JSONObject) b).equals(key));
                }
            }
            return null;
        }
        if (r.on("GET", "beacons/location")) {
            User me = r.me();
            String key = Store.key(r.q("uuid"), Store.str(r.q("majorId")), Store.str(r.q("minorId")));
            BeaconReg reg = db.beacons.get(key);
            if (reg == null || !reg.ownerId.equals(me.id)) return null;
            for (int i = db.reports.size() - 1; i >= 0; i--) {
                Report rep = db.reports.get(i);
                if (!rep.key.equals(key)) continue;
                JSONObject o = Store.beaconId(reg.uuid, reg.major, reg.minor);
                o.put("beaconName", reg.name);
                o.put("location", Store.location(rep.location, null, null));
                o.put("report_user_id", rep.reporterId);
                o.put("report_user_name", db.nickname(rep.reporterId));
                o.put("report_time", rep.time);
                return o;
            }
            return null;
        }
        if (r.on("POST", "beacons/reports")) {
            User me = r.me();
            JSONObject b = r.json();
            JSONArray list = b.getJSONArray("beacons");
            for (int i = 0; list != null && i < list.size(); i++) {
                String key = Store.key(list.getJSONObject(i));
                if (!known(key)) continue;
                Report rep = new Report();
                rep.key = key;
                rep.reporterId = me.id;
                rep.location = Store.takeLocation(b.getJSONObject("location"));
                rep.time = Store.now();
                db.reports.add(rep);
                GroupFindApi.award(rep);
            }
            return null;
        }
        if (r.on("GET", "beacons/parameter")) {
            r.me();
            int minor = 1;
            while (db.beacons.containsKey(Store.key(Store.FLEET_UUID, "2", String.valueOf(minor)))
                    || db.reserved.contains(Store.key(Store.FLEET_UUID, "2", String.valueOf(minor)))) minor++;
            db.reserved.add(Store.key(Store.FLEET_UUID, "2", String.valueOf(minor)));
            JSONObject o = Store.beaconId(Store.FLEET_UUID, "2", String.valueOf(minor));
            o.put("beaconName", "Beacon " + minor);
            return o;
        }
        if (r.on("GET", "beacons/qrcode")) {
            r.me();
            JSONObject b = db.deviceCodes.get(Store.str(r.q("id")));
            return b == null ? null : b.clone();
        }
        if (r.on("GET", "poi")) {
            User me = r.me();
            JSONArray list = r.array("beacons");
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject in = list.getJSONObject(i);
                JSONObject id = Store.beaconId(in.getString("uuid"), in.getString("majorId"), in.getString("minorId"));
                int before = out.size();
                poi(Store.key(in), id, me, r.base(), out);
                if (out.size() == before) out.add(poiItem(0, null, id));
            }
            return out;
        }
        if (r.on("POST", "near_field_rooms")) {
            r.me();
            JSONObject b = r.json();
            JSONArray beacons = b.getJSONArray("beacons");
            if (Store.str(b.getString("name")).trim().isEmpty() || beacons == null || beacons.isEmpty()) {
                throw Fail.bad(2, "name and beacons are required");
            }
            Room room = new Room();
            room.id = db.next("room", 300000001);
            room.name = b.getString("name").trim();
            room.content = Store.str(b.getString("content"));
            for (int i = 0; i < beacons.size(); i++) room.beacons.add(Store.takeBeacon(beacons.getJSONObject(i)));
            ChatGroups.createChatRoom(room.id);
            db.rooms.add(room);
            return "\"" + room.id + "\"";
        }
        if (r.on("GET", "near_field_rooms")) {
            r.me();
            JSONArray seen = r.array("beacons");
            List<Object> out = new ArrayList<>();
            for (Room room : db.rooms) {
                if (boundTo(room.beacons, seen)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", room.id);
                    o.put("name", room.name);
                    o.put("content", room.content);
                    o.put("beacons", room.beacons);
                    out.add(o);
                }
            }
            return out;
        }
        return BackendServer.NEXT;
    }

    private static JSONObject beaconJson(BeaconReg b) {
        JSONObject o = Store.beaconId(b.uuid, b.major, b.minor);
        o.put("beaconName", b.name);
        o.put("mac", Store.str(b.mac));
        o.put("addTime", b.addTime);
        o.put("beacon_type", 0);
        o.put("battery", b.battery);
        return o;
    }

    private static boolean boundTo(JSONArray bound, JSONArray seen) {
        for (int i = 0; i < seen.size(); i++) {
            if (Store.holds(bound, Store.key(seen.getJSONObject(i)))) return true;
        }
        return false;
    }

    /** Whether a beacon is known: registered, a phone's, or bound to a party, group find or room. */
    private static boolean known(String key) {
        Store db = Store.db;
        if (db.beacons.containsKey(key) || db.personOf(key) != null) return true;
        for (Party p : db.parties.values()) {
            if (Store.holds(p.beacons, key)) return true;
        }
        for (GroupFind g : db.groupFinds.values()) {
            if (Store.holds(g.beacons, key)) return true;
        }
        for (Room room : db.rooms) {
            if (Store.holds(room.beacons, key)) return true;
        }
        return false;
    }

    /** The places of interest one beacon stands for, as PoiBean items. */
    private static void poi(String key, JSONObject id, User me, String base, List<Object> out) {
        Store db = Store.db;
        BeaconReg reg = db.beacons.get(key);
        JSONObject c = new JSONObject(true);
        if (reg != null && reg.ownerId.equals(me.id)) {
            c.put("beacon_name", reg.name);
            out.add(poiItem(1, c, id));
        } else if (reg != null) {
            c.put("owner_nickname", db.nickname(reg.ownerId));
            c.put("owner_id", reg.ownerId);
            out.add(poiItem(2, c, id));
        }
        User person = db.personOf(key);
        if (person != null) {
            c = new JSONObject(true);
            c.put("user_id", person.id);
            c.put("user_name", person.nickname);
            c.put("image", person.headshot.isEmpty() ? "" : base + "files/" + person.headshot);
            out.add(poiItem(4, c, id));
        }
        for (Room room : db.rooms) {
            if (!Store.holds(room.beacons, key)) continue;
            c = new JSONObject(true);
            c.put("room_id", room.id);
            c.put("room_name", room.name);
            out.add(poiItem(3, c, id));
        }
        for (GroupFind g : db.groupFinds.values()) {
            if (g.state != 0 || !Store.holds(g.beacons, key)) continue;
            c = new JSONObject(true);
            c.put("group_id", g.id);
            c.put("title", g.title);
            c.put("lose_time", g.loseTime);
            c.put("image", g.images.isEmpty() ? "" : base + "files/" + g.images.get(0));
            out.add(poiItem(6, c, id));
        }
        for (Party p : db.parties.values()) {
            if (p.state != 0 || !Store.holds(p.beacons, key)) continue;
            c = new JSONObject(true);
            c.put("title", p.title);
            c.put("url", base + "share/party/" + p.id);
            c.put("image", p.images.isEmpty() ? "" : base + "files/" + p.images.get(0));
            out.add(poiItem(5, c, id));
        }
    }

    private static JSONObject poiItem(int type, JSONObject content, JSONObject beacon) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("content", content == null ? "" : content.toJSONString());
        o.put("beacon", beacon);
        return o;
    }
}
