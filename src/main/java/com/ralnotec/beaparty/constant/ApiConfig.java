/*
 * Holds the server addresses the app calls, as string constants built from one root. The root is
 * read once when the class initializes and forced to end in a slash. The other addresses are
 * concatenated from it at that same time, so changing the property later has no effect. Many
 * constants are only prefixes: callers append an id and a sub-path, or replace an {id}
 * placeholder, to get the final address. The page paths at the end are not full addresses.
 */
package com.ralnotec.beaparty.constant;

/**
 * @desc 服务器接口地址
 * The server address is a setting: the system property "beaparty.api.url", by default the
 * replacement server on this machine. Every other address is built from BASE_API_URL.
 */
public class ApiConfig {

    // 服务器根地址，以 / 结尾
    public static final String BASE_API_URL = withSlash(System.getProperty("beaparty.api.url", "http://127.0.0.1:8080/api/"));

    /**
     * 账号
     */
    public static final String SMS_SEND_URL = BASE_API_URL + "sms/code";// 发送验证码
    /**
     * The root already ends in /, so fixed paths such as this one are appended to it without a
     * leading slash.
     */
    public static final String SMS_LOGIN_URL = BASE_API_URL + "sms/login";// 验证码登录
    public static final String CHECK_TOKEN_URL = BASE_API_URL + "token/check";// token 是否有效
    public static final String REGISTER_URL = BASE_API_URL + "users";// 注册
    public static final String CHANGE_PASSWORD_URL = BASE_API_URL + "me/password";// 修改密码
    public static final String EDIT_USERINFO_URL = BASE_API_URL + "me";// 修改昵称、头像
    public static final String EDIT_USER_TELEPHONE_URL = BASE_API_URL + "me/telephone";// 修改手机号
    public static final String UPDATE_LOCATION_URL = BASE_API_URL + "me/location";// 上传位置

    /**
     * 用户、好友
     */
    public static final String GET_USER_INFO_URL = BASE_API_URL + "users/";// + userId
    public static final String FREIEND_SEARCH_URL = BASE_API_URL + "users/search";
    public static final String NEAARBY_USER_URL = BASE_API_URL + "users/nearby";// 附近的人
    public static final String NEARBY_FRIENDS = BASE_API_URL + "users/by_beacons";// 身边的人（扫描到的手机）
    /**
     * Example: UPDATE_FRIEND_NICKNAME + "/" + userId. Unlike the "users/" prefix above, this one
     * needs the caller to add the slash.
     */
    public static final String UPDATE_FRIEND_NICKNAME = BASE_API_URL + "remarks";// + "/" + userId，备注名
    public static final String SEARCH_MORE_USER = BASE_API_URL + "search/users";

    /**
     * 文件
     */
    public static final String UPLOAD_FILE = BASE_API_URL + "files";// 上传头像
    /**
     * UPLOAD_FILE and this constant are the same string, so both uploads go to one address.
     * IMAGGE_DOWNLOAD_URL adds the trailing slash for a file name.
     */
    public static final String BEAPARTY_UPLOAD_FILES_URL = BASE_API_URL + "files";// 上传图片
    public static final String IMAGGE_DOWNLOAD_URL = BASE_API_URL + "files/";// + 文件名

    /**
     * 活动
     */
    public static final String BEAPARTY_CLASSIFFY_URL = BASE_API_URL + "classifies";// 活动分类
    public static final String PARTY_RELEASE_URL = BASE_API_URL + "parties";// 发布活动；+ "/" + id 活动详情
    /**
     * Several party constants here are the same "parties/" prefix and differ only in what the
     * caller appends, e.g. PARTY_APPLY_URL + id + "/attendees".
     */
    public static final String PARTY_APPLY_URL = BASE_API_URL + "parties/";// + id + "/attendees"
    public static final String PART_CANCEL_URL = BASE_API_URL + "parties/";// + id + "/attendees/" + attendeeId
    public static final String PARTY_SIGNIN_URL = BASE_API_URL + "parties/";// + id + "/signin"，+ id + "/signs"
    public static final String PARTY_COMMENT_DETAILS_URL = BASE_API_URL + "parties/";// + id + "/comments?"
    public static final String PARTY_DELETE = BASE_API_URL + "parties/";// + id
    /**
     * Example: for party 12 and state 2, the caller builds PARTY_UPDATE_STATE +
     * "12/update_state?party_state=2".
     */
    public static final String PARTY_UPDATE_STATE = BASE_API_URL + "parties/";// + id + "/update_state?party_state="
    public static final String PARTY_SHOW_NEARBY_URL = BASE_API_URL + "parties/nearby";// 附近的活动
    public static final String MY_PARTY_URL = BASE_API_URL + "me/parties";// 我参加和发布的活动
    public static final String PART_ME_PUBLISH = BASE_API_URL + "me/published/";// 我发布的
    public static final String PART_ME_JOIN = BASE_API_URL + "me/joined";// 我参加的
    public static final String PART_ME_FAVORITE = BASE_API_URL + "me/favorites";// 我收藏的
    public static final String SEARCH_MORE_PARTY = BASE_API_URL + "search/parties";
    public static final String PARTY_SHARE_URL = BASE_API_URL + "share/party/";// + id，分享页
    /**
     * PARTY_URL is the same string as PARTY_SHARE_URL.
     */
    public static final String PARTY_URL = PARTY_SHARE_URL;// 活动分享页的前缀

    /**
     * 寻物
     */
    public static final String BEAPARTY_PUBLISH_URL = BASE_API_URL + "group_finds";// 发布寻物
    /**
     * As with parties, the "group_finds/" prefixes below are identical strings, told apart only by
     * the suffix the caller adds.
     */
    public static final String GROUP_FIND_DETAIL = BASE_API_URL + "group_finds/";// + id
    public static final String GROUP_FIND_APPLY = BASE_API_URL + "group_finds/";// + id + "/attendees"
    public static final String GROUP_FIND_CANCEL_APPLY = BASE_API_URL + "group_finds/";// + id + "/attendees/" + attendeeId
    public static final String GROUP_FIND_CHANGE_STATE = BASE_API_URL + "group_finds/";// + id
    public static final String GROUP_FIND_REPORT_FINDED = BASE_API_URL + "group_finds/";// + id + "/reports"
    public static final String GROUP_FIND_FAVOURITE = BASE_API_URL + "favorites/";// 收藏；+ favoriteId 取消收藏
    public static final String NEARBY_GROUP_FIND_URL = BASE_API_URL + "group_finds/nearby";
    public static final String MY_GROUP_FIND_URL = BASE_API_URL + "me/group_finds";
    public static final String MY_GROUP_FIND_FOUND = BASE_API_URL + "me/group_finds/found";
    public static final String SEARCH_GROUP_FIND = BASE_API_URL + "search/group_finds";
    public static final String SHARE_GROUP_FIND = BASE_API_URL + "share/group_find/";// + id，分享页

    /**
     * 红包、支付、钱包
     */
    public static final String GET_RED_PACKET_URL = BASE_API_URL + "group_finds/{id}/red_packet";
    /**
     * The {id} placeholders in this group are not filled here. Callers must replace {id} with the
     * group-find id, e.g. 7 gives the root + "group_finds/7/red_packet/pay/balance".
     */
    public static final String PAY_BALANCE_URL = BASE_API_URL + "group_finds/{id}/red_packet/pay/balance";// 余额支付
    public static final String PAY_WX_URL = BASE_API_URL + "group_finds/{id}/red_packet/pay/wechat";// 微信支付
    public static final String PAY_STATUS_URL = BASE_API_URL + "group_finds/{id}/red_packet/pay/status";
    public static final String BALANCE_URL = BASE_API_URL + "me/balance";// 余额
    public static final String TRANSACTIONS_URL = BASE_API_URL + "me/transactions";// 交易记录

    /**
     * 设备、POI、近场聊天室
     */
    public static final String BEACON_URL = BASE_API_URL + "beacons";// 我的设备：查询、绑定、删除
    public static final String BEACON_LOCATION_URL = BASE_API_URL + "beacons/location";// 设备最后的位置
    public static final String UPLOAD_BEACON_LOCATION_URL = BASE_API_URL + "beacons/reports";// 上报扫描到的设备
    public static final String GET_BEACON_PARAMETER_URL = BASE_API_URL + "beacons/parameter";// 分配新的 major、minor
    public static final String WX_BEACON_URL = BASE_API_URL + "beacons/qrcode";// 扫码添加设备
    public static final String POI_URL = BASE_API_URL + "poi";
    public static final String NEAR_FIELD_ROOM_URL = BASE_API_URL + "near_field_rooms";

    /**
     * 网页，拼在 BASE_API_URL + 语言 之后
     */
    public static final String HELP_URL = "/help.html";
    /**
     * These page paths begin with /, so a language segment without slashes goes between the root
     * and the path: with language "zh", HELP_URL gives BASE_API_URL + "zh/help.html".
     */
    public static final String PRIVACY_POLICY_URL = "/privacy_policy.html";
    public static final String RED_PACKET_RULE_URL = "/red_packet_rule.html";
    public static final String TOP_UP_WX_URL = "/top_up.html";

    /**
     * Example: a value ending in "api" gets "/" appended, and one ending in "api/" is returned
     * unchanged. The property lookup has a default, so the value here is never null.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
