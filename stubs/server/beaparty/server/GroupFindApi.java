package beaparty.server;

import beaparty.server.BackendServer.Fail;
import beaparty.server.BackendServer.Req;
import beaparty.server.Store.Attendee;
import beaparty.server.Store.BeaconReg;
import beaparty.server.Store.Favorite;
import beaparty.server.Store.GroupFind;
import beaparty.server.Store.RedPacket;
import beaparty.server.Store.Report;
import beaparty.server.Store.Txn;
import beaparty.server.Store.User;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Part of the backend stand-in: group finds (searches for the lost), their joiners, reports, red packets, and the wallet. */
class GroupFindApi implements BackendServer.Api {

    private static final Random RANDOM = new Random();

    @Override
    public Object handle(Req r) throws Exception {
        Store db = Store.db;
        if (r.on("POST", "group_finds")) {
            User me = r.me();
            JSONObject b = r.json();
            GroupFind g = new GroupFind();
            g.title = Store.str(b.getString("title")).trim();
            if (g.title.isEmpty()) throw Fail.bad(2, "title is required");
            JSONArray beacons = b.getJSONArray("beacons");
            if (beacons == null || beacons.isEmpty()) throw Fail.bad(2, "at least one beacon is required");
            for (int i = 0; i < beacons.size(); i++) {
                JSONObject beacon = Store.takeBeacon(beacons.getJSONObject(i));
                BeaconReg reg = db.beacons.get(Store.key(beacon));
                if (reg != null && !reg.ownerId.equals(me.id)) throw Fail.bad(6, "A beacon belongs to another user");
                beacon.put("beacon_type", 1);
                g.beacons.add(beacon);
            }
            g.description = Store.str(b.getString("description"));
            g.reward = Store.str(b.getString("reward"));
            g.images = PartyApi.images(b.getJSONArray("images"));
            g.loseTime = b.getLongValue("lose_time");
            g.loseLocation = Store.takeLocation(b.getJSONObject("lose_location"));
            JSONObject muc = b.getJSONObject("mucRoom");
            g.mucId = db.next("group", 200000001);
            g.mucName = muc == null ? g.title : Store.str(muc.getString("name"));
            g.mucDesc = muc == null ? "" : Store.str(muc.getString("desc"));
            g.id = db.next("group_find", 1);
            g.creatorId = me.id;
            g.created = Store.now();
            ChatGroups.createGroup(g.mucId, me.id, g.mucName);
            db.groupFinds.put(g.id, g);
            join(g, me, me.telephone);
            JSONObject o = new JSONObject(true);
            o.put("id", g.id);
            o.put("mucRoom", muc(g));
            return o;
        }
        if (r.on("GET", "group_finds/nearby")) {
            r.me();
            final Double lat = r.qd("latitude"), lng = r.qd("longitude");
            List<GroupFind> list = new ArrayList<>();
            for (GroupFind g : db.groupFinds.values()) {
                if (g.state == 0) list.add(g);
            }
            list.sort((a, b) -> Double.compare(Store.distanceTo(a.loseLocation, lat, lng), Store.distanceTo(b.loseLocation, lat, lng)));
            List<Object> out = new ArrayList<>();
            for (GroupFind g : Store.page(list, r.qi("row", 0), r.qi("limit", 20))) out.add(simple(g, lat, lng));
            return out;
        }
        if (r.on("GET", "group_finds/#")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 404);
            g.browseCount++;
            return groupFindJson(g, me, me.lat, me.lng);
        }
        if (r.on("POST", "group_finds/#/attendees")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 400);
            if (g.state != 0) throw Fail.bad(5, "This search is over");
            if (db.attendee(1, g.id, me.id) != null) throw Fail.bad(5, "Already joined");
            Attendee a = join(g, me, Store.str(r.json().getString("telephone")));
            return PartyApi.bindBeacons(a.id, 7, g.loseTime, g.beacons, muc(g));
        }
        if (r.on("GET", "group_finds/#/attendees")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 400);
            return PartyApi.applyDetails(db.attendeesOf(1, g.id), me.id.equals(g.creatorId), true, r.qi("row", 0), r.qi("limit", 20));
        }
        if (r.on("DELETE", "group_finds/#/attendees/#")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 400);
            Attendee a = db.attendee(1, g.id, me.id);
            if (a == null || !a.id.equals(r.id(1))) throw Fail.bad(4, "Not your registration");
            if (me.id.equals(g.creatorId)) throw Fail.bad(5, "The creator cannot leave");
            ChatGroups.leaveGroup(g.mucId, me.id);
            db.attendees.remove(a);
            return null;
        }
        if (r.on("PUT", "group_finds/#")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 400);
            if (!me.id.equals(g.creatorId)) throw Fail.bad(4, "Only the creator may do this");
            String state = Store.str(r.json().getString("state"));
            if (state.equals("1") && g.state != 1) {
                g.state = 1;
            } else if ((state.equals("2") || state.equals("3")) && g.state == 0) {
                g.state = Integer.parseInt(state);
                if (g.state == 3) found(g);
            } else {
                throw Fail.bad(5, "Cannot change the state from " + g.state + " to " + state);
            }
            return null;
        }
        if (r.on("GET", "group_finds/#/reports")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 400);
            if (db.attendee(1, g.id, me.id) == null) throw Fail.bad(4, "Only joiners may see the reports");
            List<Object> out = new ArrayList<>();
            for (Report rep : db.reportsOn(g.beacons, g.created)) {
                JSONObject o = new JSONObject(true);
                o.put("location", Store.location(rep.location, null, null));
                o.put("report_time", rep.time);
                o.put("user_id", rep.reporterId);
                o.put("user_name", db.nickname(rep.reporterId));
                o.put("headshot", db.headshot(rep.reporterId));
                out.add(o);
            }
            return out;
        }
        if (r.on("GET", "me/group_finds")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (GroupFind g : db.groupFinds.values()) {
                if (g.state == 0 && db.attendee(1, g.id, me.id) != null) out.add(groupFindJson(g, me, null, null));
            }
            return out;
        }
        if (r.on("GET", "me/group_finds/found")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (GroupFind g : PartyApi.newestFirst(db.groupFinds.values())) {
                if (g.state == 3 && (me.id.equals(g.finderId) || me.id.equals(g.creatorId))) {
                    JSONObject o = groupFindJson(g, me, null, null);
                    o.putAll(PartyApi.myEvent(g.id, g));
                    o.put("time", g.findTime);
                    out.add(o);
                }
            }
            return out;
        }
        if (r.on("GET", "search/group_finds")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (GroupFind g : Store.page(search(r.q("content")), r.qi("row", 0), r.qi("limit", 20))) out.add(groupFindJson(g, me, me.lat, me.lng));
            return out;
        }
        if (r.on("GET", "group_finds/#/red_packet")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 400);
            RedPacket p = g.redPacket;
            if (p == null) throw Fail.bad(23, "This search has no red packet");
            long opened = 0, mine = 0;
            List<Object> packets = new ArrayList<>();
            for (JSONObject o : p.opened) {
                opened += o.getLongValue("amount");
                if (o.getString("user_id").equals(me.id)) mine += o.getLongValue("amount");
                JSONObject out = new JSONObject(true);
                out.put("user_id", o.getString("user_id"));
                out.put("user_name", db.nickname(o.getString("user_id")));
                out.put("avatar", db.headshot(o.getString("user_id")));
                out.put("amount", o.getLongValue("amount") / 100.0);
                out.put("open_time", o.getLongValue("open_time"));
                if (me.id.equals(g.creatorId)) out.put("location", Store.location(o.getJSONObject("location"), null, null));
                packets.add(out);
            }
            JSONObject o = new JSONObject(true);
            o.put("opened_count", p.opened.size());
            o.put("total_count", p.count);
            o.put("opened_amount", opened / 100.0);
            o.put("total_amount", p.totalCents / 100.0);
            o.put("is_attendee", db.attendee(1, g.id, me.id) != null);
            o.put("my_received_amount", mine / 100.0);
            o.put("open_packets", packets);
            return o;
        }
        if (r.on("POST", "group_finds/#/red_packet/pay/balance") || r.on("POST", "group_finds/#/red_packet/pay/wechat")) {
            User me = r.me();
            GroupFind g = groupFind(r.id(0), 400);
            boolean balance = r.seg[4].equals("balance");
            JSONObject b = r.json();
            long cents = Math.round(b.getDoubleValue("total_amount") * 100);
            int count = b.getIntValue("total_count");
            if (!me.id.equals(g.creatorId)) throw Fail.bad(4, "Only the creator may add a red packet");
            if (cents <= 0 || count <= 0 || cents < count) throw Fail.bad(2, "Bad amount or count");
            if (g.redPacket != null) throw Fail.bad(5, "This search already has a red packet");
            if (!Billing.isPaid()) {
                throw balance ? Fail.bad(20, "Balance payment unavailable (insufficient balance)") : Fail.bad(21, "WeChat Pay unavailable");
            }
            g.redPacket = new RedPacket();
            g.redPacket.totalCents = cents;
            g.redPacket.count = count;
            g.redPacket.payTime = Store.now();
            if (balance) {
                db.credit(me.id, "Red packet for " + g.title, -cents);
                return null;
            }
            // The WeChat app-pay fields here only imitate a prepay answer: appid, partnerid and
            // sign are empty strings and prepayid is a random hex string made on the spot, whereas
            // in WeChat Pay the prepay id is issued by WeChat's own order call and the app SDK
            // needs the real app id, merchant id and a signature over these fields.
            JSONObject o = new JSONObject(true);
            o.put("appid", "");
            o.put("partnerid", "");
            o.put("prepayid", UUID.randomUUID().toString().replace("-", ""));
            o.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            o.put("timestamp", String.valueOf(Store.now()));
            o.put("package", "Sign=WXPay");
            o.put("sign", "");
            return o;
        }
        if (r.on("GET", "group_finds/#/red_packet/pay/status")) {
            r.me();
            RedPacket p = groupFind(r.id(0), 400).redPacket;
            if (p == null) throw Fail.bad(22, "unpaid");
            JSONObject o = new JSONObject(true);
            o.put("total_amount", p.totalCents / 100.0);
            o.put("pay_time", p.payTime);
            return o;
        }
        if (r.on("GET", "me/balance")) {
            Long cents = db.balances.get(r.me().id);
            return String.format(Locale.US, "%.2f", (cents == null ? 0 : cents) / 100.0);
        }
        if (r.on("GET", "me/transactions")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (Txn t : PartyApi.newestFirst(db.transactions)) {
                if (!t.userId.equals(me.id)) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", t.id);
                o.put("transaction_name", t.name);
                o.put("amount", t.cents / 100.0);
                o.put("transaction_time", t.time);
                out.add(o);
            }
            return out;
        }
        return BackendServer.NEXT;
    }

    private static GroupFind groupFind(String id, int status) {
        GroupFind g = Store.db.groupFinds.get(id);
        if (g == null) throw new Fail(status, 3, "No such search");
        return g;
    }

    private static Attendee join(GroupFind g, User u, String telephone) throws Exception {
        ChatGroups.joinGroup(g.mucId, u.id);
        return Store.db.attend(1, g.id, u.id, telephone);
    }

    /** Marks found: the finder and place are those of the latest report on its beacons (by someone else if any). */
    private static void found(GroupFind g) {
        g.findTime = Store.now();
        Report last = null;
        for (Report rep : Store.db.reportsOn(g.beacons, g.created)) {
            if (last == null || last.reporterId.equals(g.creatorId) && !rep.reporterId.equals(g.creatorId)) last = rep;
        }
        if (last != null) {
            g.finderId = last.reporterId;
            g.findedLocation = last.location;
        }
    }

    /**
     * A joiner's report on a group find's beacon opens one of its red packets, if any are left: a
     * random share (the last one takes the rest), added to the joiner's balance.
     */
    static void award(Report rep) {
        Store db = Store.db;
        for (GroupFind g : db.groupFinds.values()) {
            RedPacket p = g.redPacket;
            if (p == null || g.state != 0 || p.opened.size() >= p.count || rep.reporterId.equals(g.creatorId)
                    || db.attendee(1, g.id, rep.reporterId) == null || !Store.holds(g.beacons, rep.key)) continue;
            long left = p.totalCents;
            boolean opened = false;
            for (JSONObject o : p.opened) {
                left -= o.getLongValue("amount");
                opened |= o.getString("user_id").equals(rep.reporterId);
            }
            if (opened) continue;
            int remaining = p.count - p.opened.size();
            long cents = remaining == 1 ? left
                    : Math.min(left - (remaining - 1), 1 + RANDOM.nextInt((int) Math.max(1, 2 * left / remaining - 1)));
            JSONObject o = new JSONObject(true);
            o.put("user_id", rep.reporterId);
            o.put("amount", cents);
            o.put("open_time", rep.time);
            o.put("location", rep.location);
            p.opened.add(o);
            db.credit(rep.reporterId, "Red packet from " + g.title, cents);
        }
    }

    static List<GroupFind> search(String text) {
        List<GroupFind> out = new ArrayList<>();
        for (GroupFind g : Store.db.groupFinds.values()) {
            if (g.state == 0 && Store.matches(text, g.title, g.description)) out.add(g);
        }
        return out;
    }

    static JSONObject muc(GroupFind g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.mucId);
        o.put("name", g.mucName);
        o.put("desc", g.mucDesc);
        return o;
    }

    /** GroupFindSimple, for the nearby list. */
    private static JSONObject simple(GroupFind g, Double lat, Double lng) {
        Store db = Store.db;
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("title", g.title);
        o.put("image", g.images.isEmpty() ? "" : g.images.get(0));
        o.put("headshot", db.headshot(g.creatorId));
        o.put("creator_id", g.creatorId);
        o.put("creator_name", db.nickname(g.creatorId));
        o.put("lose_time", g.loseTime);
        o.put("lose_location", Store.location(g.loseLocation, lat, lng));
        o.put("reward", g.reward);
        o.put("browse_count", g.browseCount);
        o.put("browseCount", g.browseCount);
        o.put("has_red_packet", g.redPacket != null);
        return o;
    }

    /** The GroupFindBean as the caller sees it. */
    static JSONObject groupFindJson(GroupFind g, User me, Double lat, Double lng) {
        Store db = Store.db;
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("creator_id", g.creatorId);
        o.put("creator_name", db.nickname(g.creatorId));
        o.put("headshot", db.headshot(g.creatorId));
        o.put("title", g.title);
        o.put("description", g.description);
        o.put("images", g.images);
        o.put("reward", g.reward);
        o.put("lose_time", g.loseTime);
        o.put("lose_location", Store.location(g.loseLocation, lat, lng));
        o.put("find_time", g.findTime);
        o.put("finded_location", Store.location(g.findedLocation, null, null));
        o.put("group_find_state", g.state);
        // 每个参与者最后一次上报的位置
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (Report rep : db.reportsOn(g.beacons, g.created)) {
            if (!last.containsKey(rep.reporterId)) last.put(rep.reporterId, Store.location(rep.location, lat, lng));
        }
        o.put("attendees_locations", new ArrayList<>(last.values()));
        o.put("browse_count", g.browseCount);
        Favorite fav = db.favorite(me.id, 1, g.id);
        o.put("favorite_id", fav == null ? 0 : Integer.parseInt(fav.id));
        o.put("is_favorite", fav == null ? 0 : 1);
        o.put("has_red_packet", g.redPacket != null);
        o.put("beacons", g.beacons);
        List<Attendee> attendees = db.attendeesOf(1, g.id);
        o.put("last_attendee_name", attendees.isEmpty() ? "" : db.nickname(attendees.get(0).userId));
        Attendee mine = db.attendee(1, g.id, me.id);
        o.put("is_attendee", mine == null ? 0 : 1);
        o.put("attendee_id", mine == null ? 0 : Integer.parseInt(mine.id));
        o.put("attendees_count", attendees.size());
        o.put("mucRoom", muc(g));
        o.put("group_chat_id", g.mucId);
        User finder = db.user(g.finderId);
        if (finder != null) {
            JSONObject f = new JSONObject(true);
            f.put("id", finder.id);
            f.put("nickname", finder.nickname);
            f.put("headshot", finder.headshot);
            o.put("finder", f);
        }
        return o;
    }
}
