/*
 * Holds eight quick-menu slot strings and a show flag in a SharedPreferences file named
 * "quickmenu." plus a sanitized name. Values load once in the constructor, and each setter updates
 * the field and commits synchronously. getInstance builds one process-wide instance from the
 * application context, and later calls return it and ignore their prefName. isEmpty and matches
 * treat empty strings as unused slots.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class QuickMenuPreferences {
    private static final String PREFIX = "quickmenu.";
    private static final String SHOW_KEY = PREFIX + "show";
    private static final String APP_KEY_PREFIX = PREFIX + "app.";
    private static QuickMenuPreferences instance = null;

    private SharedPreferences prefs;
    private boolean enabled = true;
    /**
     * Slot i is stored under "quickmenu.app." plus i+1, so keys run from app.1 to app.8.
     */
    private String[] quickMenus = new String[8];

    public static synchronized QuickMenuPreferences getInstance(Context context, String prefName) {
        if (instance == null) {
            instance = new QuickMenuPreferences(context.getApplicationContext(), prefName);
        }
        return instance;
    }

    public String[] getQuickMenus() {
        return quickMenus;
    }

    /**
     * Calls length on every slot, which works for loaded slots because the constructor defaults
     * missing ones to "".
     */
    public boolean isEmpty() {
        for (int i=0; i < quickMenus.length; i++)
            if (quickMenus[i].length() > 0)
                return false;
        return true;
    }

    /**
     * Compares the shared prefix exactly, then requires the longer array's tail to be empty, so
     * stored {"a","",…} matches {"a"}.
     */
    public boolean matches(String[] menus) {
        for (int i=0; i < quickMenus.length && i < menus.length; i++) {
            if (!quickMenus[i].equals(menus[i]))
                return false;
        }
        if (quickMenus.length > menus.length)  {
            for (int i=menus.length; i < quickMenus.length; i++) {
                if (quickMenus[i].length() > 0)
                    return false;
            }
        }
        if (menus.length > quickMenus.length) {
            for (int i=quickMenus.length; i < menus.length; i++) {
                if (menus[i].length() > 0)
                    return false;
            }
        }
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private QuickMenuPreferences(Context context, String prefName) {
        // Removes each character outside the regex class, so "my app!" becomes the file name
        // "quickmenu.myapp".
        prefName = PREFIX + prefName.replaceAll("[^A-Za-z0-9-_]", "");

        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Logger2.log("Pref name = " + prefName);

        enabled = prefs.getBoolean(SHOW_KEY, true);
        for (int i=0; i < quickMenus.length; i++) {
            quickMenus[i] = prefs.getString(APP_KEY_PREFIX + (i+1), "");
            Logger2.log("Quickmenu " + i + " : " + quickMenus[i]);
        }
    }

    public void setQuickMenus(String[] menus) {
        // Pads shorter input with "" and drops extra entries, so three entries leave slots 4 to 8
        // as "" and storage stays at eight slots.
        if (menus.length != quickMenus.length) {
            String[] newMenus = new String[quickMenus.length];
            for (int i=0; i < newMenus.length; i++) {
                if (i < menus.length)
                    newMenus[i] = menus[i];
                else
                    newMenus[i] = "";
            }
            menus = newMenus;
        }
        quickMenus = menus;

        SharedPreferences.Editor edit = prefs.edit();
        for (int i=0; i < quickMenus.length; i++) {
            edit.putString(APP_KEY_PREFIX + (i+1), menus[i]);
            Logger2.log("Save Quickmenu " + i + " : " + menus[i]);
        }
        edit.commit();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(SHOW_KEY, enabled);
        edit.commit();
    }
}
