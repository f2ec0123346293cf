/*
 * Keeps a static registry of launchable programs, each with a key, executable name, label and
 * icon, plus a second map of custom entries added at run time. find searches the built-in map
 * first, then the custom one. Built-in entries start with a label resource id and get their label
 * text only when loadLabels runs. The same class also serves as a plain menu row holding an id,
 * title, drawable icon and flags, filled through separate constructors that leave the registry
 * fields empty.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import raltetix.AndroidViewer.R;

public class QuickMenuItem {
    private String exeName;         // Exe 실행파일명
    private String key;             // 키값
    private int labelResId;         // 라벨 리소스id
    /**
     * Empty for built-in entries until loadLabels fills it from labelResId.
     */
    public String label="";               // 라벨
    public int iconResId;           // 아이콘 리소스id
    /**
     * Set only by the custom and copy constructors; other items keep 0.
     */
    public int order=0;             // 정렬순서

    /**
     * These constants are the keys used by register and find.
     */
    public static final String CALC_KEY = "CALC";
    public static final String CHRM_KEY = "CHRM";
    public static final String IEXP_KEY = "IEXP";
    public static final String PANT_KEY = "PANT";
    public static final String NPAD_KEY = "NPAD";
    public static final String WPAD_KEY = "WPAD";
    public static final String PPNT_KEY = "PPNT";
    public static final String AWIZ_KEY = "AWIZ";
    public static final String CMMD_KEY = "CMMD";
    public static final String CPNL_KEY = "CPNL";
    public static final String EXCL_KEY = "EXCL";
    public static final String EXPL_KEY = "EXPL";
    public static final String FFOX_KEY = "FFOX";
    public static final String MTSC_KEY = "MTSC";
    public static final String ONSK_KEY = "ONSK";
    public static final String OLOK_KEY = "OLOK";
    public static final String REDT_KEY = "REDT";
    public static final String TMGR_KEY = "TMGR";
    public static final String WORD_KEY = "WORD";

    private static Map<String, QuickMenuItem> apps;
    private static Map<String, QuickMenuItem> customApps;

    static {
        // Must exist before the register calls below, which put into it.
        apps = new HashMap<>();

        // 프로그램 등록
        register(new QuickMenuItem(CALC_KEY, "calc", R.string.quickmenu_app_calc, R.drawable.img_quickmenu_calc));
        // register keys entries by key, so a repeated key would replace the earlier entry; the
        // keys here are all distinct.
        register(new QuickMenuItem(CHRM_KEY, "chrome", R.string.quickmenu_app_chrome, R.drawable.img_quickmenu_chrome));
        register(new QuickMenuItem(IEXP_KEY, "iexplore", R.string.quickmenu_app_iexplorer, R.drawable.img_quickmenu_iexplore));
        register(new QuickMenuItem(PANT_KEY, "mspaint", R.string.quickmenu_app_mspaint, R.drawable.img_quickmenu_mspaint));
        register(new QuickMenuItem(NPAD_KEY, "notepad", R.string.quickmenu_app_notepad, R.drawable.img_quickmenu_notepad));
        register(new QuickMenuItem(WPAD_KEY, "wordpad", R.string.quickmenu_app_wordpad, R.drawable.img_quickmenu_wordpad));
        register(new QuickMenuItem(PPNT_KEY, "powerpnt", R.string.quickmenu_app_powerpoint, R.drawable.img_quickmenu_powerpnt));
        register(new QuickMenuItem(AWIZ_KEY, "appwiz.cpl", R.string.quickmenu_app_appwiz, R.drawable.img_quickmenu_appwiz));
        register(new QuickMenuItem(CMMD_KEY, "cmd", R.string.quickmenu_app_command, R.drawable.img_quickmenu_cmd));
        register(new QuickMenuItem(CPNL_KEY, "control", R.string.quickmenu_app_controlpanel, R.drawable.img_quickmenu_control));
        register(new QuickMenuItem(EXCL_KEY, "excel", R.string.quickmenu_app_excel, R.drawable.img_quickmenu_excel));
        register(new QuickMenuItem(EXPL_KEY, "explorer", R.string.quickmenu_app_explorer, R.drawable.img_quickmenu_explorer));
        register(new QuickMenuItem(FFOX_KEY, "firefox", R.string.quickmenu_app_firefox, R.drawable.img_quickmenu_firefox));
        register(new QuickMenuItem(MTSC_KEY, "mstsc", R.string.quickmenu_app_mstsc, R.drawable.img_quickmenu_mstsc));
        register(new QuickMenuItem(ONSK_KEY, "osk", R.string.quickmenu_app_onscreenkey, R.drawable.img_quickmenu_osk));
        register(new QuickMenuItem(OLOK_KEY, "outlook", R.string.quickmenu_app_outlook, R.drawable.img_quickmenu_oulook));
        register(new QuickMenuItem(REDT_KEY, "regedit", R.string.quickmenu_app_regedit, R.drawable.img_quickmenu_regedit));
        register(new QuickMenuItem(TMGR_KEY, "taskmgr", R.string.quickmenu_app_taskmgr, R.drawable.img_quickmenu_taskmgr));
        register(new QuickMenuItem(WORD_KEY, "winword", R.string.quickmenu_app_word, R.drawable.img_quickmenu_winword));

        customApps = new HashMap<>();
    }

    public QuickMenuItem(String key, String exeName, int labelResId, int iconResId) {
        this.exeName = exeName;
        this.key = key;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
    }

    private static void register(QuickMenuItem item) {
        apps.put(item.key, item);
    }

    public String getExeName() { return exeName; }
    public String getKey() { return key; }

    // 커스텀 QuickMenu
    public QuickMenuItem(String key, String exeName, String label, int iconResId, int order) {
        // Custom entries have a literal label and no label resource, so labelResId stays 0.
        // loadLabels never visits them, since they live in customApps.
        this.exeName = exeName;
        this.key = key;
        this.label = label;
        this.iconResId = iconResId;
        this.order = order;
    }

    public static void addCustom(String key, String exeName, String label, int order) {
        // Every custom entry gets the explorer icon, and adding an existing key replaces the
        // previous entry.
        customApps.put(key, new QuickMenuItem(key, exeName, label, R.drawable.img_quickmenu_explorer, order));
    }

    public static void clearCustom() {
        // Only custom entries are removed; the built-in map is untouched.
        customApps.clear();
    }

    /**
     * Returns the live map, so changes made through it are seen by find.
     */
    public static Map<String, QuickMenuItem> getCustomApps() { return customApps; }

    public static QuickMenuItem find(String key) {
        // Built-ins win: a custom entry added under a built-in key such as CALC_KEY is stored but
        // never returned here. Unknown keys give null.
        if (apps.containsKey(key)) return apps.get(key);
        else if (customApps.containsKey(key)) return customApps.get(key);
        else return null;
    }

    public static void loadLabels(Context context) {
        // Strings come from the application context's resources, and each call overwrites the
        // labels again.
        Context applicationContext = context.getApplicationContext();
        Resources r = applicationContext.getResources();
        for (QuickMenuItem app : apps.values()) {
            app.label = r.getString(app.labelResId);
        }
    }

    /**
     * Copies the registry fields only; id, icon, last and movable keep their defaults of 0, null
     * and false.
     */
    public QuickMenuItem(QuickMenuItem app) {
        this.exeName = app.exeName;
        this.key = app.key;
        this.labelResId = app.labelResId;
        this.label = app.label;
        this.iconResId = app.iconResId;
        this.order = app.order;
    }

    // A row of the RX viewer's quick menu (ShortcutQuickMenu, ToolsQuickMenu): its id, title and icon.
    private int id;
    private Drawable icon;
    private boolean last;

    private boolean movable;

    /**
     * Leaves key, exeName and labelResId unset, and the item is not added to either map.
     */
    public QuickMenuItem(int id, String title, Drawable icon) {
        this.id = id;
        this.label = title;
        this.icon = icon;
    }

    public QuickMenuItem(int id, String title, Drawable icon, int mask, Object marker) {
        this(id, title, icon);
    }

    public int getId() { return id; }
    /**
     * Both getters return the same label field.
     */
    public String getTitle() { return label; }
    public String getLabel() { return label; }
    public void setMovable(boolean movable) { this.movable = movable; }
    public Drawable getIcon() { return icon; }
    public boolean isLast() { return last; }
    public void setLast(boolean last) { this.last = last; }

}
