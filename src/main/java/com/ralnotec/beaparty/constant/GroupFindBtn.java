package com.ralnotec.beaparty.constant;

/**
 * Entries of the group find "more" menu. GroupFindController picks them and GroupFindPopWindow
 * shows them in list order.
 */
public enum GroupFindBtn {
    CHAT,                   //群聊
    SHARE,                  //分享
    CANCEL_REGISTRATION,    //取消报名
    DELETE,                 //删除
    FINDED,                 //已找到
    OVER,                   //结束
    FAVORITE,               //收藏
    CANCEL_FAVORITE,        //取消收藏
    RED_PACKET              //发红包
}
