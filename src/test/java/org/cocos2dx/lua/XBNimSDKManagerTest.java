/*
 * Starts AppActivity under Robolectric and calls XBNimSDKManager's static methods as Lua does,
 * while InMemoryServer plays the other accounts and rooms. The methods cover login, chat rooms,
 * text and voice messages, user info, friends, the blacklist, system notices and audio. Answers
 * reach Lua either on the integer handle passed in or through a named global function, and only()
 * accepts either form. Answered handles are released, which takeReleased reports. Tests that wait
 * for unsolicited messages or notices sign in and enter a room first.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify.Event;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge.LuaCall;
import org.cocos2dx.nim.CustomAttachmentMy;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drives the IM bridge as the game's Lua does, through XBNimSDKManager's static methods, with the
 * in-memory server acting as the other accounts, and reads what Lua received.
 */
@RunWith(RobolectricTestRunner.class)
public class XBNimSDKManagerTest {

    @Before
    public void startApp() {
        // Resets the in-memory server so one test's rooms, users and messages do not carry into
        // the next.
        InMemoryServer.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        lua();
        // Drops the calls and released handles left by startup.
        Cocos2dxLuaJavaBridge.takeReleased();
    }

    private static List<LuaCall> lua() {
        // Answers are posted to the main looper, so it is idled before the recorded calls are
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.takeCalls();
    }

    /** The one value that Lua got, through the handle or the global function. */
    private static String only(Object handleOrName) {
        List<LuaCall> calls = lua();
        assertEquals(calls.toString(), 1, calls.size());
        LuaCall call = calls.get(0);
        // A global-function call is matched by name and a handle call by its handle boxed as an
        // Integer. only(21) compares 21 with the handle; only("callRecordOver") compares the name.
        assertEquals(handleOrName, call.globalName != null ? call.globalName : (Object) call.handle);
        return call.value;
    }

    /** Signs in and enters a room; the first entry in the run registers the observers. */
    private static void signInAndEnter(String account, String roomId) {
        // The room must exist on the server for the entry to succeed.
        InMemoryServer.createChatRoom(roomId, "Lobby");
        XBNimSDKManager.loginNimSDK(account, "token", 1);
        XBNimSDKManager.enterChatRoom(roomId, 2);
        // One answer for the login on handle 1 and one for the entry on handle 2.
        assertEquals(2, lua().size());
    }

    private static String record(Duration length) {
        XBNimSDKManager.startAudioRecording();
        // Advancing the looper by the length is what makes the recording that long; the path Lua
        // gets through callRecordOver is returned.
        shadowOf(Looper.getMainLooper()).idleFor(length);
        XBNimSDKManager.stopRecord();
        return only("callRecordOver");
    }

    private static List<String> friends() {
        return NIMClient.getService(FriendService.class).getFriendAccounts();
    }

    private static int notices() {
        // Counts unread system notices; answered friend requests no longer add to it.
        return NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
    }

    @Test
    public void loginTellsLuaSuccessAndCachesTheCredentials() {
        XBNimSDKManager.loginNimSDK("login_a", "token_a", 11);
        // Success goes to handle 11, which is then released exactly once, and XBCache keeps the
        // account and token.
        assertEquals("success", only(11));
        assertEquals(Collections.singletonList(11), Cocos2dxLuaJavaBridge.takeReleased());
        assertEquals("login_a", XBCache.getUserAccount());
        assertEquals("token_a", XBCache.getUserToken());
    }

    @Test
    public void enterChatRoomAnswersMemberAndRoomObservesOnceAndExitLeaves() throws Exception {
        InMemoryServer.createChatRoom("room_e", "Lobby");
        XBNimSDKManager.loginNimSDK("enter_a", "token", 1);
        lua();
        XBNimSDKManager.enterChatRoom("room_e", 21);
        // The answer nests the signed-in member and the room, each with roomId; the room also
        // carries the name it was created with.
        JSONObject answer = new JSONObject(only(21));
        assertEquals("room_e", answer.getJSONObject("member").getString("roomId"));
        assertEquals("enter_a", answer.getJSONObject("member").getString("account"));
        assertEquals("room_e", answer.getJSONObject("chatRoom").getString("roomId"));
        assertEquals("Lobby", answer.getJSONObject("chatRoom").getString("name"));

        // Entering the same room again is answered, but it must not add a second observer: one
        // delivered message still makes exactly one call.
        XBNimSDKManager.enterChatRoom("room_e", 22);
        lua();
        InMemoryServer.deliverChatRoom("room_e", "enter_b", "hi");
        only("callNimServerMessagesReturn");

        // exitChatRoom answers nothing on handle 23, and later room messages no longer reach Lua.
        XBNimSDKManager.exitChatRoom("room_e", 23);
        InMemoryServer.deliverChatRoom("room_e", "enter_b", "hi");
        assertTrue(lua().isEmpty());
    }

    @Test
    public void sendTextReportsTheStatusToLuaAndTeamSendsNothing() throws Exception {
        signInAndEnter("text_a", "room_t");
        // Neither sendChatMessage nor a platform send with session type 1 reaches the server or
        // Lua.
        XBNimSDKManager.sendChatMessage("parsed", "text_b", 0, "{\"k\":1}");
        XBNimSDKManager.sendChatMessagePlatform("team", "team_c", 1, "{}");
        assertTrue(lua().isEmpty());
        assertTrue(InMemoryServer.sent().isEmpty());

        // Session type 2 sends to the room and answers callNimSendMessageOK with the message JSON.
        // In it, remoteExt is the parsed ext object, messageType is 0 for text, and deliveryState
        // is the ordinal of success.
        XBNimSDKManager.sendChatMessagePlatform("hello room", "room_t", 2, "{\"k\":1}");
        JSONObject room = new JSONObject(only("callNimSendMessageOK"));
        assertEquals("hello room", room.getString("text"));
        assertEquals("text_a", room.getString("from"));
        assertEquals(1, room.getJSONObject("remoteExt").getInt("k"));
        assertEquals("room_t", room.getJSONObject("session").getString("sessionId"));
        assertEquals(2, room.getJSONObject("session").getInt("sessionType"));
        assertEquals(0, room.getInt("messageType"));
        assertEquals(MsgStatusEnum.success.ordinal(), room.getInt("deliveryState"));
        assertFalse(room.getBoolean("isReceivedMsg"));
        assertTrue(room.getBoolean("isOutgoingMsg"));

        // Session type 0 sends to an account; its answer arrives through
        // callNimServerMessagesReturn as a one-element array, and that message is not flagged
        // outgoing.
        XBNimSDKManager.sendChatMessagePlatform("hello friend", "text_b", 0, "{}");
        JSONObject p2p = new JSONArray(only("callNimServerMessagesReturn")).getJSONObject(0);
        assertEquals("hello friend", p2p.getString("text"));
        assertEquals(0, p2p.getJSONObject("session").getInt("sessionType"));
        assertEquals(MsgStatusEnum.success.ordinal(), p2p.getInt("deliveryState"));
        assertFalse(p2p.getBoolean("isOutgoingMsg"));
    }

    @Test
    public void sendVoiceCarriesTheLastRecordedLength() throws Exception {
        signInAndEnter("voice_a", "room_v");
        // Records 2.5 seconds, then sends the same file once to the room and once to an account.
        String path = record(Duration.ofMillis(2500));
        XBNimSDKManager.sendChatVoicePlatform(path, "room_v", 2, "{}");
        // Voice messages report messageType 2 on both paths.
        assertEquals(2, new JSONObject(only("callNimSendMessageOK")).getInt("messageType"));
        XBNimSDKManager.sendChatVoicePlatform(path, "voice_b", 0, "{}");
        assertEquals(2, new JSONArray(only("callNimServerMessagesReturn")).getJSONObject(0).getInt("messageType"));

        // Each sent attachment keeps the recorded path and a duration of 2500 milliseconds.
        for (IMMessage sent : InMemoryServer.sent()) {
            AudioAttachment voice = (AudioAttachment) sent.getAttachment();
            assertEquals(path, voice.getPath());
            assertEquals(2500, voice.getDuration());
        }
        assertEquals(2, InMemoryServer.sent().size());
    }

    @Test
    public void userInfoIsAnsweredFromTheCacheOrFetched() {
        signInAndEnter("info_a", "room_u");
        // Stores the signed-in user's own info, which the lookup below reads back.
        XBNimSDKManager.updateUserInfo("{\"lv\":3}");
        lua();
        XBNimSDKManager.getUserInfo("info_a", 31);
        // takeCalls without idling shows that the answer for the user's own account was given
        // during the call itself.
        assertEquals("[31({\"lv\":3})]", Cocos2dxLuaJavaBridge.takeCalls().toString());

        InMemoryServer.registerUser("info_b", "{\"lv\":9}");
        XBNimSDKManager.getUserInfo("info_b", 32);
        // Another user's info is not ready during the call; it arrives once the looper runs, and
        // it is not written to XBCache.
        assertTrue(Cocos2dxLuaJavaBridge.takeCalls().isEmpty());
        assertEquals("{\"lv\":9}", only(32));
        assertNull(XBCache.getUserInfo("info_b"));

        // An account the server does not know gets no answer at all.
        XBNimSDKManager.getUserInfo("info_nobody", 33);
        assertTrue(lua().isEmpty());
    }

    @Test
    public void friendsAndBlackListReachLuaAsArraysOnlyWhenNotEmpty() {
        // Empty friend and black lists send nothing to Lua.
        XBNimSDKManager.getFriends(41);
        XBNimSDKManager.getBlacks(42);
        assertTrue(lua().isEmpty());

        // Direct-add notices make the accounts friends without a request.
        InMemoryServer.deliverFriendNotice("list_b", Event.DIRECT_ADD, "");
        InMemoryServer.deliverFriendNotice("list_c", Event.DIRECT_ADD, "");
        XBNimSDKManager.addToBlack("list_d", 40);
        lua();
        XBNimSDKManager.getFriends(43);
        // Non-empty lists arrive as JSON arrays of user_id objects, in the order the accounts were
        // added.
        assertEquals("[{\"user_id\":\"list_b\"},{\"user_id\":\"list_c\"}]", only(43));
        XBNimSDKManager.getBlacks(44);
        assertEquals("[{\"user_id\":\"list_d\"}]", only(44));
    }

    @Test
    public void systemNoticesReachLuaAndAnsweredOnesAreDeleted() throws Exception {
        signInAndEnter("sys_a", "room_n");
        InMemoryServer.deliverFriendNotice("sys_req", Event.ADD_REQUEST, "hello");
        // A request reaches the global callOnReceiveSystemNotification with the requester as
        // sourceID, the signed-in account as targetID, notificationType 5, operationType 2 and the
        // postscript.
        JSONObject notice = new JSONObject(only("callOnReceiveSystemNotification"));
        assertEquals("sys_req", notice.getString("sourceID"));
        assertEquals("sys_a", notice.getString("targetID"));
        assertEquals(5, notice.getInt("notificationType"));
        assertEquals(2, notice.getInt("operationType"));
        assertEquals("hello", notice.getString("postscript"));

        InMemoryServer.deliverFriendNotice("sys_ok", Event.AGREE, "");
        InMemoryServer.deliverFriendNotice("sys_no", Event.REJECT, "");
        // Agree and reject notices arrive in delivery order, as operation types 3 and 4.
        List<LuaCall> calls = lua();
        assertEquals(3, new JSONObject(calls.get(0).value).getInt("operationType"));
        assertEquals(4, new JSONObject(calls.get(1).value).getInt("operationType"));

        // The stored list holds only the request, and it is the one unread notice.
        XBNimSDKManager.getSystemNotification(51);
        JSONArray list = new JSONArray(only(51));
        assertEquals(1, list.length());
        assertEquals("sys_req", list.getJSONObject(0).getString("sourceID"));
        assertEquals(1, notices());
    }

    @Test
    public void friendAndBlackListChangesAnswerCodeZeroAndRemoveTheRequest() {
        // Type 2 sends a friend request with a fixed postscript and answers nothing on handle 60.
        XBNimSDKManager.AddOrRemoveFriend(2, "fr_b", 60);
        assertTrue(lua().isEmpty());
        assertEquals("请求好友", InMemoryServer.requestSentTo("fr_b"));

        InMemoryServer.deliverFriendNotice("fr_c", Event.ADD_REQUEST, "");
        InMemoryServer.deliverFriendNotice("fr_d", Event.ADD_REQUEST, "");
        lua();
        // Types 3 and 4 answer code 0 and echo the type. Both pending requests are removed, and
        // only the account answered with type 3 becomes a friend.
        XBNimSDKManager.AddOrRemoveFriend(3, "fr_c", 61);
        XBNimSDKManager.AddOrRemoveFriend(4, "fr_d", 62);
        assertEquals("[61({\"code\":0,\"type\":3}), 62({\"code\":0,\"type\":4})]", lua().toString());
        assertEquals(0, notices());
        assertEquals(Collections.singletonList("fr_c"), friends());

        // Type 5 removes the friend and answers the same way.
        XBNimSDKManager.AddOrRemoveFriend(5, "fr_c", 63);
        assertEquals("{\"code\":0,\"type\":5}", only(63));
        assertTrue(friends().isEmpty());

        XBNimSDKManager.addToBlack("fr_e", 64);
        assertEquals("{\"code\":0}", only(64));
        XBNimSDKManager.removeFromBlack("fr_e", 65);
        assertEquals("{\"code\":0}", only(65));
        // Only answered handles are released, in answer order; 60 never got an answer and is not
        // among them.
        assertEquals(Arrays.asList(61, 62, 63, 64, 65), Cocos2dxLuaJavaBridge.takeReleased());
    }

    @Test
    public void incomingMessagesReachLua() throws Exception {
        signInAndEnter("in_a", "room_i");
        // Each delivery makes its own callNimServerMessagesReturn call holding a one-element array
        // flagged as received, in delivery order.
        InMemoryServer.deliverP2P("in_b", "psst");
        InMemoryServer.deliverChatRoom("room_i", "in_c", "hey all");
        List<LuaCall> calls = lua();
        assertEquals(2, calls.size());
        JSONObject p2p = new JSONArray(calls.get(0).value).getJSONObject(0);
        JSONObject room = new JSONArray(calls.get(1).value).getJSONObject(0);
        assertEquals("callNimServerMessagesReturn", calls.get(0).globalName);
        assertEquals("callNimServerMessagesReturn", calls.get(1).globalName);
        assertEquals("psst", p2p.getString("text"));
        assertEquals("in_b", p2p.getJSONObject("session").getString("sessionId"));
        assertTrue(p2p.getBoolean("isReceivedMsg"));
        assertEquals("in_c", room.getString("from"));
        assertEquals("room_i", room.getJSONObject("session").getString("sessionId"));
        assertEquals(2, room.getJSONObject("session").getInt("sessionType"));
        assertTrue(room.getBoolean("isReceivedMsg"));
    }

    @Test
    public void customMessageReachesLuaWithTheAppsAttachment() throws Exception {
        signInAndEnter("custom_a", "room_c");
        // A second observer, registered before the delivery, captures the message object so its
        // attachment can be checked.
        List<IMMessage> delivered = new ArrayList<>();
        Observer<List<IMMessage>> observer = delivered::addAll;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        InMemoryServer.deliverCustomP2P("custom_b", "{\"messageObject\":{\"gift\":7}}");
        JSONObject message = new JSONArray(only("callNimServerMessagesReturn")).getJSONObject(0);
        // Unregistered once read, so the observer does not stay registered.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
        // Custom messages report messageType 100, and their attachment is parsed as
        // CustomAttachmentMy, which exposes the messageObject contents, here gift 7.
        assertEquals(100, message.getInt("messageType"));
        assertEquals("custom_b", message.getString("from"));
        CustomAttachmentMy attachment = (CustomAttachmentMy) delivered.get(0).getAttachment();
        assertEquals(7, attachment.getMessageJson().getInt("gift"));
    }

    @Test
    public void recordingEndsInCallRecordOverOnStopOrMaxTimeAndNotOnCancel() {
        String path = record(Duration.ofSeconds(1));
        File file = new File(path);
        // A stopped recording leaves a file under the app's cache directory.
        assertTrue(file.isFile());
        assertTrue(path.startsWith(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath()));

        XBNimSDKManager.startAudioRecording();
        // Cancelling sends nothing to Lua and leaves no second file: the recording directory still
        // holds only the first.
        XBNimSDKManager.cancelRecord();
        assertTrue(lua().isEmpty());
        assertEquals(Collections.singletonList(file.getName()), Arrays.asList(file.getParentFile().list()));

        XBNimSDKManager.startAudioRecording();
        // Without a stop, ten seconds of looper time passes the recording limit; the recording
        // then ends and reports its file as a stop would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(new File(only("callRecordOver")).isFile());
        assertFalse(XBNimSDKManager.audioMessageHelper.isRecording());
    }

    @Test
    public void playUntilStopped() {
        // The player reports isPlaying from playAudio until stopAudio.
        XBNimSDKManager.playAudio("/voice.aac", "");
        lua();
        assertTrue(XBNimSDKManager.currentAudioPlayer.isPlaying());
        XBNimSDKManager.stopAudio();
        assertFalse(XBNimSDKManager.currentAudioPlayer.isPlaying());
    }

    @Test
    public void failedLoginTellsLuaFailAndCachesNothing() {
        // An empty token makes login fail: Lua gets "fail" on 71, the handle is released, and
        // nothing is cached.
        XBNimSDKManager.loginNimSDK("fail_a", "", 71);
        assertEquals("fail", only(71));
        assertEquals(Collections.singletonList(71), Cocos2dxLuaJavaBridge.takeReleased());
        assertNull(XBCache.getUserAccount());
    }

    @Test
    public void unknownOrBarringRoomAnswersResultZeroWithTheCode() throws Exception {
        XBNimSDKManager.loginNimSDK("bar_a", "token", 1);
        lua();
        // An unknown room answers result "0" with code 404 instead of the member and room JSON.
        XBNimSDKManager.enterChatRoom("room_nowhere", 81);
        JSONObject unknown = new JSONObject(only(81));
        assertEquals("0", unknown.getString("result"));
        assertEquals(404, unknown.getInt("code"));

        InMemoryServer.createChatRoom("room_b", "Lobby");
        InMemoryServer.barFromChatRoom("room_b", "bar_a");
        XBNimSDKManager.enterChatRoom("room_b", 82);
        // A room the account is barred from answers the same way, with code 13003.
        assertEquals(13003, new JSONObject(only(82)).getInt("code"));
    }

    @Test
    public void nothingToActOnDoesNotCallLua() {
        // Accepting a request that was never made, removing a non-friend and unblocking an account
        // not on the list each answer nothing.
        XBNimSDKManager.AddOrRemoveFriend(3, "none_b", 91);
        XBNimSDKManager.AddOrRemoveFriend(5, "none_b", 92);
        XBNimSDKManager.removeFromBlack("none_b", 93);
        assertTrue(lua().isEmpty());
        assertTrue(friends().isEmpty());
    }
}
