/*
 * Stand-in for the IM SDK's server, which can't be had here: an in-memory server for the one
 * signed-in client. The SDK's services hand their requests to it; answers and events reach the
 * client on the main looper, through the futures' callbacks and the registered observers.
 * Its test side acts as the other accounts: it creates chat rooms, bars accounts from them,
 * registers users and delivers messages and friend notices.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InMemoryServer {

    public static final int OK = 200;
    /** Nothing to act on: no such room, request, friend or black-list entry. */
    public static final int NOT_FOUND = 404;
    /** Empty account or token, or no one signed in. */
    public static final int BAD_REQUEST = 414;
    /** Already done: already a friend or already on the black list. */
    public static final int CONFLICT = 417;
    /** The account is barred from the chat room. */
    public static final int BARRED = 13003;

    // Observer kinds, one per observe method of the SDK.
    public static final String MSG = "msg", MSG_STATUS = "msgStatus", ROOM_MSG = "roomMsg",
            ROOM_MSG_STATUS = "roomMsgStatus", SYS_MSG = "sysMsg", SYS_UNREAD = "sysUnread",
            USER_INFO = "userInfo";

    // The client's registrations, each told of every event (registering twice tells twice).
    // reset() keeps them, as the client outlives the server's data.
    private static final Map<String, List<Observer<?>>> sObservers = new HashMap<>();

    private static String sAccount;
    private static final Map<String, ChatRoomInfo> sRooms = new HashMap<>();
    private static final Set<String> sBarred = new HashSet<>(); // "roomId/account"
    private static final Set<String> sEntered = new HashSet<>();
    private static final Map<String, NimUserInfo> sUsers = new HashMap<>();
    private static final Set<String> sFriends = new LinkedHashSet<>();
    private static final Set<String> sBlackList = new LinkedHashSet<>();
    private static final Set<String> sRequestsFrom = new HashSet<>();
    private static final Map<String, String> sRequestsTo = new LinkedHashMap<>();
    // Newest first. Nothing the app calls marks a notice read, so every kept notice is unread.
    private static final List<SystemMessage> sSystemMessages = new ArrayList<>();
    private static long sLastMessageId;
    private static final List<IMMessage> sSent = new ArrayList<>();

    private InMemoryServer() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static <T> AbortableFuture<T> answer(int code, T result) {
        return new AbortableFuture<T>(code, result);
    }

    // ---------------- client side: the SDK's services call these ----------------

    public static synchronized void observe(String kind, Observer<?> observer, boolean register) {
        List<Observer<?>> list = sObservers.get(kind);
        if (list == null) {
            sObservers.put(kind, list = new ArrayList<>());
        }
        if (register) {
            list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized void notify(String kind, final Object event) {
        List<Observer<?>> list = sObservers.get(kind);
        if (list == null) {
            return;
        }
        for (final Observer<?> observer : list) {
            post(() -> ((Observer<Object>) observer).onEvent(event));
        }
    }

    /** The signed-in account, or null. */
    public static synchronized String account() {
        return sAccount;
    }

    public static synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return answer(BAD_REQUEST, null);
        }
        sAccount = info.getAccount();
        return answer(OK, info);
    }

    public static synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        ChatRoomInfo room = sRooms.get(roomId);
        if (room == null) {
            return answer(NOT_FOUND, null);
        }
        if (sBarred.contains(roomId + "/" + sAccount)) {
            return answer(BARRED, null);
        }
        sEntered.add(roomId);
        return answer(OK, new EnterChatRoomResultData(room,
                new ChatRoomMember(sAccount, System.currentTimeMillis())));
    }

    public static synchronized void exitChatRoom(String roomId) {
        sEntered.remove(roomId);
    }

    /** Marks the message sent, and its attachment transferred, and tells the status observers of its kind. */
    public static synchronized void send(IMMessage message, boolean chatRoom) {
        message.setStatus(MsgStatusEnum.success);
        if (message.getAttachment() != null) {
            message.setAttachStatus(AttachStatusEnum.transferred);
        }
        sSent.add(message);
        notify(chatRoom ? ROOM_MSG_STATUS : MSG_STATUS, message);
    }

    public static synchronized AbortableFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (sAccount == null) {
            return answer(BAD_REQUEST, null);
        }
        NimUserInfo info = new NimUserInfo(sAccount, (String) fields.get(UserInfoFieldEnum.EXTEND));
        sUsers.put(sAccount, info);
        notify(USER_INFO, Collections.singletonList(info));
        return answer(OK, null);
    }

    public static synchronized AbortableFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            if (sUsers.containsKey(account)) {
                found.add(sUsers.get(account));
            }
        }
        return answer(OK, found);
    }

    public static synchronized List<String> friends() {
        return new ArrayList<>(sFriends);
    }

    public static synchronized List<String> blackList() {
        return new ArrayList<>(sBlackList);
    }

    public static synchronized AbortableFuture<Void> addFriend(AddFriendData data) {
        String account = data.getAccount();
        if (sFriends.contains(account)) {
            return answer(CONFLICT, null);
        }
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            sFriends.add(account);
        } else {
            sRequestsTo.put(account, data.getMsg());
        }
        return answer(OK, null);
    }

    public static synchronized AbortableFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        if (!sRequestsFrom.remove(account)) {
            return answer(NOT_FOUND, null);
        }
        if (agree) {
            sFriends.add(account);
        }
        return answer(OK, null);
    }

    public static synchronized AbortableFuture<Void> deleteFriend(String account) {
        return answer(sFriends.remove(account) ? OK : NOT_FOUND, null);
    }

    public static synchronized AbortableFuture<Void> addToBlackList(String account) {
        return answer(sBlackList.add(account) ? OK : CONFLICT, null);
    }

    public static synchronized AbortableFuture<Void> removeFromBlackList(String account) {
        return answer(sBlackList.remove(account) ? OK : NOT_FOUND, null);
    }

    public static synchronized int systemMessageUnreadCount() {
        return sSystemMessages.size();
    }

    public static synchronized List<SystemMessage> systemMessages(int offset, int limit) {
        int size = sSystemMessages.size();
        return new ArrayList<>(sSystemMessages.subList(Math.min(offset, size), Math.min(offset + limit, size)));
    }

    public static synchronized void deleteSystemMessage(long messageId) {
        for (Iterator<SystemMessage> it = sSystemMessages.iterator(); it.hasNext(); ) {
            if (it.next().getMessageId() == messageId) {
                it.remove();
                notify(SYS_UNREAD, sSystemMessages.size());
            }
        }
    }

    // ---------------- test side: acting as the server and as other accounts ----------------

    /** Forgets all data; the client's observer registrations stay. */
    public static synchronized void reset() {
        sAccount = null;
        sRooms.clear();
        sBarred.clear();
        sEntered.clear();
        sUsers.clear();
        sFriends.clear();
        sBlackList.clear();
        sRequestsFrom.clear();
        sRequestsTo.clear();
        sSystemMessages.clear();
        sSent.clear();
    }

    public static synchronized void createChatRoom(String roomId, String name) {
        sRooms.put(roomId, new ChatRoomInfo(roomId, name));
    }

    public static synchronized void barFromChatRoom(String roomId, String account) {
        sBarred.add(roomId + "/" + account);
    }

    public static synchronized void registerUser(String account, String extension) {
        sUsers.put(account, new NimUserInfo(account, extension));
    }

    /** The postscript of the client's pending friend request to the account, or null. */
    public static synchronized String requestSentTo(String account) {
        return sRequestsTo.get(account);
    }

    /** The messages the client has sent, in order. */
    public static synchronized List<IMMessage> sent() {
        return new ArrayList<>(sSent);
    }

    public static synchronized void deliverP2P(String from, String text) {
        deliverIncoming(new IMMessage(from, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null, from));
    }

    /** A custom message, its attachment built from the text by the registered parser. */
    public static synchronized void deliverCustomP2P(String from, String attach) {
        MsgAttachmentParser parser = MsgService.customAttachmentParser();
        deliverIncoming(new IMMessage(from, SessionTypeEnum.P2P, MsgTypeEnum.custom, null,
                parser == null ? null : parser.parse(attach), from));
    }

    private static void deliverIncoming(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        notify(MSG, Collections.singletonList(message));
    }

    /** Reaches the client only while it is in the room. */
    public static synchronized void deliverChatRoom(String roomId, String from, String text) {
        if (!sEntered.contains(roomId)) {
            return;
        }
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.text, text, null, from);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        notify(ROOM_MSG, Collections.singletonList(message));
    }

    /** A friend notice from the account, with its effect on the client's friends and requests. */
    public static synchronized void deliverFriendNotice(String from, AddFriendNotify.Event event, String postscript) {
        if (event == AddFriendNotify.Event.ADD_REQUEST) {
            sRequestsFrom.add(from);
        } else {
            sRequestsTo.remove(from);
            if (event != AddFriendNotify.Event.REJECT) {
                sFriends.add(from);
            }
        }
        SystemMessage message = new SystemMessage(++sLastMessageId, SystemMessageType.AddFriend, from,
                sAccount, postscript, new AddFriendNotify(event), System.currentTimeMillis());
        sSystemMessages.add(0, message);
        notify(SYS_MSG, message);
        notify(SYS_UNREAD, sSystemMessages.size());
    }
}
