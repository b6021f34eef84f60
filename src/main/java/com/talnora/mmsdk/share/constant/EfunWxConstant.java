package com.talnora.mmsdk.share.constant;

/**
 * Constants of the WeChat share.
 */
public class EfunWxConstant {

    /** Where in WeChat a share goes: a friend's chat, the timeline, or the favourites. */
    public enum EfunWxShareType {
        WxFriend,
        WxFriendCircle,
        WxFavorite
    }
}
