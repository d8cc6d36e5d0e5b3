package beaparty.server;

import beaparty.server.BackendServer.Fail;
import beaparty.server.BackendServer.Req;
import beaparty.server.Store.Attendee;
import beaparty.server.Store.Comment;
import beaparty.server.Store.Favorite;
import beaparty.server.Store.GroupFind;
import beaparty.server.Store.Party;
import beaparty.server.Store.User;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Part of the backend stand-in: parties (events), their attendees, sign-ins, comments, and favourites of both kinds. */
class PartyApi implements BackendServer.Api {

    static final String[] CLASSIFIES = {"Party", "Sports", "Outdoors", "Study", "Food", "Music", "Treasure hunt"};

    @Override
    public Object handle(Req r) throws Exception {
        Store db = Store.db;
        if (r.on("GET", "classifies")) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < CLASSIFIES.length; i++) {
                JSONObject c = new JSONObject(true);
                c.put("id", String.valueOf(i + 1));
                c.put("name", CLASSIFIES[i]);
                out.add(c);
            }
            return out;
        }
        if (r.on("POST", "parties")) {
            User me = r.me();
            JSONObject b = r.json();
            Party p = new Party();
            p.title = Store.str(b.getString("title")).trim();
            p.description = Store.str(b.getString("description"));
            p.startTime = b.getLongValue("start_time");
            p.endTime = b.getLongValue("end_time");
            p.classifyId = b.getIntValue("classify_id");
            if (p.title.isEmpty()) throw Fail.bad(2, "title is required");
            if (p.startTime >= p.endTime) throw Fail.bad(2, "start_time must be before end_time");
            if (p.classifyId < 0 || p.classifyId > CLASSIFIES.length) throw Fail.bad(2, "unknown classify_id");
            p.images = images(b.getJSONArray("images"));
            p.location = Store.takeLocation(b.getJSONObject("location"));
            p.isCreRoom = b.getIntValue("is_cre_room");
            p.isPublic = b.getIntValue("is_public");
            p.isAttendeeInfoPublic = b.getIntValue("is_attendee_info_public");
            p.isSigninInfoPublic = b.getIntValue("is_signin_info_public");
            p.isSigninManually = b.getIntValue("is_signin_manually");
            if (b.getJSONArray("beacons") != null) {
                for (int i = 0; i < b.getJSONArray("beacons").size(); i++) p.beacons.add(Store.takeBeacon(b.getJSONArray("beacons").getJSONObject(i)));
            }
            JSONObject muc = b.getJSONObject("mucRoom");
            p.mucId = p.isCreRoom == 1 ? db.next("group", 200000001) : null;
            p.mucName = muc == null ? p.title : Store.str(muc.getString("name"));
            p.mucDesc = muc == null ? "" : Store.str(muc.getString("desc"));
            p.id = db.next("party", 1);
            p.creatorId = me.id;
            if (p.mucId != null) ChatGroups.createGroup(p.mucId, me.id, p.mucName);
            db.parties.put(p.id, p);
            JSONObject o = new JSONObject(true);
            o.put("party_id", p.id);
            o.put("mucRoom", muc(p));
            return o;
        }
        if (r.on("GET", "parties/nearby")) {
            User me = r.me();
            final Double lat = r.qd("latitude"), lng = r.qd("longitude");
            boolean ordinary = !"all".equals(r.q("category"));
            List<Party> list = new ArrayList<>();
            for (Party p : db.parties.values()) {
                if (p.isPublic == 1 && p.state == 0 && p.endTime > Store.now() && !(ordinary && p.classifyId == 7)) list.add(p);
            }
            list.sort((a, b) -> Double.compare(Store.distanceTo(a.location, lat, lng), Store.distanceTo(b.location, lat, lng)));
            List<Object> out = new ArrayList<>();
            for (Party p : Store.page(list, r.qi("row", 0), r.qi("limit", 20))) out.add(eventJson(p, me, lat, lng, false));
            return out;
        }
        if (r.on("GET", "parties/#")) {
            return eventJson(party(r.id(0), 404), r.me(), null, null, true);
        }
        if (r.on("POST", "parties/#/attendees")) {
            User me = r.me();
            Party p = party(r.id(0), 400);
            if (p.state != 0) throw Fail.bad(5, "This event is closed");
            if (p.endTime <= Store.now()) throw Fail.bad(8, "This event has ended");
            if (p.isPublic != 1 && !p.creatorId.equals(me.id)) throw Fail.bad(4, "This event is private");
            if (db.attendee(0, p.id, me.id) != null) throw Fail.bad(5, "Already signed up");
            if (p.mucId != null) ChatGroups.joinGroup(p.mucId, me.id);
            Attendee a = db.attend(0, p.id, me.id, Store.str(r.json().getString("telephone")));
            return bindBeacons(a.id, p.classifyId, p.startTime, p.beacons, muc(p));
        }
        if (r.on("GET", "parties/#/attendees")) {
            User me = r.me();
            Party p = party(r.id(0), 400);
            return applyDetails(db.attendeesOf(0, p.id), me.id.equals(p.creatorId), p.isAttendeeInfoPublic == 1, r.qi("row", 0), r.qi("limit", 20));
        }
        if (r.on("DELETE", "parties/#/attendees/#")) {
            User me = r.me();
            Party p = party(r.id(0), 400);
            Attendee a = db.attendee(0, p.id, me.id);
            if (a == null || !a.id.equals(r.id(1))) throw Fail.bad(4, "Not your registration");
            if (p.startTime <= Store.now()) throw Fail.bad(8, "The event has started");
            // The creator owns the group and stays in it.
            if (p.mucId != null && !me.id.equals(p.creatorId)) ChatGroups.leaveGroup(p.mucId, me.id);
            db.attendees.remove(a);
            return null;
        }
        if (r.on("PUT", "parties/#/signin")) {
            User me = r.me();
            Party p = party(r.id(0), 400);
            Attendee a = db.attendee(0, p.id, me.id);
            if (a == null) throw Fail.bad(4, "Not an attendee");
            if (p.state != 0) throw Fail.bad(5, "This event is closed");
            if (Store.now() < p.startTime || Store.now() > p.endTime) throw Fail.bad(8, "Outside the event's time");
            if (a.signinTime != 0) throw Fail.bad(5, "Already signed in");
            a.signinTime = Store.now();
            return null;
        }
        if (r.on("GET", "parties/#/signs")) {
            User me = r.me();
            Party p = party(r.id(0), 400);
            List<Object> out = new ArrayList<>();
            if (p.isSigninInfoPublic != 1 && !me.id.equals(p.creatorId)) return out;
            for (Attendee a : db.attendeesOf(0, p.id)) {
                if (a.signinTime == 0) continue;
                JSONObject o = new JSONObject(true);
                o.put("user_id", a.userId);
                o.put("user_name", db.nickname(a.userId));
                o.put("headshot", db.headshot(a.userId));
                o.put("signin_time", a.signinTime);
                out.add(o);
            }
            return out;
        }
        if (r.on("POST", "parties/#/comments")) {
            User me = r.me();
            Party p = party(r.id(0), 400);
            JSONObject b = r.json();
            Comment c = new Comment();
            c.id = db.next("comment", 1);
            c.partyId = p.id;
            c.userId = me.id;
            c.content = Store.str(b.getString("content"));
            c.rate = Math.max(0, Math.min(5, b.getDoubleValue("rate")));
            c.time = Store.now();
            db.comments.add(c);
            return c.id;
        }
        if (r.on("GET", "parties/#/comments")) {
            r.me();
            Party p = party(r.id(0), 400);
            JSONObject o = new JSONObject(true);
            o.put("average_comment_rate", averageRate(p));
            List<Object> list = new ArrayList<>();
            for (Comment c : Store.page(commentsOf(p), r.qi("row", 0), r.qi("limit", 20))) list.add(commentJson(c));
            o.put("comments", list);
            return o;
        }
        if (r.on("DELETE", "parties/#")) {
            Party p = own(r.me(), party(r.id(0), 400));
            p.state = 1;
            return null;
        }
        if (r.on("PUT", "parties/#/beacons")) {
            Party p = own(r.me(), party(r.id(0), 400));
            JSONArray list = r.array(null);
            p.beacons.clear();
            for (int i = 0; i < list.size(); i++) p.beacons.add(Store.takeBeacon(list.getJSONObject(i)));
            return null;
        }
        if (r.on("PUT", "parties/#/update_state")) {
            Party p = own(r.me(), party(r.id(0), 400));
            if (!"2".equals(r.q("party_state"))) throw Fail.bad(2, "party_state must be 2");
            if (p.state == 1) throw Fail.bad(5, "This event is deleted");
            p.state = 2;
            return null;
        }
        if (r.on("GET", "me/parties")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (Party p : db.parties.values()) {
                if (p.state != 1 && (p.creatorId.equals(me.id) || db.attendee(0, p.id, me.id) != null)) out.add(eventJson(p, me, null, null, false));
            }
            return out;
        }
        if (r.on("GET", "me/published/my_publishing")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (Party p : newestFirst(db.parties.values())) {
                if (p.creatorId.equals(me.id)) out.add(eventJson(p, me, r.qd("latitude"), r.qd("longitude"), false));
            }
            return out;
        }
        if (r.on("GET", "me/published") || r.on("GET", "me/joined")) {
            User me = r.me();
            boolean mine = r.seg[1].equals("published");
            List<Object> out = new ArrayList<>();
            for (Party p : newestFirst(db.parties.values())) {
                if (mine ? p.creatorId.equals(me.id) : !p.creatorId.equals(me.id) && db.attendee(0, p.id, me.id) != null) out.add(myEvent(p.id, p));
            }
            for (GroupFind g : newestFirst(db.groupFinds.values())) {
                if (mine ? g.creatorId.equals(me.id) : !g.creatorId.equals(me.id) && db.attendee(1, g.id, me.id) != null) out.add(myEvent(g.id, g));
            }
            return out;
        }
        if (r.on("GET", "me/favorites") || r.on("GET", "favorites")) {
            User me = r.me();
            boolean events = r.seg.length == 1 || "all".equals(r.q("category"));
            List<Object> out = new ArrayList<>();
            List<Favorite> favs = new ArrayList<>(db.favorites);
            Collections.reverse(favs);
            for (Favorite f : favs) {
                if (!f.userId.equals(me.id)) continue;
                if (f.category == 0) {
                    Party p = db.parties.get(f.objectId);
                    out.add(events ? eventJson(p, me, r.qd("latitude"), r.qd("longitude"), false) : myEvent(f.id, p));
                } else if (!events) {
                    out.add(myEvent(f.id, db.groupFinds.get(f.objectId)));
                }
            }
            return out;
        }
        if (r.on("POST", "favorites")) {
            User me = r.me();
            JSONObject b = r.json();
            int category = b.getIntValue("category");
            String objectId = Store.str(b.getString("object_id"));
            if (category == 0 ? !db.parties.containsKey(objectId) : category != 1 || !db.groupFinds.containsKey(objectId)) {
                throw Fail.bad(3, "Nothing to add to favourites");
            }
            Favorite f = db.favorite(me.id, category, objectId);
            if (f == null) {
                f = new Favorite();
                f.id = db.next("favorite", 1);
                f.userId = me.id;
                f.category = category;
                f.objectId = objectId;
                db.favorites.add(f);
            }
            return f.id;
        }
        if (r.on("DELETE", "favorites/#")) {
            User me = r.me();
            for (Favorite f : db.favorites) {
                if (f.id.equals(r.id(0))) {
                    if (!f.userId.equals(me.id)) throw Fail.bad(4, "Not your favourite");
                    db.favorites.remove(f);
                    return null;
                }
            }
            throw Fail.bad(3, "No such favourite");
        }
        if (r.on("GET", "search/parties")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (Party p : Store.page(search(r.q("content")), 0, 50)) out.add(eventJson(p, me, me.lat, me.lng, false));
            return out;
        }
        return BackendServer.NEXT;
    }

    private static Party party(String id, int status) {
        Party p = Store.db.parties.get(id);
        if (p == null) throw new Fail(status, 3, "No such event");
        return p;
    }

    private static Party own(User me, Party p) {
        if (!p.creatorId.equals(me.id)) throw Fail.bad(4, "Only the creator may do this");
        return p;
    }

    /** Uploaded file names from a request; each must have been uploaded. */
    static List<String> images(JSONArray in) {
        List<String> out = new ArrayList<>();
        for (int i = 0; in != null && i < in.size(); i++) {
            if (!Store.db.files.containsKey(in.getString(i))) throw Fail.bad(3, "Unknown image " + in.getString(i));
            out.add(in.getString(i));
        }
        return out;
    }

    static <T> List<T> newestFirst(java.util.Collection<T> all) {
        List<T> out = new ArrayList<>(all);
        Collections.reverse(out);
        return out;
    }

    static List<Party> search(String text) {
        List<Party> out = new ArrayList<>();
        for (Party p : Store.db.parties.values()) {
            if (p.isPublic == 1 && p.state != 1 && Store.matches(text, p.title, p.description)) out.add(p);
        }
        return out;
    }

    static JSONObject muc(Party p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.mucId);
        o.put("name", p.mucName);
        o.put("desc", p.mucDesc);
        return o;
    }

    /** EventBindBeaconBean: what an attendee needs to watch for the event's beacons. */
    static JSONObject bindBeacons(String attendeeId, int classifyId, long startTime, JSONArray beacons, JSONObject muc) {
        JSONObject o = new JSONObject(true);
        o.put("attendee_id", attendeeId);
        o.put("classify_id", classifyId);
        o.put("start_time", startTime);
        o.put("beacons", beacons);
        o.put("mucRoom", muc);
        return o;
    }

    /** EventApplyDetailsBean: a page of attendees, newest first. */
    static JSONObject applyDetails(List<Attendee> all, boolean creator, boolean infoPublic, int row, int limit) {
        JSONObject o = new JSONObject(true);
        List<Object> list = new ArrayList<>();
        if (creator || infoPublic) {
            for (Attendee a : Store.page(all, row, limit)) list.add(Store.db.attendeeJson(a, creator));
        }
        o.put("attendees", list);
        o.put("attendee_count", all.size());
        return o;
    }

    static List<Comment> commentsOf(Party p) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : Store.db.comments) {
            if (c.partyId.equals(p.id)) out.add(0, c);
        }
        return out;
    }

    static double averageRate(Party p) {
        List<Comment> list = commentsOf(p);
        double sum = 0;
        for (Comment c : list) sum += c.rate;
        return list.isEmpty() ? 0 : Math.round(sum / list.size() * 10) / 10.0;
    }

    static JSONObject commentJson(Comment c) {
        JSONObject o = new JSONObject(true);
        o.put("comment_id", c.id);
        o.put("user_id", c.userId);
        o.put("user_name", Store.db.nickname(c.userId));
        o.put("headshot", Store.db.headshot(c.userId));
        o.put("content", c.content);
        o.put("rate", c.rate);
        o.put("comment_time", c.time);
        return o;
    }

    /** The EventBean of a party as the caller sees it; the detail adds the latest attendees and comments. */
    static JSONObject eventJson(Party p, User me, Double lat, Double lng, boolean detail) {
        Store db = Store.db;
        JSONObject o = new JSONObject(true);
        o.put("id", p.id);
        o.put("creator_id", p.creatorId);
        o.put("creator_name", db.nickname(p.creatorId));
        o.put("title", p.title);
        o.put("type", p.classifyId == 0 ? "" : CLASSIFIES[p.classifyId - 1]);
        o.put("classify_id", p.classifyId);
        o.put("description", p.description);
        o.put("image", p.images.isEmpty() ? "" : p.images.get(0));
        o.put("images", p.images);
        o.put("location", Store.location(p.location, lat, lng));
        o.put("distance", o.getJSONObject("location").getString("distance"));
        o.put("start_time", p.startTime);
        o.put("end_time", p.endTime);
        o.put("is_cre_room", p.isCreRoom);
        o.put("is_public", p.isPublic);
        o.put("is_attendee_info_public", p.isAttendeeInfoPublic);
        o.put("is_signin_info_public", p.isSigninInfoPublic);
        o.put("is_signin_manually", p.isSigninManually);
        o.put("mucRoom", muc(p));
        o.put("party_state", p.state);
        o.put("average_comment_rate", averageRate(p));
        o.put("beacons", p.beacons);
        List<Attendee> attendees = db.attendeesOf(0, p.id);
        List<Comment> comments = commentsOf(p);
        if (detail) {
            boolean creator = me.id.equals(p.creatorId);
            o.put("attendees", applyDetails(attendees, creator, p.isAttendeeInfoPublic == 1, 0, 5).get("attendees"));
            List<Object> latest = new ArrayList<>();
            for (Comment c : Store.page(comments, 0, 3)) latest.add(commentJson(c));
            o.put("comments", latest);
        }
        int favoriteCount = 0;
        for (Favorite f : db.favorites) {
            if (f.category == 0 && f.objectId.equals(p.id)) favoriteCount++;
        }
        o.put("favorite_count", favoriteCount);
        o.put("comment_count", comments.size());
        o.put("attendee_count", attendees.size());
        Attendee mine = db.attendee(0, p.id, me.id);
        Favorite fav = db.favorite(me.id, 0, p.id);
        o.put("attendee_id", mine == null ? "" : mine.id);
        o.put("is_attended", mine == null ? 0 : 1);
        o.put("is_sign", mine != null && mine.signinTime != 0 ? 1 : 0);
        o.put("is_favorite", fav == null ? 0 : 1);
        o.put("favorite_id", fav == null ? "" : fav.id);
        return o;
    }

    static JSONObject myEvent(String id, Party p) {
        int state = p.state == 0 && p.endTime < Store.now() ? 2 : p.state;
        return Store.myEvent(id, 0, p.id, p.title, p.images, state, p.startTime);
    }

    static JSONObject myEvent(String id, GroupFind g) {
        return Store.myEvent(id, 1, g.id, g.title, g.images, g.state, g.loseTime);
    }
}
