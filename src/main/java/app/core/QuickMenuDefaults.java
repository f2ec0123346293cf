package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The programs the quick-menu editor offers: every built-in one, then the account's custom ones.
 */
public final class QuickMenuDefaults {
    private static final String[] KEYS = {
            QuickMenuItem.EXPL_KEY, QuickMenuItem.NPAD_KEY, QuickMenuItem.PANT_KEY, QuickMenuItem.CMMD_KEY,
            QuickMenuItem.TMGR_KEY, QuickMenuItem.CALC_KEY, QuickMenuItem.CHRM_KEY, QuickMenuItem.IEXP_KEY,
            QuickMenuItem.FFOX_KEY, QuickMenuItem.WPAD_KEY, QuickMenuItem.WORD_KEY, QuickMenuItem.EXCL_KEY,
            QuickMenuItem.PPNT_KEY, QuickMenuItem.OLOK_KEY, QuickMenuItem.CPNL_KEY, QuickMenuItem.AWIZ_KEY,
            QuickMenuItem.MTSC_KEY, QuickMenuItem.ONSK_KEY, QuickMenuItem.REDT_KEY};

    private QuickMenuDefaults() {
    }

    public static List<QuickMenuItem> defaults() {
        List<QuickMenuItem> items = new ArrayList<>();
        for (String key : KEYS) {
            items.add(QuickMenuItem.find(key));
        }
        items.addAll(QuickMenuItem.getCustomApps().values());
        return items;
    }
}
