/*
 * Connects an activity's action bar to a NavController through NavigationUI. The
 * AppBarConfiguration is either built here from the graph returned by navController.K() or
 * supplied by the caller. Every entry point checks its non-null parameters before doing any work.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class NavControllerExt {
    public static final void setupWithDrawer(@NotNull AppCompatActivity appCompatActivity, @NotNull NavController navController, @Nullable DrawerLayout drawerLayout) {
        // The "<this>" label names the extension receiver in the null-check message.
        Intrinsics.checkNotNullParameter(appCompatActivity, "<this>");
        Intrinsics.checkNotNullParameter(navController, "navController");

        NavGraph graph = navController.K();
        // drawerLayout may be null and is passed straight into the builder's d call.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(graph).d(drawerLayout).c(new cc$d(cc$a.b)).build();

        NavigationUI.setupActionBarWithNavController(appCompatActivity, navController, appBarConfiguration);
    }

    public static final void setupWithConfiguration(@NotNull AppCompatActivity appCompatActivity, @NotNull NavController navController, @NotNull AppBarConfiguration configuration) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "<this>");
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        NavigationUI.setupActionBarWithNavController(appCompatActivity, navController, configuration);
    }

    /**
     * Kotlin default-argument bridge: when i has the 2 bit set, the configuration argument is
     * ignored and one is built like setupWithDrawer's but with a null drawer. For example, i = 2
     * builds a configuration, while i = 0 passes appBarConfiguration through unchanged.
     */
    public static /* synthetic */ void setupWithConfiguration$default(AppCompatActivity appCompatActivity, NavController navController, AppBarConfiguration appBarConfiguration, int i, Object obj) {
        AppBarConfiguration appBarConfiguration2;
        if ((i & 2) != 0) {
            AppBarConfiguration defaultConfiguration = new AppBarConfiguration.Builder(navController.K()).d(null).c(new cc$d(cc$a.b)).build();
            appBarConfiguration2 = defaultConfiguration;
        } else {
            appBarConfiguration2 = appBarConfiguration;
        }
        setupWithConfiguration(appCompatActivity, navController, appBarConfiguration2);
    }
}
