/*
 * Declares four menu callbacks: one takes a MenuItem and returns a boolean, and three take a Menu,
 * one of them with a MenuInflater.
 */
package app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import androidx.annotation.NonNull;

public interface fy1 {
    boolean a(@NonNull MenuItem item);

    void b(@NonNull Menu menu);

    void c(@NonNull Menu menu, @NonNull MenuInflater inflater);

    void d(@NonNull Menu menu);
}
