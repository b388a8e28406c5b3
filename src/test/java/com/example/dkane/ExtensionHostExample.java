/*
 * Runs the host flow from start to end under Robolectric, with one plain Activity as the game.
 * Each extension is loaded by reflection through ExtensionHost.load, which instantiates the
 * initializer class, calls initialize and createContext, then hands the context the game and a
 * printing listener. Functions are then called by their script names in the order a game would
 * call them. Screens they start are taken up with ExtensionHost.startedScreen and driven by
 * setting text and clicking views by resource name.
 */
package com.example.dkane;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.DKPaycenterActivity;
import com.bridetra.platform.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The native-extension host: a game Activity under Robolectric loads each extension by its initializer class,
 * calls its functions as the game would and prints every status event.
 * Run: mvn -q test -Dtest=ExtensionHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionHostExample {

    private Activity game;

    @Test
    public void run() throws Exception {
        // The game must exist before any load, because load hands it to each context through
        // setActivity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        playGamePlatform(load("com.example.dkane.DKAneExtension"));
        playPush(load("com.example.anenativelib.PushAneExtension"));
    }

    /** Loads an extension and prints each status event it dispatches. */
    private FREContext load(String initializerClass) throws Exception {
        System.out.println("load " + initializerClass);
        // Status events are posted to the main looper and printed only when that looper is idled,
        // which ExtensionHost.call does after every function.
        return ExtensionHost.load(initializerClass, game, new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                System.out.println("  status event " + code + " " + level);
            }
        });
    }

    /**
     * Prints the name first, so each status event prints under the call that caused it; a name
     * missing from getFunctions makes the lookup return null and the call throw.
     */
    private static void call(FREContext context, String function, FREObject... args) {
        System.out.println("call " + function);
        ExtensionHost.call(context, function, args);
    }

    private void playGamePlatform(FREContext dk) {
        call(dk, "DKInitFunction", FREObject.newObject("app-1"), FREObject.newObject("key-1"),
                FREObject.newObject(0), FREObject.newObject("1.0"));
        System.out.println("tap the floating window");
        // Taps the decor view's newest child, counting on the init call having added the floating
        // window last.
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        // Runs whatever the click posted to the main looper before the next call.
        ShadowLooper.idleMainLooper();

        call(dk, "DKLoginFunction");
        // Takes the intent the login call started; it fails with AssertionError if that activity
        // is not DKContainerActivity.
        DKContainerActivity login = ExtensionHost.startedScreen(game, DKContainerActivity.class).get();
        System.out.println("sign in as player1 on the login screen");
        ((EditText) login.findViewById(ResourceUtil.getId(login, "dk_et_login_user_name"))).setText("player1");
        ((EditText) login.findViewById(ResourceUtil.getId(login, "dk_et_login_pass_word"))).setText("secret1");
        login.findViewById(ResourceUtil.getId(login, "dk_btn_login")).performClick();
        ShadowLooper.idleMainLooper();

        // Signs in through the function path with a second account, passing false as the third
        // argument.
        call(dk, "DKLoginSupportFunction", FREObject.newObject("player2"), FREObject.newObject("secret2"),
                FREObject.newObject(false));

        call(dk, "DKUnitPayFunction", FREObject.newObject(6), FREObject.newObject(10), FREObject.newObject("gems"),
                FREObject.newObject("order-1"), FREObject.newObject("60 gems pack"));
        // The pay function must have started DKPaycenterActivity, or this throws before any
        // channel is picked.
        DKPaycenterActivity pay = ExtensionHost.startedScreen(game, DKPaycenterActivity.class).get();
        System.out.println("pick the first pay channel");
        ((GridView) pay.findViewById(ResourceUtil.getId(pay, "dk_gv_pay_channels"))).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        call(dk, "DKLogoutFunction");
        call(dk, "DKReleaseResourceFunction");
    }

    private void playPush(FREContext push) {
        call(push, "InitJPushFunction");
        // Prints the latest toast after the push init call.
        System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
    }
}
