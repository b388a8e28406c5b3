package com.example.dkane;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The native-extension host's part, for the example and the tests: load an extension by its initializer
 * class, give its context the game's Activity and a status listener, call functions by script name.
 */
public class ExtensionHost {

    public static FREContext load(String initializerClass, Activity game, FREContext.StatusEventListener listener)
            throws Exception {
        // The initializer class needs a public no-argument constructor.
        FREExtension extension = (FREExtension) Class.forName(initializerClass).newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        // Both are set before any function runs; a null listener makes the stub drop every status
        // event.
        context.setActivity(game);
        context.setStatusEventListener(listener);
        return context;
    }

    /** Calls the function as the script does, then lets the posted status events arrive. */
    public static void call(FREContext context, String function, FREObject... args) {
        // An unknown script name gets null from the map and throws NullPointerException.
        context.getFunctions().get(function).call(context, args);
        // Status events are posted to the main looper; idling delivers them before the call
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** Creates and shows the screen the game's activity started last, as the system would. */
    public static <T extends Activity> ActivityController<T> startedScreen(Activity game, Class<T> type) {
        // Takes the intent off Robolectric's list, so each started screen can be fetched only
        // once.
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, got " + intent);
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Lets work the screen posted while starting run before the test touches it.
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
