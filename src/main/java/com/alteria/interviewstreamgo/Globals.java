/*
 * Holds app-wide state in static fields, reached through the Application object or through
 * getInstance once onCreate has run. onCreate installs a default cookie store so URLConnection
 * requests keep cookies. It then derives the isRJB flag, the key pair and the beta suffix from
 * mobileEnvironment, and sets the locale. A per-install identifier is created on first request and
 * kept in SharedPreferences.
 */
package com.alteria.interviewstreamgo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Locale;

public class Globals extends Application {

    private SharedPreferences settings ;
    public static final String UUID = "uuid" ;

    private static Globals instance;
    /**
     * Index chosen on the About screen's spinner; kept only in memory.
     */
    private static int mobileEnvironment;
    private static boolean isRJB;
    private static String isBeta = "";

    //IS
    private static final String ACCESS_KEY_IS = "";
    private static final String SECRET_KEY_IS = "";
    //RJB
    private static final String ACCESS_KEY_RJB = "";
    private static final String SECRET_KEY_RJB = "";

    private static String SECRET_KEY = "";
    private static String ACCESS_KEY = "";

    public void onCreate()
    {

        super.onCreate();
        instance = this;
        //Enables URLConnection to store and send out cookies
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault( cookieManager);

        // Derived values are computed only here. 0 gives IS keys and no suffix, 1 gives IS keys
        // with " BETA", 2 gives RJB keys, and 3 gives RJB keys with " BETA". setMobileEnvironment
        // does not recompute them.
        isRJB = mobileEnvironment > 1;
        ACCESS_KEY = isRJB ? ACCESS_KEY_RJB : ACCESS_KEY_IS;
        SECRET_KEY = isRJB ? SECRET_KEY_RJB : SECRET_KEY_IS;
        isBeta = mobileEnvironment == 1 || mobileEnvironment == 3 ? " BETA" : "";
        // Must follow the isRJB assignment, since updateLanguage reads it.
        updateLanguage(this);
    }

    public static Globals getInstance()
    {
        return instance;
    }

    public void setMobileEnvironment(int _mobileEnvironment){
        mobileEnvironment = _mobileEnvironment;
    }
    public int getMobileEnvironment() {
        return mobileEnvironment;
    }
    public boolean getIsRJB () {
        return isRJB;
    }
    public String getIsBETA () {
        return isBeta;
    }
    public String getACCESS_KEY() {
        return ACCESS_KEY;
    }
    /**
     * Overrides the derived value until onCreate runs again.
     */
    public void setACCESS_KEY(String str) {
        ACCESS_KEY = str;
    }
    public String getSECRET_KEY() {
        return SECRET_KEY;
    }
    public void setSECRET_KEY(String str) {
        SECRET_KEY = str;
    }

    public static void updateLanguage(Context ctx) {
        // Only RJB forces Japanese; otherwise the locale is left as it is.
        if (isRJB) {
            updateLanguage(ctx, "ja");
        }
    }

    public static void updateLanguage(Context ctx, String lang) {
        Configuration cfg = new Configuration();
        // A null or empty code falls back to the device default locale.
        if (!TextUtils.isEmpty(lang))
            cfg.locale = new Locale(lang);
        else
            cfg.locale = Locale.getDefault();

        ctx.getResources().updateConfiguration(cfg, null);
    }


    public String getUUID(Context context){
        // "none" marks a missing value, so a stored string that is literally "none" also leads to
        // a new UUID.
        settings = context.getSharedPreferences("UUID", Context.MODE_MULTI_PROCESS);
        String prefsuid = settings.getString(UUID, "none");
        if(prefsuid.equals("none")){
            generateRandomUUID();
            // Re-reads after generation; commit writes synchronously, so the new value is
            // returned.
            return settings.getString(UUID, "none");
        } else {
            return prefsuid;
        }
    }
    private void generateRandomUUID() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(UUID, java.util.UUID.randomUUID().toString());
        editor.commit();
    }

}
