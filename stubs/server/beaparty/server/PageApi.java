package beaparty.server;

import beaparty.server.BackendServer.Fail;
import beaparty.server.BackendServer.Raw;
import beaparty.server.BackendServer.Req;
import beaparty.server.Store.GroupFind;
import beaparty.server.Store.Party;
import beaparty.server.Store.StoredFile;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

/** Part of the backend stand-in: uploaded files, the plain web pages the app opens, and the share pages. */
class PageApi implements BackendServer.Api {

    @Override
    public Object handle(Req r) {
        Store db = Store.db;
        if (r.on("POST", "files")) {
            r.me();
            List<byte[]> parts = r.parts();
            TreeMap<Integer, String> names = new TreeMap<>();
            for (int i = 0; i < parts.size(); i++) {
                String[] head = r.partHeaders.get(i);
                if (!head[0].matches("file\\[\\d+]")) continue;
                if (names.size() >= 9 || parts.get(i).length > 10 << 20) throw Fail.bad(2, "At most 9 files of 10 MB each");
                String ext = head[1].contains(".") ? head[1].substring(head[1].lastIndexOf('.')).toLowerCase() : "";
                StoredFile f = new StoredFile();
                f.type = !head[2].isEmpty() && !head[2].startsWith("application/octet-stream") ? head[2]
                        : URLConnection.guessContentTypeFromName("x" + ext);
                if (f.type == null) f.type = "application/octet-stream";
                f.bytes = parts.get(i);
                String name = UUID.randomUUID().toString().replace("-", "") + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
                db.files.put(name, f);
                names.put(Integer.valueOf(head[0].replaceAll("\\D", "")), name);
            }
            if (names.isEmpty()) throw Fail.bad(2, "No file[n] part");
            return new ArrayList<>(names.values());
        }
        if (r.on("GET", "files/*")) {
            StoredFile f = db.files.get(r.id(0));
            if (f == null) throw new Fail(404, 3, "No such file");
            return new Raw(f.type, f.bytes);
        }
        if (r.on("GET", "*/help.html") || r.on("GET", "*/privacy_policy.html") || r.on("GET", "*/red_packet_rule.html") || r.on("GET", "*/top_up.html")) {
            return page(r.id(0), r.seg[1].replace(".html", ""));
        }
        if (r.on("GET", "share/party/#")) {
            Party p = db.parties.get(r.id(0));
            if (p == null) return missing();
            return Raw.html(p.title, "<p>" + time(p.startTime) + " – " + time(p.endTime) + "</p><p>" + Raw.esc(p.location.getString("name"))
                    + "</p>" + image(r, p.images) + para(p.description));
        }
        if (r.on("GET", "share/group_find/#")) {
            GroupFind g = db.groupFinds.get(r.id(0));
            if (g == null) return missing();
            return Raw.html(g.title, "<p>" + time(g.loseTime) + "</p><p>" + Raw.esc(g.loseLocation.getString("name")) + "</p>"
                    + image(r, g.images) + para(g.description) + para(g.reward));
        }
        return BackendServer.NEXT;
    }

    private static Raw missing() {
        Raw page = Raw.html("Not found", "<p>This page no longer exists.</p>");
        page.status = 404;
        return page;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String para(String text) {
        return text == null || text.isEmpty() ? "" : "<p>" + Raw.esc(text) + "</p>";
    }

    private static String image(Req r, List<String> images) {
        return images.isEmpty() ? "" : "<p><img style=\"max-width:100%\" src=\"" + r.base() + "files/" + images.get(0) + "\"></p>";
    }

    /** The plain pages, in Chinese for zh-Hans / zh-Hant and in English otherwise. */
    private static Raw page(String lang, String name) {
        boolean zh = lang.startsWith("zh");
        switch (name) {
            case "help":
                return zh ? Raw.html("帮助", "<p>在附近查看活动和寻物，报名参加，并用 Beacon 设备签到和寻找失物。</p><p>如有问题，请在设置中反馈。</p>")
                        : Raw.html("Help", "<p>Find events and searches nearby, sign up, and use beacons to sign in and to find what is lost.</p><p>For questions, send feedback from Settings.</p>");
            case "privacy_policy":
                return zh ? Raw.html("隐私政策", "<p>我们仅保存为提供服务所需的信息：手机号码、昵称、头像、位置和您的 Beacon 设备。</p><p>这些信息不会提供给第三方。</p>")
                        : Raw.html("Privacy policy", "<p>We keep only what the service needs: your phone number, nickname, avatar, location and your beacons.</p><p>None of it is given to third parties.</p>");
            case "red_packet_rule":
                return zh ? Raw.html("红包规则", "<p>寻物的发起人可以放入红包。参与寻物的人在附近发现该寻物的 Beacon 时，可随机领取一份红包，金额存入余额。</p>")
                        : Raw.html("Red packet rules", "<p>The creator of a search may add a red packet. A joiner who comes near the search's beacon receives a random share, paid into their balance.</p>");
            default:
                return zh ? Raw.html("微信充值", "<p>暂不支持充值。</p>")
                        : Raw.html("Top up by WeChat", "<p>Top-up is not available.</p>");
        }
    }
}
