/*
 * A mutable settings holder that DkPlatform.init keeps in a static field. Only the app id and the
 * orientation have getters: DkPlatform.pay reads the app id and DkPlatform.applyOrientation reads
 * the orientation.
 */
package com.bridetra.platform;

import android.content.pm.ActivityInfo;

/**
 * The game's settings for the platform SDK, handed to DkPlatform.init.
 */
public class DkPlatformSettings {

    /**
     * These are Android's own ActivityInfo values, so getOrient can go straight to
     * setRequestedOrientation.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public static final int SCREEN_ORIENTATION_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public enum GameCategory {
        ONLINE_Game
    }

    private GameCategory gameCategory;
    private String appid;
    private String appkey;
    private String mVersionName;
    /**
     * Portrait unless setOrient is called.
     */
    private int orient = SCREEN_ORIENTATION_PORTRAIT;

    public void setGameCategory(GameCategory gameCategory) {
        this.gameCategory = gameCategory;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setmVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public void setOrient(int orient) {
        this.orient = orient;
    }

    public int getOrient() {
        return orient;
    }

    /**
     * The app key is secret and is left out.
     */
    @Override
    public String toString() {
        // DkPlatform.init writes this string to the debug log.
        return "DkPlatformSettings{gameCategory=" + gameCategory + ", appid=" + appid
                + ", versionName=" + mVersionName + ", orient=" + orient + "}";
    }
}
