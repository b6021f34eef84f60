/*
 * Starts AppActivity under Robolectric, then calls SdkHelper's static entry points with JSON
 * strings and integer callback handles, as Lua would. Each test checks two things: what reached
 * Lua, and what SdkHelper handed to the EfunSDK instance. Answers are posted to the main looper,
 * so every read first idles it through lua() or only(). The SDK's signed-in user, paid flag and
 * share flag decide how each call answers. Order matters: ZCLogin and efunRoleLogin must run
 * before pay or efunTrackEvent, or their ids are absent from what those calls build.
 */
package com.seltarel.cocos.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge.LuaCall;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the channel as the game's Lua does, through SdkHelper's static methods, and reads what
 * Lua received.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {

    /**
     * Role JSON as Lua sends it. showLog is the only value spelled "false", so replacing that
     * quoted word turns the debug alerts on and leaves every other field alone. efunId, not the
     * sign-in's user id, becomes the role entity's user id.
     */
    private static final String ROLE = "{\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
            + "\"efunId\":\"999\",\"serverCode\":\"s1\",\"serverName\":\"East\",\"showLog\":\"false\"}";

    private AppActivity activity;
    private final EfunSDK sdk = EfunSDK.getInstance();

    @Before
    public void startApp() {
        // Clears the SDK flags, so each test starts with no signed-in user and with payment and
        // share calls answering FAIL until the test sets them.
        sdk.setSignedInUser(null);
        sdk.setPaid(false);
        sdk.setShareSucceeds(false);
        // Full setup runs AppActivity through create, start and resume, which hands the channel to
        // SdkHelper; getInitResult is true afterwards.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drops whatever Lua received during startup, so each test reads only its own answers.
        Cocos2dxLuaJavaBridge.takeCalls();
    }

    private static List<LuaCall> lua() {
        // Runs every task posted to the main looper before taking the recorded calls. The tests
        // rely on takeCalls returning only the calls made since the previous take, so a bare lua()
        // call is how a test discards answers it does not check.
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxLuaJavaBridge.takeCalls();
    }

    /** The one value that Lua got, through the handle. */
    private static String only(int handle) {
        List<LuaCall> calls = lua();
        // The call list is the failure message, so a miscount shows every handle and value Lua
        // got.
        assertEquals(calls.toString(), 1, calls.size());
        assertEquals(handle, calls.get(0).handle);
        return calls.get(0).value;
    }

    /**
     * Sets the user the SDK reports on the next ZCLogin. The code picks the outcome, and the fixed
     * id, timestamp, message, sign and icon URL are what the login JSON is checked against.
     */
    private void signIn(String code) {
        LoginParameters params = new LoginParameters();
        params.setCode(code);
        params.setUserId(12345L);
        params.setTimestamp("1700000000");
        params.setMessage("ok");
        params.setSign("sig");
        params.setUserIconUrl("http://icon");
        sdk.setSignedInUser(params);
    }

    @Test
    public void loginAnswersLuaOn1000And1006AndLogsOutSilentlyOn1101() throws Exception {
        // Nothing has logged in yet, since startApp cleared the user.
        assertFalse(SdkHelper.isLogin());
        signIn("1000");
        SdkHelper.ZCLogin(11);
        // The long user id 12345 arrives in Lua as the string "12345" under userid, next to
        // timestamp, message, sign and iconUrl.
        JSONObject json = new JSONObject(only(11));
        assertEquals("12345", json.getString("userid"));
        assertEquals("1700000000", json.getString("timestamp"));
        assertEquals("ok", json.getString("message"));
        assertEquals("sig", json.getString("sign"));
        assertEquals("http://icon", json.getString("iconUrl"));
        assertTrue(SdkHelper.isLogin());

        signIn("1006");
        // Code 1006 answers like 1000; the two-argument overload answers on its first argument,
        // handle 12.
        SdkHelper.ZCLogin(12, 2);
        assertEquals("12345", new JSONObject(only(12)).getString("userid"));

        signIn("1101");
        // Code 1101 sends nothing to Lua and also clears the logged-in state that the 1000 login
        // set.
        SdkHelper.ZCLogin(13);
        assertTrue(lua().isEmpty());
        assertFalse(SdkHelper.isLogin());
    }

    @Test
    public void loginWithoutAUserLeavesLuaWaiting() {
        // With no user set, handle 14 never gets a call and isLogin stays false.
        SdkHelper.ZCLogin(14);
        assertTrue(lua().isEmpty());
        assertFalse(SdkHelper.isLogin());
    }

    @Test
    public void logoutTellsLua() {
        signIn("1000");
        SdkHelper.ZCLogin(11);
        // Discards the login answer so only() below sees the logout answer alone.
        lua();
        // The logout answer goes to the handle given to setLogout, not to the ZCLogout argument,
        // and carries the string "loginOut".
        SdkHelper.setLogout(21);
        SdkHelper.ZCLogout(0);
        assertEquals("loginOut", only(21));
        assertFalse(SdkHelper.isLogin());
    }

    @Test
    public void roleLoginReportsTheRoleAndShowsDebugAlertsOnlyWithShowLog() {
        // Role login maps the JSON onto the SDK's role entity: efunId becomes userId, and the
        // server and role fields keep their string values.
        SdkHelper.efunRoleLogin(ROLE);
        lua();
        EfunRoleEntity role = sdk.getRoleEntity();
        assertEquals("999", role.getUserId());
        assertEquals("s1", role.getServerCode());
        assertEquals("East", role.getServerName());
        assertEquals("r7", role.getRoleId());
        assertEquals("Hero", role.getRoleName());
        assertEquals("12", role.getRoleLevel());
        SdkHelper.eventTutorialComplete("tutorial");
        lua();
        // With showLog false, neither the role login nor the tutorial event opened any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With showLog on, the role login itself shows an alert titled efunRoleLogin.
        SdkHelper.efunRoleLogin(ROLE.replace("\"false\"", "\"true\""));
        lua();
        assertEquals("efunRoleLogin", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        SdkHelper.eventAchievementUnlock("achievement");
        lua();
        // Once showLog is on, an event alert shows the event name as its message.
        assertEquals("achievement", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        SdkHelper.callCustomerService("{\"serverID\":\"s1\"}");
        lua();
        // The customer-service alert shows the raw JSON that Lua passed.
        assertEquals("{\"serverID\":\"s1\"}", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void payFailsUntilPaidAndCarriesTheSignedInRole() {
        signIn("1000");
        SdkHelper.ZCLogin(11);
        // Both sign-in and role must come before pay: the pay entity takes its user id from the
        // sign-in and its server and role fields from the role.
        SdkHelper.efunRoleLogin(ROLE);
        lua();
        String data = "{\"remark\":\"m\",\"efunProductId\":\"gem60\",\"payStone\":\"60\",\"payMoney\":\"0.99\"}";
        SdkHelper.pay(data, 31);
        // Payment fails while the paid flag is off, yet the pay entity is still built and handed
        // to the SDK.
        assertEquals("FAIL", only(31));
        EfunPayEntity pay = sdk.getPayEntity();
        assertEquals(EfunPayType.PAY_GOOGLE, pay.getPayType());
        // 12345 comes from the sign-in; the role JSON's efunId 999 is not used for payment.
        assertEquals("12345", pay.getUserId());
        assertEquals("s1", pay.getServerCode());
        assertEquals("r7", pay.getRoleId());
        assertEquals("Hero", pay.getRoleName());
        assertEquals("12", pay.getRoleLevel());
        // remark, efunProductId, payStone and payMoney from the data JSON land in remark,
        // productId, payStone and payMoney.
        assertEquals("m", pay.getRemark());
        assertEquals("gem60", pay.getProductId());
        assertEquals("60", pay.getPayStone());
        assertEquals("0.99", pay.getPayMoney());

        sdk.setPaid(true);
        // The same data sent to a new handle now answers SUCCESS.
        SdkHelper.pay(data, 32);
        assertEquals("SUCCESS", only(32));
    }

    @Test
    public void facebookAndTwitterSharesAnswerAsThePlatformDoes() {
        sdk.setShareSucceeds(true);
        // Each share answers its own handle with SUCCESS or FAIL, following the SDK's share flag
        // alone; a local picture path that does not exist still succeeds.
        SdkHelper.facebookLocalPicShare("{\"sharePicture\":\"/nowhere.png\"}", 41);
        assertEquals("SUCCESS", only(41));
        SdkHelper.facebookOnlineShare("{\"shareLinkUrl\":\"http://a\",\"sharePictureUrl\":\"http://p\"}", 42);
        assertEquals("SUCCESS", only(42));
        SdkHelper.twitterShare("{\"shareLinkUrl\":\"http://a\"}", 43);
        assertEquals("SUCCESS", only(43));

        sdk.setShareSucceeds(false);
        SdkHelper.facebookLocalPicShare("{\"sharePicture\":\"/nowhere.png\"}", 44);
        assertEquals("FAIL", only(44));
        // An online share without sharePictureUrl is still attempted and answers with the flag's
        // outcome.
        SdkHelper.facebookOnlineShare("{\"shareLinkUrl\":\"http://a\"}", 45);
        assertEquals("FAIL", only(45));
        SdkHelper.twitterShare("{\"shareLinkUrl\":\"http://a\"}", 46);
        assertEquals("FAIL", only(46));
    }

    @Test
    public void noticeAndWebPagesTellLuaWhenTheyClose() {
        SdkHelper.showNotice(51);
        // The notice answers "close" on its handle.
        assertEquals("close", only(51));

        SdkHelper.efunOpenWebPage("{\"webPageType\":1,\"url\":\"http://page\"}", 52);
        // A web page answers its handle with an empty string; type 1 takes its address from url.
        assertEquals("", only(52));
        assertEquals("http://page", sdk.getWebPageEntity().getUrl());

        String ids = ",\"efunuid\":\"u1\",\"roleId\":\"r1\",\"serverCode\":\"s1\"}";
        // Type 2 opens a pop window and maps efunuid, roleId and serverCode onto the entity's
        // user, role and server ids.
        SdkHelper.efunOpenWebPage("{\"webPageType\":2" + ids, 53);
        assertEquals("", only(53));
        EfunWebPageEntity page = sdk.getWebPageEntity();
        assertEquals(EfunWebPageEntity.EfunWebPageType.POP_WINDOW, page.getWebPageType());
        assertEquals("u1", page.getUserId());
        assertEquals("r1", page.getRoleId());
        assertEquals("s1", page.getServerCode());

        // Type 3 selects the official website.
        SdkHelper.efunOpenWebPage("{\"webPageType\":3" + ids, 54);
        assertEquals("", only(54));
        assertEquals(EfunWebPageEntity.EfunWebPageType.OFFICIAL_WEBSITE, sdk.getWebPageEntity().getWebPageType());

        SdkHelper.efunOpenWebPage("{\"webPageType\":4" + ids, 55);
        // Type 4 gets no answer in Lua, and the SDK still holds the entity from the type 3 call.
        assertTrue(lua().isEmpty());
        assertEquals(EfunWebPageEntity.EfunWebPageType.OFFICIAL_WEBSITE, sdk.getWebPageEntity().getWebPageType());
    }

    @Test
    public void closeShareAndLogoutAnswersReachLuaOnTheGLThreadOnly() {
        // Collects what would run on the GL thread instead of running it.
        final List<Runnable> glThread = new ArrayList<Runnable>();
        // Constructing this view is enough for SdkHelper's answers to go through its queueEvent;
        // the instance itself is never kept.
        new Cocos2dxGLSurfaceView() {
            @Override
            public void queueEvent(Runnable r) {
                glThread.add(r);
            }
        };
        SdkHelper.showNotice(51);
        SdkHelper.efunOpenWebPage("{\"webPageType\":1,\"url\":\"http://page\"}", 52);
        SdkHelper.twitterShare("{\"shareLinkUrl\":\"http://a\"}", 43);
        SdkHelper.ZCLogout(0);
        // Idling the main looper delivers nothing, so these answers wait only in the GL queue.
        assertTrue(lua().isEmpty());
        // Running the queued tasks delivers the answers in call order; the logout adds no entry.
        for (Runnable r : glThread) {
            r.run();
        }
        assertEquals("[51(close), 52(), 43(FAIL)]", Cocos2dxLuaJavaBridge.takeCalls().toString());
    }

    @Test
    public void trackedEventsCarryTheSignedInRole() {
        signIn("1000");
        SdkHelper.ZCLogin(11);
        SdkHelper.efunRoleLogin(ROLE);
        // The event JSON gives only the name; user id, role and server fields are filled from the
        // earlier sign-in and role login.
        SdkHelper.efunTrackEvent("{\"eventName\":\"level_up\"}");
        lua();
        List<EfunTrackingEventEntity> events = sdk.getTrackingEvents();
        // The SDK returns a list of tracked events, and the last one is the event just sent.
        EfunTrackingEventEntity event = events.get(events.size() - 1);
        assertEquals("level_up", event.getEventName());
        assertEquals("12345", event.getUserId());
        assertEquals("r7", event.getRoleId());
        assertEquals("Hero", event.getRoleName());
        assertEquals("12", event.getRoleLevel());
        assertEquals("s1", event.getServerCode());
        assertEquals("East", event.getServerName());
        assertEquals(126, event.getTrackingChannel());
    }

    @Test
    public void storeReviewTellsLuaWhichButtonWasPressed() {
        // Each pass presses one button on a fresh prompt and expects its 1-based index: positive
        // gives storeReviewType 1, neutral 2, negative 3. For i = 1, the neutral button answers
        // {"storeReviewType":2} on handle 61.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < buttons.length; i++) {
            SdkHelper.storeReview(60 + i);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            prompt.getButton(buttons[i]).performClick();
            assertEquals("{\"storeReviewType\":" + (i + 1) + "}", only(60 + i));
        }
    }

    @Test
    public void networkIsAvailableOnlyWhileConnected() {
        // Init succeeded during startApp.
        assertTrue(SdkHelper.getInitResult());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected active network, so the check passes before any
        // change.
        assertTrue(SdkHelper.isNetWorkAvailable());
        // A disconnected active network, and then no active network at all, both count as
        // unavailable.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(SdkHelper.isNetWorkAvailable());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(SdkHelper.isNetWorkAvailable());
    }
}
