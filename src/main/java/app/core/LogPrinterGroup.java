/*
 * Fans each log message out to a list of registered printers, dropping messages whose level ranks
 * below a threshold. The copy-on-write list lets printers be added or removed while a print is in
 * progress. Two groups are equal when their names match, and every group shares the same fixed
 * name.
 */
package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogPrinterGroup implements Named {
    private static final String NAME = "LogPrinterGroup";
    private List<Named> printers;
    private Logger.Level level;


    public LogPrinterGroup() {
        this.level = Logger.Level.VERBOSE;
        this.printers = new CopyOnWriteArrayList<Named>();
    }

    @Override
    public void setLevel(Logger.Level level) {
        this.level = level;
    }

    @Override
    public void print(final String tag, final Logger.Level level, final String log) {
        // The comparison uses enum ordinals. For example, with the threshold at ordinal 2, a
        // message of ordinal 1 is dropped.
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }

        // Iteration runs over a snapshot of the list, so changes made during this loop affect only
        // later prints.
        for (final Named rc : printers) {
            rc.print(tag, level, log);
        }
    }

    public void addPrinter(final Named rc) {
        // Duplicates are judged by the added printer's equals, so any Named whose equals matches
        // one already present is ignored.
        if (printers.contains(rc)) {
            return;
        }

        printers.add(rc);
    }

    public void clearPrinters() {
        printers.clear();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Named)) {
            return false;
        }

        // Equality compares names only, so any Named reporting the same name counts as equal to
        // this group.
        return getName().equals(((Named) obj).getName());
    }

    public Named findPrinter(final String name) {
        for (final Named rc : printers) {
            // Returns the first printer with that name, or null if none matches.
            if (rc.getName().equals(name)) {
                return rc;
            }
        }

        return null;
    }

    public Named[] getPrinters() {
        return printers.toArray(new Named[printers.size()]);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public void removePrinterByName(final String name) {
        final Named rc = findPrinter(name);
        if (rc != null) {
            printers.remove(rc);
        }
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    public void removePrinter(Named rc) {
        if (!printers.contains(rc)) {
            return;
        }

        printers.remove(rc);
    }
}
