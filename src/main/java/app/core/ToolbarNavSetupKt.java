/*
 * Links a CollapsingToolbarLayout and Toolbar to a NavController by passing an AppBarConfiguration
 * to NavigationUI.setupWithNavController. setupCollapsingToolbarWithNav builds that configuration
 * from the controller's graph, the given openable layout and a cc$d wrapping cc$a.b as the
 * fallback for navigating up. setupCollapsingToolbarWithConfig takes a ready-made configuration,
 * and its $default form builds the default one when mask bit 4 is set.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Connects a CollapsingToolbarLayout and its Toolbar to a NavController,
 * optionally with a DrawerLayout for the navigation button.
 */
public final class ToolbarNavSetupKt {
    public static final void setupCollapsingToolbarWithNav(@NonNull CollapsingToolbarLayout $this$setupWithNavController, @NonNull Toolbar toolbar, @NonNull NavController navController, @Nullable DrawerLayout drawerLayout) {

        Intrinsics.checkNotNullParameter($this$setupWithNavController, "<this>");
        Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        Intrinsics.checkNotNullParameter(navController, "navController");

        // The graph is read at the time of the call, so it must already be set on the controller,
        // and the configuration is built from that graph.
        NavGraph graph = navController.getGraph();

        cc$a fallback = cc$a.b;

        NavigationUI.setupWithNavController( $this$setupWithNavController,
                toolbar,
                navController,
                new AppBarConfiguration.Builder(graph).
                        setOpenableLayout(drawerLayout).
                        setFallbackOnNavigateUpListener(new cc$d(fallback)).
                        build());
    }

    public static final void setupCollapsingToolbarWithConfig( @NonNull CollapsingToolbarLayout $this$setupWithNavController,
                                                               @NonNull Toolbar toolbar,
                                                               @NonNull NavController navController,
                                                               @NonNull AppBarConfiguration configuration) {
        Intrinsics.checkNotNullParameter($this$setupWithNavController, "<this>");
        Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(configuration, "configuration");

        NavigationUI.setupWithNavController( $this$setupWithNavController,
                toolbar,
                navController,
                configuration);
    }


    public static void setupCollapsingToolbarWithConfig$default(CollapsingToolbarLayout layout, Toolbar toolbar, NavController navController,
                                                            AppBarConfiguration configuration, int mask, Object marker)
    {

        // With bit 4 clear, the given configuration is used unchanged; the other mask bits and
        // marker are ignored.
        AppBarConfiguration config = configuration;

        // Bit 4 set: no configuration given, build one from the graph
        if ((mask & 4) != 0) {
            NavGraph graph = navController.getGraph();

            cc$a fallback = cc$a.b;

            // This is the same configuration that setupCollapsingToolbarWithNav builds when
            // drawerLayout is null. navController is used here before any null check, so a null
            // controller fails with a plain NullPointerException.
            config = new AppBarConfiguration.Builder(graph).
                    setOpenableLayout(null) .
                    setFallbackOnNavigateUpListener(new cc$d(fallback)).build();
        }

        setupCollapsingToolbarWithConfig(layout, toolbar, navController, config);
    }
}
