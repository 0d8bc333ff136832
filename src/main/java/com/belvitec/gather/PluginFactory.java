/*
 * Turns a plugin type number into a new plugin object. The belvitec_plugin raw resource is loaded
 * once into plugins. The class named for the type is then loaded by name and built with SDK's
 * current Activity. Every call makes a fresh instance, so callers should keep the one they get.
 * SDK.init must have stored the Activity first.
 */
package com.belvitec.gather;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Creates the plugin of a type (1 user, 2 pay) from the class named for it in res/raw/belvitec_plugin
 * (a properties file: type=class name); the class needs a public constructor taking an Activity.
 */
public class PluginFactory {
    private static PluginFactory instance;
    private Properties plugins;

    private PluginFactory() {
    }

    /**
     * Creates the single instance on the first call, without locking.
     */
    public static PluginFactory getInstance() {
        if (null == instance) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Null when the config names no class for the type or the class can't be made.
     */
    public Object initPlugin(int type) {
        // Null before SDK.init. The NullPointerException that follows is caught, and the call
        // returns null.
        Activity context = SDK.getInstance().getContext();
        try {
            // Cached after the first successful load. If loading fails, plugins stays null and the
            // next call tries again.
            if (plugins == null) {
                Properties config = new Properties();
                // getIdentifier gives 0 when the resource is absent, and openRawResource then
                // throws Resources.NotFoundException, which the catch below handles.
                InputStream in = context.getResources().openRawResource(context.getResources()
                        .getIdentifier("belvitec_plugin", "raw", context.getPackageName()));
                config.load(in);
                in.close();
                plugins = config;
            }
            // The keys are the type as decimal text, so type 2 reads the value of key 2.
            String name = plugins.getProperty(String.valueOf(type));
            if (name == null) {
                return null;
            }
            // trim removes the trailing spaces that Properties keeps in values. A class without a
            // public constructor taking an Activity throws NoSuchMethodException, and the call
            // returns null.
            return Class.forName(name.trim()).getConstructor(Activity.class).newInstance(context);
        } catch (Exception e) {
            Log.e("yq", "plugin " + type + " not created", e);
            return null;
        }
    }
}
