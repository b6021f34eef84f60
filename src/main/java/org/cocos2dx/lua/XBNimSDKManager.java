/*
 * Bridges a Cocos2d-x Lua game layer to the NIM instant-messaging SDK, so Lua can log in, enter
 * chat rooms, send text and voice messages, manage friends and the blacklist, and record or play
 * audio. Results return to Lua in one of two ways: through a Lua function handle (the int
 * luaFunc), which is called once and then released, or through a named global Lua function via
 * androidCallLuaMethod. Both are queued onto the GL thread with queueEvent, apart from the cache
 * hit in getUserInfo, which calls Lua directly. The class shares static state: the application
 * context from initNimSDK feeds the recorder and player, the recorder callback stores audio_length
 * for sendChatVoicePlatform, and the SDK observers are registered only after the first successful
 * chat-room entry. SDK objects become JSON through transMessageToMap, transSysMessageToMap and the
 * reflection-based transObjectToMap, which map enums to the small integer codes that Lua reads.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XBNimSDKManager {

    static private String TAG = "XBNimSDKManager";

    /**
     * Holds the application context rather than the caller's context, so keeping it in a static
     * field does not hold on to an Activity. It stays null until setContext runs, and the
     * AudioRecorder and AudioPlayer constructors read it.
     */
    private static Context context;
    /**
     * Makes observer registration happen once, on the first successful enterChatRoom. Nothing in
     * this class clears it, so leaving a room keeps the observers registered and later entries do
     * not register them again.
     */
    private static boolean mHasStartServer = false;

    /**
     * Dereferences _context straight away, so a null argument throws here instead of leaving a
     * null context behind.
     */
    public static void setContext(Context _context) {
        context = _context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Calls a global Lua function by name with one string argument. It needs no releaseLuaFunction
     * because no handle is held. The observers and the recorder callback use it for events Lua did
     * not request, such as incoming messages or a finished recording.
     */
    public static void androidCallLuaMethod(final String argsInfo, final String luaFunc) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunc, argsInfo);
            }
        });
    }

       //------------公用函数-----------
    //------------初始化云信-----------

    public static void initNimSDK(Context _context) {
        // Must run before startAudioRecording or playAudio, since both build their SDK objects
        // from the stored context. It passes the same context to XBCache, which the login,
        // user-info and user-update paths read and write.
        setContext(_context);
        XBCache.setContext(_context);
    }
    //------------登录-----------
    public static void loginNimSDK(final String accid, final String token, final int luaFunc) {

        // On success the credentials are cached through XBCache before Lua is told "success". On
        // failure or exception Lua is told "fail".
        Log.d("XBNimSDKManager","loginNimSDK, code=" + accid);
        // login is asynchronous, so loginNimSDK returns at once and the outcome reaches Lua only
        // through luaFunc.
        LoginInfo loginInfo = new LoginInfo(accid, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo o) {
                Log.d(TAG, "LoginInfo   SUCCESS-------");

                // Caches the credentials before Lua hears "success", so any Lua code that runs on
                // that reply already sees them saved.
                XBCache.saveLoginInfo(accid, token);

                // SDK callbacks run off the GL thread, and queueEvent moves the Lua call onto the
                // GL thread where the Lua state is used.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
                        // Releasing frees the handle, so every luaFunc is single-use and each
                        // outcome path must both call and release it exactly once.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG, "LoginInfo   FAILED-------" + i);
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "fail");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e(TAG, "LoginInfo   EXCEPTION-------", throwable);
                // Sends exceptions through onFailed, so Lua gets the same "fail" reply and the
                // handle is still released once.
                onFailed(-1);
            }
        };
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    //------------进入聊天室-----------
    private static ChatRoomInfo roomInfo;
    /**
     * Keeps the future of the latest entry request; each call to enterChatRoom overwrites it.
     */
    private static AbortableFuture<EnterChatRoomResultData> enterRequest;
    public static void enterChatRoom(String roomID, final int luaFunc){
        Log.d("XBNimSDKManager","entrer ChatroomID:" + roomID);
        EnterChatRoomData data = new EnterChatRoomData(roomID);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // Stores the info of the room just entered in roomInfo; a later successful entry
                // replaces it.
                roomInfo = result.getRoomInfo();
                ChatRoomMember member = result.getMember();
                // Copies the room id onto the member, so the serialized member carries the room it
                // belongs to.
                member.setRoomId(roomInfo.getRoomId());
                Log.d("XBNimSDKManager","sendRoomID Success:" + roomInfo.getRoomId());

                // Both maps come from reflection, so their keys are the SDK classes' own declared
                // field names. The reply has the shape {"member":{...},"chatRoom":{...}}, and Lua
                // depends on those field names.
                Map<String,Object> memberMap = transObjectToMap(member);
                Map<String,Object> chatRoomMap = transObjectToMap(roomInfo);
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("member", memberMap);
                map.put("chatRoom", chatRoomMap);
                // JSONObject(Map) turns the nested Map values into nested JSON objects, which
                // gives the two-level reply.
                JSONObject jobj = new JSONObject(map);
                final String reString = jobj.toString();

                // 首次进入成功后开始监听
                if (!mHasStartServer) {
                    mHasStartServer = true;
                    startObserver(true);
                    registChatroomServer(true);
                }

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, reString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }
            @Override
            public void onFailed(int code) {
                String errorStr;
                // The readable texts for 13003 and 404 go to the log only. Lua receives just the
                // numeric code, for example {"result":"0","code":404}, with result as the string
                // "0" and code as a number.
                if(code == 13003){
                    errorStr = "你已被拉入黑名单，不能再进入";
                }else if(code == 404){
                    errorStr = "聊天室不存在";
                }else{
                    errorStr = "" + code;
                }
                Log.d("XBNimSDKManager", "enterChatRoom failed:" + errorStr);
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("result", "0");
                map.put("code",code);
                JSONObject jobj = new JSONObject(map);
                final String jarrString = jobj.toString();

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }
            @Override
            public void onException(Throwable exception) {
                Log.e("XBNimSDKManager", "enterChatRoom exception", exception);
                // Exceptions reach Lua as code -1 through the same failure reply.
                onFailed(-1);
            }
        });
    }

    //----------退出聊天室---------------
    public static void exitChatRoom(String roomID, final int luaFunc){
        // Leaves the room by id without any reply to Lua. The observers stay registered because
        // mHasStartServer is left set.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomID);
    }

    //------------发送消息-----------
    // SessionTypeEnum.P2P(0,"单聊"),SessionTypeEnum.Team(1,"群聊"),SessionTypeEnum.ChatRoom(2,"聊天室");
    public static void sendChatMessage(String text, String accid, int type, String jsonInfo){
        Log.d("XBNimSDKManager","sendChatmessage:text:"+text+"..accid:"+accid+"..type:"+type+"..jsonInfo:"+jsonInfo);
        SessionTypeEnum ste = SessionTypeEnum.P2P;
        if(type == 0){//私聊
            ste = SessionTypeEnum.P2P;
        }else if(type == 1){//群聊

            ste = SessionTypeEnum.Team;
        }else if(type == 2){//聊天室
            ste = SessionTypeEnum.ChatRoom;

        }
        Map<String, Object> data = transStringToMap(jsonInfo);
        Log.d("XBNimSDKManager","transStringToMap...data:" + data);
    }

    public static void sendChatMessagePlatform(String text, String accid, int type, String jsonInfo){
        Log.d("XBNimSDKManager","sendChatMessagePlatform:"+text+"..accid:"+accid+"..type:"+type+"..jsonInfo:"+jsonInfo);
        // Codes 0, 1 and 2 select P2P, Team and ChatRoom; any other value keeps the P2P default.
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        if(type == 0){//私聊
            sessionType = SessionTypeEnum.P2P;
        }else if(type == 1){//群聊

            sessionType = SessionTypeEnum.Team;
        }else if(type == 2){//聊天室
            sessionType = SessionTypeEnum.ChatRoom;

        }

        // Copies only the top-level keys of jsonInfo, and nested objects stay as JSONObject
        // values. Invalid JSON gives null, which is then set as the remote extension.
        Map<String, Object> data = transStringToMap(jsonInfo);

        // accid is the message target. For type 2 it is handed to the chat-room builder in the
        // room-id position; otherwise it is the account the message goes to.
        if(type == 2){//聊天室
            ChatRoomMessage textMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(accid,text);
            textMessage.setRemoteExtension(data);
            textMessage.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(ChatRoomService.class).sendMessage(textMessage,true);
        }else if(type != 1){//私聊，群聊不发送
            IMMessage textMessage = MessageBuilder.createTextMessage(accid, sessionType, text);
            textMessage.setRemoteExtension(data);
            textMessage.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(MsgService.class).sendMessage(textMessage,true);
        }
    }

/**
 * text is the path of a recorded audio file, usually the one onRecordSuccess passed to Lua's
 * callRecordOver. The length attached is whatever the last successful recording stored in
 * audio_length, and it is 0 if nothing has been recorded yet. The expected order is
 * startAudioRecording, then stopRecord, then this call.
 */
public static void sendChatVoicePlatform(String text, String accid, int type, String jsonInfo){
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        if(type == 0){//私聊
            sessionType = SessionTypeEnum.P2P;
        }else if(type == 1){//群聊

            sessionType = SessionTypeEnum.Team;
        }else if(type == 2){//聊天室
            sessionType = SessionTypeEnum.ChatRoom;

        }
        // The path is wrapped as given; nothing here checks that the file exists.
        File audioFile = new File(text);
        Map<String, Object> data = transStringToMap(jsonInfo);

        // Routes like sendChatMessagePlatform: type 2 goes to the chat room, type 1 is skipped,
        // and every other type is sent as P2P.
        if(type == 2){//聊天室
            Log.d("XBNimManager","发送聊天室音频消息:" + accid);
            ChatRoomMessage audioMsg = ChatRoomMessageBuilder.createChatRoomAudioMessage(accid,audioFile,audio_length);
            audioMsg.setRemoteExtension(data);
            audioMsg.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(ChatRoomService.class).sendMessage(audioMsg,false);
        }else if(type != 1){//私聊，群聊不发送
            Log.d("XBNimManager","发送私聊音频消息:" + accid);
            IMMessage audioMsg = MessageBuilder.createAudioMessage(accid,sessionType,audioFile,audio_length);
            audioMsg.setRemoteExtension(data);
            audioMsg.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(MsgService.class).sendMessage(audioMsg,false);
        }
}

    //------------更新用户信息-----------
    //把自己的用户信息，更新到nimsdk
    public static void updateUserInfo(String extString){
        Log.d("XBNimSDKManager","updateUserInfo begin++++++extStr:" + extString);


        // Only the EXTEND field is sent, so extString becomes the user's extension string, the
        // same value getUserInfo later returns to Lua.
        Map<UserInfoFieldEnum,Object> fields= new HashMap<>();
        fields.put(UserInfoFieldEnum.EXTEND,extString);

        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // A code of 200 counts as success. Failure is logged only when an exception is
                // present, so a non-200 code without one leaves no trace.
                if(code == 200) {
                    Log.d("XBNimSDKManager","updateUserInfo success++++++");
                }else{
                    if (exception != null) {
                        Log.d("XBNimSDKManager","updateUserInfo failed----");
                    }
                }
            }
        });
    }

    public static void getUserInfo(String user_id, final int luaFunc){
        Log.d("XBNimSDKManager","getUserInfo:"+user_id);
        // Looks in XBCache first. A hit answers Lua at once on the calling thread without
        // queueEvent; a miss goes to the server for that single account.
        NimUserInfo userInfo = XBCache.getUserInfo(user_id);
        if(userInfo == null){

            List<String> accounts = new ArrayList<>();
            accounts.add(user_id);
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                @Override
                public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                    if (exception == null) {
                        Log.d("XBNimSDKManager","fetchUserInfo:");
                        // Only a 200 result with at least one user reaches Lua, and the reply is
                        // the first user's extension string. The other branches only write to the
                        // log.
                        if(code == 200 && users != null && !users.isEmpty()){
                            NimUserInfo user = users.get(0);
                            final String reString = user.getExtension();
                            Log.d("XBNimSDKManager","userInfo.ext..ID:"+user.getAccount()+"...ext:"+reString);
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, reString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });
                        }else{
                            Log.d("XBNimSDKManager","getUserInfo------error----no user");
                        }
                    }
                }
            });
        }else{
            Log.d("XBNimSDKManager","userInfo.ext.."+ userInfo.getExtension());
            String reString = userInfo.getExtension();
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, reString);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
        }
    }

    //------------获取好友列表-----------
    public static void getFriends(final int luaFunc){
        Log.d("XBNimSDKManager","getFriends----begin");
        // Reads the local friend list synchronously. For accounts a and b Lua receives
        // [{"user_id":"a"},{"user_id":"b"}]; an empty or null list sends nothing, and luaFunc is
        // left uncalled.
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();

        if(accounts != null && !accounts.isEmpty()){
            JSONArray jarr = new JSONArray();
            for (String account:accounts) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", account);
                JSONObject jobj = new JSONObject(map);
                jarr.put(jobj);
            }
            final String jarrString = jarr.toString();
            Log.d("XBNimSDKManager","getFriends:" + jarr.toString());
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                }
            });
        }
    }
    //------------获取黑名单列表-----------
    public static void getBlacks(final int luaFunc){
        Log.d("XBNimSDKManager","getBlacks-----begin");
        // Builds the same [{"user_id":...}] array as getFriends, here from the blacklist, with the
        // same silence when the list is empty.
        List<String> accounts = NIMClient.getService(FriendService.class).getBlackList();

        if(accounts != null && !accounts.isEmpty()){
            JSONArray jarr = new JSONArray();
            for (String account:accounts) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("user_id",account);
                JSONObject jobj = new JSONObject(map);
                jarr.put(jobj);
            }
            final String jarrString = jarr.toString();
            Log.d("XBNimSDKManager","getBlacks:" + jarr.toString());
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                }
            });
        }
    }
    //------------获取系统消息-----------
    //AddFriend = 5,
    public static void getSystemNotification(final int luaFunc){
        Log.d("XBNimSDKManager","系统消息");
        // The unread count serves as the query limit from offset 0, so at most as many messages as
        // are unread are examined; with 3 unread, only the first 3 come back.
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        List<SystemMessage> temps = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, unread);
        //删除所有 拒绝好友 和 同意好友
        JSONArray jarr = new JSONArray();
        for (SystemMessage sysMessage : temps) {
            Map<String,Object> map = transSysMessageToMap(sysMessage);
            // operationType comes from transSysMessageToMap, which stores the AddFriend event
            // ordinal plus one, and 0 for every other type.
            int operationType = Integer.parseInt(map.get("operationType").toString());
            // Codes 3 and 4 are agree and reject on the one-based scale. Those notices are deleted
            // from the SDK store rather than returned, so only requests and other notices reach
            // Lua.
            if(operationType == 3 || operationType == 4){
                NIMClient.getService(SystemMessageService.class).deleteSystemMessage(sysMessage.getMessageId());//拒绝 或者同意 直接删除
            }else{
                JSONObject jobj = new JSONObject(map);
                jarr.put(jobj);
            }
        }

        Log.d("XBNimSDKManager","getSystemNotification:" + jarr.toString());
        final String jarrString = jarr.toString();

        // Lua is called even when nothing is left; the reply is then "[]".
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
            }
        });
    }

    //------------添加/删除好友-----------
    //op_type
    //#define XB_FRIEND_ADD_REQUEST = 2,//请求加好友,根据操作对象得到，和提示。接受或拒绝请求
    //#define XB_FRIEND_ADD_AGREE = 3,//同意加好友
    //#define XB_FRIEND_ADD_REJECT = 4,//拒绝加好友
    //op_type
    //#define XB_FRIEND_DELETE_OP = 5,//删除好友

    //AddFriend = 5,
    public static void AddOrRemoveFriend(int addType, String user_id, final int luaFunc){
        Log.d("XBNimSDKManager","AddOrRemoveFriend.." + addType + "  " + user_id);


        // Code 2 sends a verification request with a fixed note. Success is only logged and Lua's
        // handle is not called on this path.
        if(addType == 2){//添加好友 XB_FRIEND_ADD_REQUEST = 2
            // 请求添加好友  设置
            final VerifyType verifyType =VerifyType.VERIFY_REQUEST;
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(user_id, verifyType, "请求好友")).setCallback(new RequestCallback<Void>(){
                        @Override
                        public void onSuccess(Void param) {

                            if(VerifyType.DIRECT_ADD != verifyType){
                                Log.d("XBNimSDKManager","请求好友发送成功:" + user_id);
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
        }else if(addType == 3){//同意好友请求 XB_FRIEND_ADD_AGREE = 3,
            // Passing true to ackAddFriendRequest accepts the request, and false in the reject
            // branch declines it. In every branch only onSuccess replies to Lua.
            NIMClient.getService(FriendService.class).ackAddFriendRequest(user_id, true).setCallback(new RequestCallback<Void>(){
                @Override
                public void onSuccess(Void param) {

                    Log.d("XBNimSDKManager","同意好友请求：" + user_id);
                    // After accepting, the pending request notice from this user is removed.
                    // Operation 1 is the request (Lua's operationType 2), on the zero-based scale.
                    removeSystemNotification(user_id,5,1);//把此添加好友请求移除
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", 0);
                    // addType is captured from the parameter, so Lua gets back the code it sent,
                    // for example {"code":0,"type":3}.
                    map.put("type", addType);
                    JSONObject jobj = new JSONObject(map);
                    final String jarrString = jobj.toString();

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                        }
                    });
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }else if(addType == 4){//拒绝好友请求  XB_FRIEND_ADD_REJECT = 4,
            NIMClient.getService(FriendService.class).ackAddFriendRequest(user_id, false).setCallback(new RequestCallback<Void>(){
                @Override
                public void onSuccess(Void param) {
                    Log.d("XBNimSDKManager","拒绝好友请求：" + user_id);
                    // Reject clears the pending request notice the same way as accept, with type 5
                    // and the zero-based request event 1.
                    removeSystemNotification(user_id,5,1);//把此添加好友请求移除

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", 0);
                    map.put("type", addType);
                    JSONObject jobj = new JSONObject(map);
                    final String jarrString = jobj.toString();

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                        }
                    });
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
        else if(addType == 5){//删除好友 XB_FRIEND_DEL = 5,
            // Code 5 deletes the friend; Lua gets {"code":0,"type":5} on success. Other addType
            // values do nothing.
            NIMClient.getService(FriendService.class).deleteFriend(user_id).setCallback(new RequestCallback<Void>(){
                @Override
                public void onSuccess(Void param) {
                    Log.d("XBNimSDKManager","删除好友成功:" + user_id);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", 0);
                    map.put("type", addType);
                    JSONObject jobj = new JSONObject(map);
                    final String jarrString = jobj.toString();

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                        }
                    });
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
    }

    //------------添加/移除黑名单-----------
    // 1.添加黑名单
    public static void addToBlack(String user_id, final int luaFunc){
        // 添加黑名单
        NIMClient.getService(FriendService.class).addToBlackList(user_id).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Lua hears only about success, as {"code":0}; a failure is only logged and the
                // handle is not called.
                Log.d("XBNimSDKManager","加入黑名单成功");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", 0);
                JSONObject jobj = new JSONObject(map);
                final String jarrString = jobj.toString();

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                Log.d("XBNimSDKManager","加入黑名单失败xxxxxxx");

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
    // 2.删除黑名单
    public static void removeFromBlack(String user_id, final int luaFunc){
        NIMClient.getService(FriendService.class).removeFromBlackList(user_id).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Mirrors addToBlack: {"code":0} on success, and only a log line on failure.
                Log.d("XBNimSDKManager","移除黑名单成功:" + user_id);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", 0);
                JSONObject jobj = new JSONObject(map);
                final String jarrString = jobj.toString();

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                Log.d("XBNimSDKManager","移除黑名单失败:code:" + code);

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    //------------开启关闭语音-----------
    private static IAudioRecordCallback recordCallback = new IAudioRecordCallback() {
        // Set by onRecordStart and cleared by every ending callback, so onRecordFail logs only for
        // a recording that actually began.
        private boolean started = false;

        @Override
        public void onRecordReady() {
            Log.d("XBNimSDKManager","onRecordReady---");
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {

            started = true;
            Log.d("XBNimSDKManager","开始录音：" + audioFile);

        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            started = false;
            // Stores the length for sendChatVoicePlatform, which reads this static value instead
            // of receiving it from Lua.
            audio_length = audioLength;
            Log.d("XBNimSDKManager","录音成功：" + audioFile.getAbsolutePath()+ "......length:" + audioLength );

            //发送录音数据回lua端
            String luaFunc = "callRecordOver";
            // Hands Lua the absolute path of the finished file through the global callRecordOver,
            // and Lua later passes it back as text to sendChatVoicePlatform.
            androidCallLuaMethod(audioFile.getAbsolutePath(), luaFunc);
        }

        @Override
        public void onRecordFail() {
            if(started)
            {
                started = false;
                Log.d("XBNimSDKManager","录音失败");
            }
        }

        @Override
        public void onRecordCancel() {
            started = false;
            Log.d("XBNimSDKManager","录音停止");
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            Log.d("XBNimSDKManager","录音达到最大时长");
            // Calls handleEndRecord on the shared recorder with the limit the recorder reported.
            audioMessageHelper.handleEndRecord(true, maxTime);
        }
    };

    /**
     * Built lazily by the first startAudioRecording and reused afterwards, so stopRecord and
     * cancelRecord need a prior start; before that it is null.
     */
    protected static AudioRecorder audioMessageHelper;
    /**
     * Written only by onRecordSuccess and read by sendChatVoicePlatform, so it always reflects the
     * most recent successful recording.
     */
    private static long audio_length = 0;
    public static void startAudioRecording() {
        Log.d("XBNimSDKManager","开启语音");
        if(audioMessageHelper == null){
            Log.d("XBNimSDKManager","new AudioRecorder");
            // Built once from the stored context, so initNimSDK must already have run. The record
            // type, limit and callback given here are kept for every later recording.
            audioMessageHelper = new AudioRecorder(context, RecordType.AAC, 10, recordCallback);
        }
        if(!audioMessageHelper.isRecording()){
            Log.d("XBNimSDKManager","isRecording----------false");
        }

        // startRecord is called even when isRecording is true; the check above only decides
        // whether to log.
        audioMessageHelper.startRecord();
    }


    public static void stopRecord() {
        // Passing false keeps the recording, which leads to onRecordSuccess and the callRecordOver
        // call to Lua.
        audioMessageHelper.completeRecord(false);
    }


    public static void cancelRecord() {
        // Passing true discards the recording, which leads to onRecordCancel instead of a path
        // sent to Lua.
        audioMessageHelper.completeRecord(true);
    }


    //------------播放语音-----------
    //AudioControllerState 0=stop,1=ready,2=playing
    private static int audio_state;
    /**
     * Values held by audio_state: playAudio sets ready, onPrepared sets playing, and stopAudio
     * returns it to stop.
     */
    public interface AudioControllerState {
        int stop = 0;
        int ready = 1;
        int playing = 2;
    }

    /**
     * Only onPrepared changes audio_state. After a clip ends on its own the state stays playing,
     * so a later stopAudio still calls stop on the player.
     */
    private static OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            audio_state = AudioControllerState.playing;
        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onInterrupt() {

        }

        @Override
        public void onError(String error) {

        }


        @Override
        public void onPlaying(long curPosition) {
            Log.d("XBNimSDKManager", "onPlaying:"+ curPosition);
        }
    };

    protected static AudioPlayer currentAudioPlayer;
    /**
     * Builds the player once from the stored context and reuses it. Each call sets a new local
     * file path and starts playback on the music stream; url plays no part.
     */
    public static void playAudio(String path, String url){
        //这里可以判断一下文件是否下载完成
        Log.d("XBNimSDKManager", "playAudio:" + path);
        if(currentAudioPlayer == null){
            currentAudioPlayer = new AudioPlayer(context);
            currentAudioPlayer.setOnPlayListener(playListener);
        }
        currentAudioPlayer.setDataSource(path);
        // Marks ready before start, so a stopAudio that arrives before onPrepared just resets the
        // state without touching the player.
        audio_state = AudioControllerState.ready;
        currentAudioPlayer.start(AudioManager.STREAM_MUSIC);

    }

    //------------停止播放语音-----------
    public static void stopAudio() {

            // Before any playAudio, audio_state is 0 (stop), so neither branch runs and the null
            // player is never touched.
            if (audio_state ==AudioControllerState.playing) {
                currentAudioPlayer.stop();
                audio_state = AudioControllerState.stop;
            } else if (audio_state == AudioControllerState.ready) {
                audio_state = AudioControllerState.stop;
            }

    }

    /**
     * Keeps only the account, under user_id, the same key the friend and blacklist replies use.
     */
    private static Map<String, Object> transNimUserInfoToMap(NimUserInfo userInfo){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("user_id", userInfo.getAccount());
        return map;
    }

    /**
     * Notification codes: AddFriend is 5, ApplyJoinTeam 0, DeclineTeamInvite 1, TeamInvite 2 and
     * RejectTeamApply 3. Any other type also reads as 0, the same as ApplyJoinTeam.
     */
    private static Map<String, Object> transSysMessageToMap(SystemMessage sysMessage){
        Map<String, Object> map = new HashMap<String, Object>();

        int sysTypeInt =0;
        int operationType = 0;
        SystemMessageType sysType = sysMessage.getType();
        if(sysType == SystemMessageType.AddFriend){
            sysTypeInt = 5;
            // The cast expects every AddFriend notice to carry an AddFriendNotify attachment.
            AddFriendNotify attachData = (AddFriendNotify) sysMessage.getAttachObject();
            // Adds one so Lua sees one-based codes; for example, an event with ordinal 1 becomes
            // operationType 2, a request.
            operationType = (attachData.getEvent().ordinal()+1);
            //1.直接加好友 2.请求加好友 3.同意加好友 4.拒绝加好友
        }else if(sysType == SystemMessageType.ApplyJoinTeam){
            sysTypeInt = 0;
        }else if(sysType == SystemMessageType.DeclineTeamInvite){
            sysTypeInt = 1;
        }else if(sysType == SystemMessageType.TeamInvite){
            sysTypeInt = 2;
        }else if(sysType == SystemMessageType.RejectTeamApply){
            sysTypeInt = 3;
        }
        map.put("sourceID", sysMessage.getFromAccount());
        map.put("notificationType", sysTypeInt);
        map.put("operationType", operationType);
        map.put("targetID", sysMessage.getTargetId());
        // postscript is the raw attach string. timestamp is the SDK time without scaling, whereas
        // transMessageToMap divides message times by 1000.
        map.put("postscript", sysMessage.getAttach());
        map.put("timestamp", sysMessage.getTime());
        return map;
    }

    private static Map<String, Object> transMessageToMap(IMMessage im, boolean isSend){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("text", im.getContent());
        // Integer division turns milliseconds into whole seconds, so 12345678 becomes 12345.
        map.put("timestamp",  (im.getTime()/1000));

        map.put("remoteExt",  im.getRemoteExtension());
        map.put("messageId",  im.getUuid());

        Map<String, Object> sessionMap = new HashMap<String, Object>();
        String sessionId = im.getSessionId();
        sessionMap.put("sessionId", sessionId);

        SessionTypeEnum ty = im.getSessionType();
        int sessionType;
        // Session codes match the type argument that the send methods accept (0 P2P, 1 Team, 2
        // ChatRoom), plus 3 for System and 4 for anything else.
        if(ty == SessionTypeEnum.P2P){
            sessionType = 0;
        }else if(ty == SessionTypeEnum.ChatRoom){
            sessionType = 2;
        }else if(ty == SessionTypeEnum.Team){
            sessionType = 1;
        }else if(ty == SessionTypeEnum.System){
            sessionType = 3;
        }else{
            sessionType = 4;
        }
        sessionMap.put("sessionType", sessionType);
        map.put("session", sessionMap);

        map.put("senderName",  im.getFromNick());

        MsgTypeEnum msgEnum = im.getMsgType();

        int msgType;
        // Code 4 is skipped on purpose: text 0, image 1, audio 2, video 3, notification 5, file 6,
        // custom 100, and every other type -1.
        if (msgEnum == MsgTypeEnum.text) {
            msgType = 0;
        } else if (msgEnum == MsgTypeEnum.image) {
            msgType = 1;
        } else if (msgEnum == MsgTypeEnum.audio) {
            msgType = 2;
        } else if (msgEnum == MsgTypeEnum.video) {
            msgType = 3;
        } else if (msgEnum == MsgTypeEnum.notification) {
            msgType = 5;
        } else if (msgEnum == MsgTypeEnum.file) {
            msgType = 6;
        } else if (msgEnum == MsgTypeEnum.custom)
            msgType = 100;
        else {
            msgType = -1;
        }

        map.put("messageType", msgType);

        map.put("from", im.getFromAccount());
        // True for any direction other than the first constant of the enum. deliveryState is the
        // raw ordinal of the status enum, so Lua relies on the SDK's enum order.
        map.put("isReceivedMsg",  im.getDirect().ordinal() > 0);
        map.put("deliveryState",  im.getStatus().ordinal());

        // Supplied by the caller; only the chat-room status observer passes true.
        map.put("isOutgoingMsg",  isSend);

        return map;
    }
    //把object转为到dictionary
    private static Map<String, Object> transObjectToMap(Object obj){
        Log.d("XBNimSDKManager", "transObjectToMap:  obj:"+ obj.toString());
        Map<String, Object> map = new HashMap<String, Object>();
        if (obj == null) {
            map = null;
        } else {
            Class<?> clazz = obj.getClass();
            Field[] fields = clazz.getDeclaredFields();
            try {
                // 遍历所有属性
                for (int i = 0; i < fields.length; i++) {
                    // 获取属性的名字
                    try {
                        Field f = clazz.getDeclaredField(fields[i].getName());
                        f.setAccessible(true); // 设置些属性是可以访问的
                        Object o = f.get(obj);

                        // Values go in unchanged. When the map becomes JSON, known types are
                        // wrapped, and others end up as whatever JSONObject makes of them.
                        map.put(fields[i].getName(), o);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    //把jsonString转到dictionary
    private static Map<String, Object> transStringToMap(String jsonString){
        Log.d("XBNimSDKManager", "transStringToMap:json:"+ jsonString);
        Map<String, Object> map = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonString);

            Iterator<String> keyIter = jsonObj.keys();
            String key;
            Object value;
            map = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObj.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }
            return map;
    }
    ///sourceid/targetid/operation
    private static void removeSystemNotification(String user_id, int notificationType, int operation){
        Log.d("XBNimSDKManager","删除系统消息111111：" + user_id+ "  " +notificationType+ "  " +operation );
        // Scans the same window as getSystemNotification: the first `unread` messages from offset
        // 0.
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        List<SystemMessage> temps = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, unread);

        for (SystemMessage sysMessage : temps) {
            String sourceID = sysMessage.getFromAccount();
            // TextUtils.equals treats two nulls as equal, so a null user_id matches messages with
            // no sender.
            if(TextUtils.equals(sourceID, user_id)){
                int sysTypeInt =0;
                int operationType = 0;
                SystemMessageType sysType = sysMessage.getType();
                if(sysType == SystemMessageType.AddFriend){
                    sysTypeInt = 5;
                    AddFriendNotify attachData = (AddFriendNotify) sysMessage.getAttachObject();
                    // Here the event ordinal is not shifted by one, so callers pass the zero-based
                    // event, unlike the codes Lua sees.
                    operationType = (attachData.getEvent().ordinal());
                }else if(sysType == SystemMessageType.ApplyJoinTeam){
                    sysTypeInt = 0;
                }else if(sysType == SystemMessageType.DeclineTeamInvite){
                    sysTypeInt = 1;
                }else if(sysType == SystemMessageType.TeamInvite){
                    sysTypeInt = 2;
                }else if(sysType == SystemMessageType.RejectTeamApply){
                    sysTypeInt = 3;
                }
                // Deletes every match, so duplicate requests from the same user are all removed.
                if(sysTypeInt == notificationType && operation == operationType){
                    Log.d("XBNimSDKManager","删除系统消息222222：" + user_id+ "  " +notificationType+ "  " +operation);
                    NIMClient.getService(SystemMessageService.class).deleteSystemMessage(sysMessage.getMessageId());
                }
            }
        }
    }

    private static Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer> () {
        @Override
        public void onEvent(Integer unreadCount) {
            // Only logs the new count; Lua is not told.
            Log.d("XBNimSDKManager","监听 系统消息数量变化 :"+ unreadCount.intValue());
        }
    };

    private static Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {
            //处理新收到的系统消息，转发给lua
            Map<String,Object> map = transSysMessageToMap(systemMessage);
            JSONObject jobj = new JSONObject(map);
            Log.d("XBNimSDKManager","监听 单条系统消息:" + jobj.toString());
            String luaFunc = "callOnReceiveSystemNotification";
            androidCallLuaMethod(jobj.toString(), luaFunc);
        }
    };
    private static boolean isAudioHasDownloaded(IMMessage message) {
        // The cast runs only when the attachment is transferred, and it expects an audio
        // attachment; a downloaded file is one whose local path is not empty.
        return (message.getAttachStatus() == AttachStatusEnum.transferred) && !TextUtils.isEmpty(((AudioAttachment) message.getAttachment()).getPath());
    }
    //--------服务器相关:-------

    //------------[用户信息更新被添加到缓存-----------
    private static Observer<List<NimUserInfo>> userInfoUpdateObserver = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> users) {
            // Empty or null batches are ignored. The rest are written into XBCache, so a later
            // getUserInfo for those accounts answers from the cache.
            if (users == null || users.isEmpty()) {
                return;
            }
            Log.d("XBNimSDKManger","userInfoUpdateObserver----:len:" + users.size());
            XBCache.addOrUpdateUsers(users, true);//true:add
        }
    };

    //------------发送接口成功后设置聊天室回调-----------
    public static void registChatroomServer(boolean register){
        Log.d("XBNimSDKManager","start chatroomServer-------");

        // The same flag registers or unregisters both chat-room observers; enterChatRoom calls
        // this with true once.
        ChatRoomServiceObserver service = NIMClient.getService(ChatRoomServiceObserver.class);
        service.observeReceiveMessage(incomingChatRoomMsg,register);
        service.observeMsgStatus(messageStatusObserver,register);

    }

    //------------监听普通消息状态-----------

    private static Observer<IMMessage> IMMessageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            Log.d("XBNimSDKManager", "监听普通消息状态---：" + msg.getContent());
            if (msg.getMsgType() == MsgTypeEnum.audio
                    && (msg.getAttachStatus() != AttachStatusEnum.transferred || !isAudioHasDownloaded(msg))
                    && msg.getAttachStatus() == AttachStatusEnum.fail) {
            }

                // Each status change goes to Lua as a one-element array through the same global as
                // incoming P2P messages, marked isOutgoingMsg false.
                JSONArray jarr = new JSONArray();
                Log.d("IMessageReceive","msg:"+msg.getContent());
                Map<String,Object> map = transMessageToMap(msg,false);
                JSONObject jobj = new JSONObject(map);
                jarr.put(jobj);
                Log.d("XBNimSDKManager","IMMessageStatusObserver:"+ jarr.toString());
                String luaFunc = "callNimServerMessagesReturn";
                androidCallLuaMethod(jarr.toString(), luaFunc);

        }
    };

    private static Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // A null batch is ignored, while an empty batch still reaches Lua as "[]".
            if (imMessages != null) {
                Log.d("XBNimSDKManager","receive messages--");

                JSONArray jarr = new JSONArray();
                for (IMMessage message:imMessages) {
                    Log.d("IMessageReceive","msg:"+message.getContent());
                    Map<String,Object> map = transMessageToMap(message,false);
                    JSONObject jobj = new JSONObject(map);
                    jarr.put(jobj);
                }
                Log.d("XBNimSDKManager","incomingMessageObserver:"+ jarr.toString());
                String luaFunc = "callNimServerMessagesReturn";
                androidCallLuaMethod(jarr.toString(), luaFunc);
            }
        }
    };

    private static Observer<StatusCode> observer = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {

            // Reacts only to LOGINED, and only by logging.
            if (statusCode == StatusCode.LOGINED) {
                Log.d("observer..code", "code：logined");

            }
        }
    };

    private static Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Chat-room messages share the JSON shape and the Lua global of P2P messages; Lua
            // tells them apart by session.sessionType 2.
            if (messages != null) {
                JSONArray jarr = new JSONArray();
                for (ChatRoomMessage message:messages) {
                    Log.d("IMessageReceive","msg:"+message.getContent());
                    Map<String,Object> map = transMessageToMap(message,false);
                    JSONObject jobj = new JSONObject(map);
                    jarr.put(jobj);
                }
                Log.d("XBNimSDKManager","serverMsg:"+ jarr.toString());
                String luaFunc = "callNimServerMessagesReturn";
                androidCallLuaMethod(jarr.toString(), luaFunc);
            }
        }
    };

    private static Observer<ChatRoomMessage> messageStatusObserver = new Observer<ChatRoomMessage>() {
        @Override
        public void onEvent(ChatRoomMessage message) {
            Log.d("IMessageSend","msg:"+message.getContent());
            // Status updates from the chat-room service go to a separate Lua global, as a single
            // object marked isOutgoingMsg true.
            Map<String,Object> map = transMessageToMap(message,true);
            JSONObject jobj = new JSONObject(map);
            Log.d("XBNimSDKManager","callNimSendMessageOK:"+ jobj.toString());
            String luaFunc = "callNimSendMessageOK";
            androidCallLuaMethod(jobj.toString(), luaFunc);

        }
    };

    /**
     * Registers or unregisters the user-info, system-notice, unread-count, incoming-message and
     * message-status observers with one flag. enterChatRoom calls it once with true, and passing
     * false removes the same five.
     */
    public static void startObserver(boolean register){
        Log.d("XBNimSDKManager","startObserver...");
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, register);//user info
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, register);
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(IMMessageStatusObserver, register);
    }
}
