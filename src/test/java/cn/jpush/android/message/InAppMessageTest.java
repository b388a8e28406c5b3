/*
 * Exercises InAppMessageView, built for a web-content DownloadTask inside a live Robolectric
 * activity. The tests walk the view tree with collect to check four things: showWebPage creates
 * and wires a WebView whose bridge close finishes the activity; messages sent to the view's
 * handler set the icon and body images; and the two grey section titles share one text size. The
 * fourth check is the JSON form of PushPayload.
 */
package cn.jpush.android.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.ui.CallbackWebViewClient;
import cn.jpush.android.ui.WebViewCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app message view and the message payload. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {

    private Activity activity;
    private InAppMessageView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadTask task = new DownloadTask();
        task.messageId = "1";
        task.type = DownloadTask.TYPE_WEB_CONTENT;
        view = new InAppMessageView(activity, task);
        activity.setContentView(view);
    }

    @Test
    public void webPageGetsTheBridgeAndTheClientAndItsCloseEndsTheScreen() {
        List<WebView> webViews = new ArrayList<WebView>();
        collect(view, WebView.class, webViews);
        // No WebView exists until showWebPage runs. The same list is filled again below, so it
        // must be empty here for get(0) to pick up the new view.
        assertTrue(webViews.isEmpty());

        view.showWebPage("http://127.0.0.1/message.html", false, false);
        collect(view, WebView.class, webViews);
        ShadowWebView web = shadowOf(webViews.get(0));
        assertEquals("http://127.0.0.1/message.html", web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient() instanceof CallbackWebViewClient);
        // the page's script reaches the bridge under the (hidden, empty) interface name
        ((WebViewCallback) web.getJavascriptInterface("")).close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handlerSetsTheBitmapsItIsGiven() {
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Both messages go through the main looper's queue, so neither image is set until
        // idleMainLooper runs them.
        view.handler.obtainMessage(ViewHandler.ICON, icon).sendToTarget();
        view.handler.obtainMessage(ViewHandler.IMAGE, image).sendToTarget();
        ShadowLooper.idleMainLooper();
        // assertSame proves the drawable holds the very bitmap that was sent, not a copy or a
        // rescaled one.
        assertSame(icon, ((BitmapDrawable) view.iconView.getDrawable()).getBitmap());
        assertSame(image, ((BitmapDrawable) view.bodyImageView.getDrawable()).getBitmap());
    }

    @Test
    public void bothSectionTitlesHaveTheSameTextSize() {
        List<TextView> texts = new ArrayList<TextView>();
        collect(view, TextView.class, texts);
        List<Float> titleSizes = new ArrayList<Float>();
        for (TextView text : texts) {
            // Section titles are recognised only by their solid background of rgb 229, 229, 229.
            // Any other TextView is ignored.
            if (text.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) text.getBackground()).getColor() == Color.rgb(229, 229, 229)) {
                titleSizes.add(text.getTextSize());
            }
        }
        // Exactly two such titles must exist, so adding or restyling a grey section changes this
        // count and fails the test.
        assertEquals(2, titleSizes.size());
        assertEquals(titleSizes.get(0), titleSizes.get(1));
    }

    @Test
    public void payloadJsonPutsEveryValueUnderTheHiddenEmptyKey() {
        assertEquals("{\"\":3}", new PushPayload().toJson());
    }

    /**
     * Walks the tree depth first: it adds root if it is of the requested type, then recurses into
     * each child of a ViewGroup in index order. found therefore lists views in tree order and
     * keeps whatever it held before.
     */
    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }
}
