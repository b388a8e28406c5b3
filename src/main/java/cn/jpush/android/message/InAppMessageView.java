/*
 * Builds, entirely in code, a full-screen vertical card with three parts: a coloured header with
 * an icon and title, a scrolling body with a rating block, message text and an image, and a footer
 * with two half-width buttons. Images come from app assets named in the masked string table, and
 * an asset that cannot be opened is skipped rather than failing construction. The rating row mixes
 * two asset bitmaps using one of three patterns, picked at random for each instance. Callers wire
 * the action button with setActionClickListener and may swap the scrolling body for a
 * JavaScript-enabled WebView through showWebPage. After that swap, destroy releases the WebView.
 */
package cn.jpush.android.message;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.ui.CallbackWebViewClient;
import cn.jpush.android.ui.WebViewCallback;
import cn.jpush.android.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class InAppMessageView extends LinearLayout {
    /**
     * Filled once by the static block and read by position from index 0 to 11, so reordering
     * entries changes which asset or label each slot receives.
     */
    private static final String[] strings;
    private Button actionButton;
    ImageView bodyImageView;
    private TextView bodyView;
    private Button closeButton;
    private Context context;
    /**
     * Each pair chooses the bitmaps for the last two rating images, where 0 selects stampBitmap
     * and 1 selects markBitmap; for example {0,1} gives a stamp followed by a mark.
     */
    int[][] patterns = {new int[]{0, 0}, new int[]{1, 1}, new int[]{0, 1}};
    private ScrollView scrollView;
    /**
     * Display density, used to turn the body image size from dp into pixels.
     */
    private float density;
    /**
     * Screen width in pixels; each footer button is given half of it.
     */
    private int screenWidth;
    Bitmap bodyBitmap;
    Bitmap iconBitmap;
    private Bitmap stampBitmap;
    private Bitmap markBitmap;
    Handler handler;
    /**
     * Index into patterns, set once in the constructor to a value from 0 to patterns.length - 1.
     */
    private int patternIndex;
    private DownloadTask task;
    private LinearLayout outerLayout;
    private LinearLayout headerLayout;
    ImageView iconView;
    private TextView titleView;
    private LinearLayout contentLayout;
    private TextView sectionTitle;
    private TextView firstLineView;
    private TextView secondLineView;
    private TextView thirdLineView;
    private LinearLayout starLayout;
    private TextView secondTitleView;
    private LinearLayout imageLayout;
    private LinearLayout buttonLayout;
    /**
     * Stays null until showWebPage runs, which is why destroy checks it first.
     */
    private WebView webView;

    // The string table is stored masked; each char is XOR-ed with a five-value cycle at class load.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * The order of steps matters: stampBitmap, markBitmap and patternIndex must be set before
     * addRatingRow runs further down, because that method reads all three.
     */
    public InAppMessageView(Context context, DownloadTask task) {
        super(context, null);
        this.stampBitmap = null;
        this.markBitmap = null;
        this.patternIndex = 0;
        this.handler = new ViewHandler(this);
        DebugLog.debug();
        this.context = context;
        this.task = task;
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.density = this.context.getResources().getDisplayMetrics().density;
        // Both rating bitmaps share one try block, so if opening the stamp asset throws, the mark
        // asset is never tried and both fields stay null.
        try {
            AssetManager assets = this.context.getAssets();
            try (InputStream stampIn = assets.open(strings[5])) {
                this.stampBitmap = BitmapFactory.decodeStream(stampIn);
            }
            try (InputStream markIn = assets.open(strings[4])) {
                this.markBitmap = BitmapFactory.decodeStream(markIn);
            }
        } catch (IOException e) {
        }
        // nextInt(3) returns 0, 1 or 2, so each of the three patterns is equally likely for this
        // instance.
        this.patternIndex = new Random().nextInt(this.patterns.length);
        // The same params object is used for this view and for outerLayout, so both fill their
        // parent.
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(frameParams);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(5, 5, 5, 5);
        this.outerLayout = new LinearLayout(this.context);
        this.outerLayout.setOrientation(LinearLayout.VERTICAL);
        this.outerLayout.setGravity(Gravity.CENTER);
        this.outerLayout.setPadding(1, 1, 1, 1);
        this.outerLayout.setBackgroundColor(Color.rgb(117, 117, 117));
        addView(this.outerLayout, frameParams);
        // The header is a fixed 75 raw pixels tall and is not scaled by density; this fits the
        // 72-pixel icon below it.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 75);
        this.headerLayout = new LinearLayout(this.context);
        this.headerLayout.setBackgroundColor(Color.rgb(0, 160, 200));
        this.headerLayout.setPadding(5, 5, 5, 5);
        this.headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.headerLayout.setGravity(Gravity.CENTER);
        this.outerLayout.addView(this.headerLayout, headerParams);
        LayoutParams iconParams = new LayoutParams(72, 72);
        this.iconView = new ImageView(this.context);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the icon asset is missing or does not decode, the ImageView stays empty, but it is
        // still added to the header.
        try (InputStream iconIn = this.context.getAssets().open(strings[8])) {
            Bitmap iconBitmap = BitmapFactory.decodeStream(iconIn);
            if (iconBitmap != null) {
                this.iconView.setImageBitmap(iconBitmap);
            }
        } catch (IOException e2) {
        }
        this.headerLayout.addView(this.iconView, iconParams);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.titleView = new TextView(this.context);
        this.titleView.setMaxEms(10);
        this.titleView.setMaxLines(1);
        this.titleView.setSingleLine(true);
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setPadding(15, 0, 0, 0);
        this.titleView.setTextSize(20.0f);
        this.headerLayout.addView(this.titleView, titleParams);
        // A weight of 1 with WRAP_CONTENT height lets the scroll area take the vertical space that
        // the header and button row leave, which keeps the buttons on screen.
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.scrollView = new ScrollView(this.context);
        scrollParams.weight = 1.0f;
        this.outerLayout.addView(this.scrollView, scrollParams);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.scrollView.addView(this.contentLayout, contentParams);
        // Shared by sectionTitle and secondTitleView; the 1-pixel top margin lets outerLayout's
        // grey background show through as a divider line.
        LayoutParams marginParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        marginParams.setMargins(0, 1, 0, 0);
        this.sectionTitle = new TextView(this.context);
        this.sectionTitle.setPadding(20, 5, 0, 5);
        this.sectionTitle.setBackgroundColor(Color.rgb(229, 229, 229));
        this.sectionTitle.setText(strings[7]);
        this.sectionTitle.setTextColor(Color.BLACK);
        this.sectionTitle.setTextSize(15.0f);
        this.contentLayout.addView(this.sectionTitle, marginParams);
        LayoutParams ratingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ratingParams.setMargins(0, 1, 0, 0);
        // The rating block has a weighted column of three text lines on the left and the star
        // column on the right, with 100 pixels of right padding.
        LinearLayout ratingLayout = new LinearLayout(this.context);
        ratingLayout.setBackgroundColor(Color.rgb(247, 248, 249));
        ratingLayout.setGravity(Gravity.CENTER);
        this.contentLayout.addView(ratingLayout, ratingParams);
        LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams weightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        weightParams.weight = 1.0f;
        LinearLayout lineLayout = new LinearLayout(this.context);
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        ratingLayout.addView(lineLayout, weightParams);
        this.firstLineView = new TextView(this.context);
        this.firstLineView.setPadding(20, 10, 5, 5);
        this.firstLineView.setTextColor(Color.BLACK);
        this.firstLineView.setTextSize(12.0f);
        lineLayout.addView(this.firstLineView, wrapParams);
        this.secondLineView = new TextView(this.context);
        this.secondLineView.setPadding(20, 5, 5, 5);
        this.secondLineView.setTextColor(Color.BLACK);
        this.secondLineView.setTextSize(12.0f);
        lineLayout.addView(this.secondLineView, wrapParams);
        this.thirdLineView = new TextView(this.context);
        this.thirdLineView.setPadding(20, 5, 5, 10);
        this.thirdLineView.setTextColor(Color.BLACK);
        this.thirdLineView.setTextSize(12.0f);
        lineLayout.addView(this.thirdLineView, wrapParams);
        LayoutParams starLineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        weightParams.weight = 1.0f;
        this.starLayout = new LinearLayout(this.context);
        this.starLayout.setOrientation(LinearLayout.VERTICAL);
        this.starLayout.setGravity(Gravity.CENTER);
        this.starLayout.setPadding(0, 0, 100, 0);
        ratingLayout.addView(this.starLayout, starLineParams);
        // This call must come after starLayout is attached and the constructor has loaded both
        // bitmaps.
        addRatingRow(this.starLayout);
        this.secondTitleView = new TextView(this.context);
        this.secondTitleView.setBackgroundColor(Color.rgb(229, 229, 229));
        this.secondTitleView.setTextSize(15.0f);
        this.secondTitleView.setPadding(20, 5, 5, 5);
        this.secondTitleView.setTextColor(Color.BLACK);
        this.secondTitleView.setText(strings[6]);
        this.contentLayout.addView(this.secondTitleView, marginParams);
        LayoutParams messageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(0, 1, 0, 0);
        this.bodyView = new TextView(this.context);
        this.bodyView.setBackgroundColor(Color.rgb(247, 248, 249));
        this.bodyView.setTextSize(12.0f);
        this.bodyView.setPadding(20, 20, 20, 20);
        this.bodyView.setTextColor(Color.BLACK);
        this.contentLayout.addView(this.bodyView, messageParams);
        LayoutParams imageContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.imageLayout = new LinearLayout(this.context);
        this.imageLayout.setOrientation(LinearLayout.VERTICAL);
        this.imageLayout.setGravity(Gravity.CENTER);
        this.imageLayout.setPadding(0, 20, 0, 0);
        this.contentLayout.addView(this.imageLayout, imageContainerParams);
        // The image is 220 by 300 dp; at density 2.0 that is 440 by 600 pixels, and the int cast
        // drops any fraction.
        LayoutParams imageViewParams = new LayoutParams((int) (220.0f * this.density), (int) (300.0f * this.density));
        this.bodyImageView = new ImageView(this.context);
        this.bodyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try (InputStream bodyIn = this.context.getAssets().open(strings[10])) {
            Bitmap bodyBitmap = BitmapFactory.decodeStream(bodyIn);
            if (bodyBitmap != null) {
                this.bodyImageView.setImageBitmap(bodyBitmap);
            }
        } catch (IOException e3) {
        }
        this.imageLayout.addView(this.bodyImageView, imageViewParams);
        LayoutParams buttonRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.buttonLayout = new LinearLayout(this.context);
        this.buttonLayout.setBackgroundColor(Color.rgb(0, 160, 200));
        this.buttonLayout.setPadding(5, 5, 5, 5);
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonLayout.setGravity(Gravity.CENTER);
        this.outerLayout.addView(this.buttonLayout, buttonRowParams);
        // Both buttons share this width; on a 1080-pixel-wide screen each one is 540 pixels.
        LayoutParams halfParams = new LayoutParams(this.screenWidth / 2, LayoutParams.WRAP_CONTENT);
        this.closeButton = new Button(this.context);
        this.closeButton.setText(strings[9]);
        this.buttonLayout.addView(this.closeButton, halfParams);
        this.actionButton = new Button(this.context);
        this.actionButton.setText(strings[3]);
        this.buttonLayout.addView(this.actionButton, halfParams);
    }

    /**
     * Fills the star column with a horizontal row of images and a count label below it. The first
     * three images use stampBitmap and are skipped entirely when it is null. The last two images
     * follow the pattern chosen at construction.
     */
    private void addRatingRow(LinearLayout starLayout) {
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout subLineLayout = new LinearLayout(this.context);
        subLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLineLayout.setGravity(Gravity.CENTER);
        starLayout.addView(subLineLayout, imageParams);
        if (this.stampBitmap != null) {
            for (int i = 0; i < 3; i++) {
                ImageView starView = new ImageView(this.context);
                starView.setImageBitmap(this.stampBitmap);
                subLineLayout.addView(starView, imageParams);
            }
        }
        // With pattern {1,1} the row reads stamp, stamp, stamp, mark, mark; with {0,0} it shows
        // five stamps.
        int[] pattern = this.patterns[this.patternIndex];
        if (pattern.length == 2) {
            ImageView firstStar = new ImageView(this.context);
            firstStar.setImageBitmap(pattern[0] == 0 ? this.stampBitmap : this.markBitmap);
            subLineLayout.addView(firstStar, imageParams);
            ImageView secondStar = new ImageView(this.context);
            secondStar.setImageBitmap(pattern[1] == 0 ? this.stampBitmap : this.markBitmap);
            subLineLayout.addView(secondStar, imageParams);
        } else {
            for (int i = 0; i < 2; i++) {
                ImageView markView = new ImageView(this.context);
                markView.setImageBitmap(this.markBitmap);
                subLineLayout.addView(markView, imageParams);
            }
        }
        Random random = new Random();
        TextView countView = new TextView(this.context);
        countView.setPadding(10, 5, 5, 5);
        countView.setTextSize(15.0f);
        // nextInt(2000) returns 0 to 1999, so the number shown falls between 200 and 2199,
        // followed by the text in strings[11].
        countView.setText(String.valueOf(random.nextInt(2000) + 200) + strings[11]);
        starLayout.addView(countView, imageParams);
    }

    /**
     * Before showWebPage runs there is no WebView, so this call does nothing.
     */
    public final void destroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    /**
     * This replaces any earlier listener on the action button; passing null clears it, as
     * View.setOnClickListener does.
     */
    public final void setActionClickListener(View.OnClickListener listener) {
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the scrolling body with a WebView that loads url. It hides the header, empties
     * contentLayout (removing the titles, rating, message and image views) and leaves only the
     * action button in the footer.
     */
    public final void showWebPage(String url, boolean addBrowse, boolean addTitle) {
        StringBuilder sb = new StringBuilder(strings[2]);
        sb.append(url).toString();
        DebugLog.debug();
        if (this.contentLayout != null) {
            this.headerLayout.setVisibility(View.GONE);
            // If this method is called again, a new WebView is added; only the newest one is held
            // in webView for destroy to release.
            this.contentLayout.removeAllViews();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            this.webView = new WebView(this.context);
            // The cache is cleared and LOAD_NO_CACHE is set, so every load fetches the page fresh
            // instead of reusing stored content.
            this.webView.clearCache(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDefaultTextEncodingName(strings[1]);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Page JavaScript can reach a WebViewCallback bound to this context and task under the
            // name in strings[0]; this needs JavaScript to be enabled, which the line above does.
            this.webView.addJavascriptInterface(new WebViewCallback(this.context, this.task), strings[0]);
            this.webView.setWebViewClient(new CallbackWebViewClient(this.task));
            this.webView.loadUrl(url);
            this.webView.requestFocus();
            this.contentLayout.addView(this.webView, layoutParams);
            // Hiding closeButton leaves the action button as the only control in the footer.
            this.closeButton.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
