/*
 * Reads and writes boolean flags and string values in the default SharedPreferences under fixed
 * keys. Code can use the shared instance from getInstance, which has no preferences until
 * setContext is called, or construct its own object with a Context. Each setter opens a fresh
 * editor, puts one value, and then applies and commits it. Boolean getters default to false and
 * string getters to "abc" when a key is missing.
 */
package com.example.livesatelliteview.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefData {
    private static final String ADS_PREFS = "adprefs";
    private static final String privacy = "privacy";
    private static final String FIRST_TIME = "firstTime";
    private static final String APPLOVIN_RECTANGLE = "aplovinrectangle";
    private static final String APPLOVIN_BANNER = "aplovinbanner";
    private static final String APPLOVIN_NATIVE = "aplovinnative";
    private static final String APPLOVIN_INTER = "aplovininter";
    private static final String ADMOB_INTER = "admobinter";
    private static final String ADMOB_NATIVE = "admobnative";
    private static final String ADMOB_NATIVE_INNER = "admobnativeinner";
    private static final String ADMOB_INTER_INNER = "admobinterinner";


    /**
     * Created with the private no-argument constructor, so sp and context stay null until
     * setContext; calling a getter or setter before that throws NullPointerException.
     */
    private static final SharePrefData instance = new SharePrefData();
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;
    private Context context;

    public static synchronized SharePrefData getInstance() {
        return instance;
    }

    /**
     * Calling this again replaces the preferences and stored Context with those of the new
     * Context.
     */
    public void setContext(Context ctx) {
        sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        context = ctx;
    }

    /**
     * Builds a separate object; it does not touch the shared instance returned by getInstance.
     */
    public SharePrefData(Context ctx) {
        sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        context = ctx;
    }

    private SharePrefData() {

    }

    /**
     * Returns false, not null, when ADS_PREFS has never been written.
     */
    public Boolean getADS_PREFS() {
        return sp.getBoolean(ADS_PREFS, false);
    }

    /**
     * Passing null throws NullPointerException when the Boolean is unboxed for putBoolean.
     */
    public void setADS_PREFS(Boolean notification_allowed) {
        spEditor = sp.edit();
        spEditor.putBoolean(ADS_PREFS, notification_allowed);
        spEditor.apply();
        spEditor.commit();
    }
    public Boolean getPrivacy() {
        return sp.getBoolean(privacy, false);
    }

    public void setPrivacy(Boolean status) {
        spEditor = sp.edit();
        spEditor.putBoolean(privacy, status);
        spEditor.apply();
        spEditor.commit();
    }
    public Boolean getFirstTime() {
        return sp.getBoolean(FIRST_TIME, false);
    }

    public void setFirstTime(Boolean status) {
        spEditor = sp.edit();
        spEditor.putBoolean(FIRST_TIME, status);
        spEditor.apply();
        spEditor.commit();
    }



    /**
     * Opens an editor and applies it with no changes, so stored values are left as they were; it
     * returns true in every case.
     */
    public boolean destroyUserSession() {
        spEditor = sp.edit();
        spEditor.apply();
        return true;
    }
    /**
     * putString accepts null and treats it as removing the key, so the getter then falls back to
     * "abc".
     */
    public void setApplovinRectangle(String isadmob) {
        spEditor = sp.edit();
        spEditor.putString(APPLOVIN_RECTANGLE, isadmob);
        spEditor.apply();
        spEditor.commit();
    }

    public String getApplovinRectangle() {
        return sp.getString(APPLOVIN_RECTANGLE, "abc");
    }

    public void setAppLovinBannerr(String homeID) {
        spEditor = sp.edit();
        spEditor.putString(APPLOVIN_BANNER, homeID);
        spEditor.apply();
        spEditor.commit();
    }

    public String getApplovinBannerr() {
        return sp.getString(APPLOVIN_BANNER, "abc");
    }


    public void setAppLovinNative(String homeID) {
        spEditor = sp.edit();
        spEditor.putString(APPLOVIN_NATIVE, homeID);
        spEditor.apply();
        spEditor.commit();
    }

    public String getAppLovinNative() {
        return sp.getString(APPLOVIN_NATIVE, "abc");
    }
    public void setAppLovinInter(String homeID) {
        spEditor = sp.edit();
        spEditor.putString(APPLOVIN_INTER, homeID);
        spEditor.apply();
        spEditor.commit();
    }

    public String getAppLovinInter() {
        return sp.getString(APPLOVIN_INTER, "abc");
    }


    public void setAdmobInter(String homeID) {
        spEditor = sp.edit();
        spEditor.putString(ADMOB_INTER, homeID);
        spEditor.apply();
        spEditor.commit();
    }

    public String getAdmobInter() {
        return sp.getString(ADMOB_INTER, "abc");
    }


    public void setAdmobNative(String homeID) {
        spEditor = sp.edit();
        spEditor.putString(ADMOB_NATIVE, homeID);
        spEditor.apply();
        spEditor.commit();
    }

    public String getAdmobNative() {
        return sp.getString(ADMOB_NATIVE, "abc");
    }

    public void setAdmobNativeInner(String homeID) {
        spEditor = sp.edit();
        spEditor.putString(ADMOB_NATIVE_INNER, homeID);
        spEditor.apply();
        spEditor.commit();
    }

    public String getAdmobNativeInner() {
        return sp.getString(ADMOB_NATIVE_INNER, "abc");
    }

    public void setAdmobInterInner(String homeID) {
        spEditor = sp.edit();
        spEditor.putString(ADMOB_INTER_INNER, homeID);
        spEditor.apply();
        spEditor.commit();
    }

    /**
     * Last of the string pairs: each getter reads the key its matching setter writes, e.g.
     * setAdmobInterInner("x") followed by getAdmobInterInner() returns "x".
     */
    public String getAdmobInterInner() {
        return sp.getString(ADMOB_INTER_INNER, "abc");
    }
}
