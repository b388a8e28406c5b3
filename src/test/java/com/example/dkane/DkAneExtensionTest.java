/*
 * Drives the game-platform extension through ExtensionHost and checks the status events it sends
 * back. setUp loads it with a listener that stores each event's code and level; the level is JSON
 * text with code and data fields. Helpers reach started screens via ExtensionHost.startedScreen,
 * press their controls and idle the main looper so queued callbacks fire. onlyEvent then reads the
 * single expected event, and tearDown releases the extension's resources.
 */
package com.example.dkane;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.bridetra.platform.server.PlatformServer;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.DKPaycenterActivity;
import com.bridetra.platform.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game-platform extension's jobs, called as the host calls them: functions by script name with FREObjects,
 * the platform's screens driven as the user would, outcomes read from the status events.
 */
@RunWith(RobolectricTestRunner.class)
public class DkAneExtensionTest {

    private Activity game;
    private FREContext context;
    /**
     * Each event as {code, level}, in arrival order.
     */
    private final List<String[]> events = new ArrayList<String[]>();

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        context = ExtensionHost.load("com.example.dkane.DKAneExtension", game, new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                events.add(new String[]{code, level});
            }
        });
    }

    @After
    public void tearDown() {
        // Also runs after a test has already released, as the logout test does, so a second
        // release must not fail.
        ExtensionHost.call(context, "DKReleaseResourceFunction");
    }

    @Test
    public void hostGetsTheSixFunctionsByScriptName() {
        // Exactly these six names; any extra or missing function fails.
        assertEquals(new HashSet<String>(Arrays.asList("DKInitFunction", "DKLoginFunction", "DKLoginSupportFunction",
                "DKLogoutFunction", "DKReleaseResourceFunction", "DKUnitPayFunction")),
                context.getFunctions().keySet());
    }

    @Test
    public void initShowsTheFloatingWindowAndReportsItsTap() throws Exception {
        init(0);
        // The floating window is the last view added to the game's decor view.
        suspendWindow().performClick();
        // The tap answer is posted; idling delivers it.
        ShadowLooper.idleMainLooper();

        JSONObject tap = onlyEvent("SusWinCallBack");
        assertEquals(0, tap.getInt("code"));
        assertEquals("tap", tap.getJSONObject("data").getString("action"));
    }

    @Test
    public void orientationFlagZeroIsLandscapeAnyOtherPortrait() {
        init(0);
        ExtensionHost.call(context, "DKLoginFunction");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, loginScreen().getRequestedOrientation());

        // A second init with another flag must replace the first one's orientation.
        init(7);
        ExtensionHost.call(context, "DKLoginFunction");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, loginScreen().getRequestedOrientation());
    }

    @Test
    public void loginScreenSignsInAndAnswersLoginCallBack() throws Exception {
        ExtensionHost.call(context, "DKLoginFunction");
        DKContainerActivity screen = loginScreen();
        edit(screen, "dk_et_login_user_name").setText("player1");
        edit(screen, "dk_et_login_pass_word").setText("secret");
        clickLogin(screen);

        JSONObject login = onlyEvent("LoginCallBack");
        assertEquals(0, login.getInt("code"));
        assertEquals("player1", login.getJSONObject("data").getString("user_name"));
        // The session in the answer must be one the server reports as signed in.
        assertTrue(PlatformServer.isSignedIn(login.getJSONObject("data").getString("session")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginSupportShowsTheFilledScreenOnlyWithTheDisplayFlag() throws Exception {
        ExtensionHost.call(context, "DKLoginSupportFunction", FREObject.newObject("player2"),
                FREObject.newObject("pw2"), FREObject.newObject(true));
        DKContainerActivity screen = loginScreen();
        assertEquals("player2", edit(screen, "dk_et_login_user_name").getText().toString());
        assertEquals("pw2", edit(screen, "dk_et_login_pass_word").getText().toString());
        // With the display flag the screen waits for the user: no event before the click.
        assertTrue(events.isEmpty());
        clickLogin(screen);
        assertEquals(0, onlyEvent("LogSupCallBack").getInt("code"));

        events.clear();
        // With the flag false the sign-in happens at once, without a screen.
        ExtensionHost.call(context, "DKLoginSupportFunction", FREObject.newObject("player2"),
                FREObject.newObject("pw2"), FREObject.newObject(false));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("player2", onlyEvent("LogSupCallBack").getJSONObject("data").getString("user_name"));
    }

    @Test
    public void emptySignInIsRefused() throws Exception {
        ExtensionHost.call(context, "DKLoginFunction");
        DKContainerActivity screen = loginScreen();
        edit(screen, "dk_et_login_user_name").setText("player3");
        // The password is left empty.
        clickLogin(screen);
        // The empty field gets an error and no sign-in follows: the screen stays and no event is
        // sent.
        assertNotNull(edit(screen, "dk_et_login_pass_word").getError());
        assertFalse(screen.isFinishing());
        assertTrue(events.isEmpty());

        ExtensionHost.call(context, "DKLoginSupportFunction", FREObject.newObject("player3"),
                FREObject.newObject(""), FREObject.newObject(false));
        // Without the screen, an empty password is answered with code 1.
        assertEquals(1, onlyEvent("LogSupCallBack").getInt("code"));
    }

    @Test
    public void logoutEndsTheSessionAndReleaseRemovesWindowAndCallbacks() throws Exception {
        ExtensionHost.call(context, "DKLoginSupportFunction", FREObject.newObject("player4"),
                FREObject.newObject("pw4"), FREObject.newObject(false));
        // Session from the support login, used to confirm that logout ended it.
        String session = onlyEvent("LogSupCallBack").getJSONObject("data").getString("session");
        ExtensionHost.call(context, "DKLogoutFunction");
        assertFalse(PlatformServer.isSignedIn(session));

        init(0);
        View window = suspendWindow();
        // Opens a login screen so the test can show that release drops its callback too.
        ExtensionHost.call(context, "DKLoginFunction");
        ActivityController<DKContainerActivity> screen = ExtensionHost.startedScreen(game, DKContainerActivity.class);
        // Clears the earlier support-login event so only events after release count.
        events.clear();
        ExtensionHost.call(context, "DKReleaseResourceFunction");
        assertNull(window.getParent());
        // Backing out of the login screen after release must send nothing.
        leave(screen);
        assertTrue(events.isEmpty());
    }

    @Test
    public void payCenterShowsTheOrderAndAnswersUnpaidUntilMarkedPaid() throws Exception {
        DKPaycenterActivity screen = payCenter("order-1");
        // Amount 6 with its unit; 6 times ratio 10 gives the 60 gems line; the description is
        // shown as passed.
        assertEquals("金额：6 元", text(screen, "dk_tv_pay_amount"));
        assertEquals("60 gems pack", text(screen, "dk_tv_pay_desc"));
        assertEquals("获得：60 gems", text(screen, "dk_tv_pay_gamebi"));
        GridView channels = (GridView) screen.findViewById(ResourceUtil.getId(screen, "dk_gv_pay_channels"));
        assertEquals(3, channels.getChildCount());
        // The second channel, which the answer reports as channel_id "2".
        channels.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject unpaid = onlyEvent("PayCallBack");
        // Code 3 with state UNPAID: the order was not yet paid.
        assertEquals(3, unpaid.getInt("code"));
        assertEquals("UNPAID", unpaid.getJSONObject("data").getString("state"));
        assertEquals("2", unpaid.getJSONObject("data").getString("channel_id"));
        assertTrue(screen.isFinishing());

        // Must return true for the order just created.
        assertTrue(PlatformServer.markPaid("order-1"));
        events.clear();
        // A fresh pay center for the same order; the view with id 2 is the channel tapped before,
        // and it now answers PAID.
        payCenter("order-1").findViewById(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("PAID", onlyEvent("PayCallBack").getJSONObject("data").getString("state"));
    }

    @Test
    public void leavingThePayCenterWithoutPayingAnswersCancel() throws Exception {
        // Arguments in order: amount, exchange ratio, coin name, order id, description.
        ExtensionHost.call(context, "DKUnitPayFunction", FREObject.newObject(6), FREObject.newObject(10),
                FREObject.newObject("gems"), FREObject.newObject("order-2"), FREObject.newObject("60 gems pack"));
        // Backs out without picking a channel.
        leave(ExtensionHost.startedScreen(game, DKPaycenterActivity.class));

        JSONObject cancel = onlyEvent("PayCallBack");
        // Code 2 for cancel, with the order id in the data.
        assertEquals(2, cancel.getInt("code"));
        assertEquals("order-2", cancel.getJSONObject("data").getString("order_id"));
    }

    /**
     * Arguments in order: app id, app key, orientation flag, version string.
     */
    private void init(int orientationFlag) {
        ExtensionHost.call(context, "DKInitFunction", FREObject.newObject("app-1"), FREObject.newObject("key-1"),
                FREObject.newObject(orientationFlag), FREObject.newObject("1.0"));
    }

    /**
     * Relies on the window being the newest child of the decor view.
     */
    private View suspendWindow() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private DKContainerActivity loginScreen() {
        return ExtensionHost.startedScreen(game, DKContainerActivity.class).get();
    }

    private DKPaycenterActivity payCenter(String orderId) {
        ExtensionHost.call(context, "DKUnitPayFunction", FREObject.newObject(6), FREObject.newObject(10),
                FREObject.newObject("gems"), FREObject.newObject(orderId), FREObject.newObject("60 gems pack"));
        return ExtensionHost.startedScreen(game, DKPaycenterActivity.class).get();
    }

    /** The user backs out; the system then ends the screen. */
    private static void leave(ActivityController<? extends Activity> screen) {
        // The back press comes first, while the screen is still resumed, then the teardown calls
        // follow; idling delivers callbacks posted on the way.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private static EditText edit(Activity screen, String idName) {
        return (EditText) screen.findViewById(ResourceUtil.getId(screen, idName));
    }

    private static String text(Activity screen, String idName) {
        return ((TextView) screen.findViewById(ResourceUtil.getId(screen, idName))).getText().toString();
    }

    private static void clickLogin(Activity screen) {
        screen.findViewById(ResourceUtil.getId(screen, "dk_btn_login")).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The one status event so far, which must carry the given code; its level parsed as JSON. */
    private JSONObject onlyEvent(String code) throws Exception {
        // Exactly one event, so a stray or repeated event fails the test.
        assertEquals(1, events.size());
        assertEquals(code, events.get(0)[0]);
        return new JSONObject(events.get(0)[1]);
    }
}
