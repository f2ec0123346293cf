package app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Only c receives a MenuInflater, and only a returns a value.
 */
public interface fy1 {
    boolean a(@v52 MenuItem item);

    void b(@v52 Menu menu);

    void c(@v52 Menu menu, @v52 MenuInflater inflater);

    void d(@v52 Menu menu);
}
