/*
 * Loads the app's bundled JSON settings once from the raw resource app_config and keeps them as
 * one process-wide object, and also supplies a plain grey placeholder drawable for image loading.
 * getAppServerConfigInfo parses the file on its first call, under the class lock, and returns the
 * same cached instance on every later call, so any field a caller changes stays changed for the
 * whole process. The server address and the CDN key and iv are stored in static fields of
 * OtherConfig, not on the instance, so they are set only after the first call.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.ixnevex.newsmodule.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AppFactoryGlobalConfig {
    /**
     * Cached result; it stays null until the first call parses the file.
     */
    private static ServerAppConfigInfo info;

    public static synchronized ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (info == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.app_config)) {
                // The \A delimiter makes the whole stream a single token. An empty file therefore
                // makes next() throw, which ends up as the IllegalStateException below.
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                info = new ServerAppConfigInfo();
                // Only "server" is required, because getString throws when the key is missing. The
                // opt* reads below fall back to 0 or an empty string.
                ServerAppConfigInfo.OtherConfig.server = json.getString("server");
                ServerAppConfigInfo.OtherConfig.vms_cdn_key = json.optString("vms_cdn_key");
                ServerAppConfigInfo.OtherConfig.vms_cdn_iv = json.optString("vms_cdn_iv");
                info.audio_style = json.optInt("audio_style");
                info.autoplay = json.optInt("autoplay");
                info.content_show_top_color = json.optString("content_show_top_color");
                info.tint_color = json.optString("tint_color");
                info.cancelSupport = json.optInt("cancelSupport");
                // The top-level "support" key is stored on the nested otherFunction, not on the
                // instance itself.
                info.otherFunction.support = json.optInt("support");
            } catch (Exception e) {
                // Every failure is reported as an IllegalStateException named app_config: a
                // missing resource, bad JSON or a missing server key.
                throw new IllegalStateException("app_config", e);
            }
        }
        return info;
    }

    public static Drawable getDefaultImageLoadDrawable() {
        // Opaque light grey. Each call returns a new drawable.
        return new ColorDrawable(0xFFDDDDDD);
    }

    public static class ServerAppConfigInfo {
        public int audio_style, autoplay, cancelSupport;
        public String content_show_top_color, tint_color;
        /**
         * Final and created together with the instance, so callers can dereference it without a
         * null check.
         */
        public final OtherFunction otherFunction = new OtherFunction();

        public OtherFunction getOtherFunction() { return otherFunction; }

        public static class OtherFunction {
            public int support;

            public int getSupport() { return support; }
        }

        public static class OtherConfig {
            public static String server, vms_cdn_key, vms_cdn_iv;
        }
    }
}
