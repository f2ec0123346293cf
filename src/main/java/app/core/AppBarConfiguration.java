/*
 * Holds the settings an app bar uses for up navigation: the set of destination ids treated as top
 * level, an optional openable layout, and an optional fallback callback. Instances are made only
 * through the nested Builder. Its constructors fill the id set from a menu, an id array, a set or
 * a graph, its setters chain, and build() hands the three values to the private constructor. After
 * that the values are read through getters and the configuration's own fields are final.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashSet;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppBarConfiguration {
   @NotNull
   private final Set<Integer> topLevelDestinationIds;
   @Nullable
   private final yd2 openableLayout;
   @Nullable
   private final AppBarConfiguration.NavigateUpCallback fallbackOnNavigateUpListener;

   private AppBarConfiguration(Set<Integer> topLevelDestinationIds, yd2 openableLayout, AppBarConfiguration.NavigateUpCallback fallbackOnNavigateUpListener) {
      this.topLevelDestinationIds = topLevelDestinationIds;
      this.openableLayout = openableLayout;
      this.fallbackOnNavigateUpListener = fallbackOnNavigateUpListener;
   }

   @og0(message = "Use {@link #getOpenableLayout()}.")
   @Nullable
   public final DrawerLayout getDrawerLayout() {
      // Returns the openable layout only when it is a DrawerLayout and null otherwise, so a layout
      // of another type set through setOpenableLayout reads as null here.
      yd2 layout = this.openableLayout;
      return layout instanceof DrawerLayout ? (DrawerLayout) layout : null;
   }

   @Nullable
   public final NavigateUpCallback getFallbackOnNavigateUpListener() {
      return this.fallbackOnNavigateUpListener;
   }

   @Nullable
   public final yd2 getOpenableLayout() {
      return this.openableLayout;
   }

   @NotNull
   public final Set<Integer> getTopLevelDestinations() {
      // Returns the held set itself rather than a copy, so a caller that changes it changes this
      // configuration.
      return this.topLevelDestinationIds;
   }

   public interface NavigateUpCallback {
      boolean onNavigateUp();
   }

   public static final class Builder {
      @NotNull
      private final Set<Integer> topLevelDestinationIds;
      @Nullable
      private yd2 openableLayout;
      @Nullable
      private NavigateUpCallback fallbackOnNavigateUpListener;

      public Builder(@NotNull Menu topLevelMenu) {
         // Each constructor starts from a fresh HashSet, so duplicate ids collapse into one entry;
         // for example, ids 3, 3, 5 give a set of two.
         this.topLevelDestinationIds = new HashSet<>();
         int size = topLevelMenu.size();
         for (int i = 0; i < size; i++) {
            this.topLevelDestinationIds.add(topLevelMenu.getItem(i).getItemId());
         }
      }

      public Builder(@NotNull int... topLevelDestinationIds) {
         this.topLevelDestinationIds = new HashSet<>();
         for(int id : topLevelDestinationIds) {
            this.topLevelDestinationIds.add(id);
         }
      }

      public Builder(@NotNull Set<Integer> topLevelDestinationIds) {
         this.topLevelDestinationIds = new HashSet<>();
         // Copies the given set, so later changes to the caller's set do not reach the builder.
         this.topLevelDestinationIds.addAll(topLevelDestinationIds);
      }

      public Builder(@NotNull v22 navGraph) {
         this.topLevelDestinationIds = new HashSet<>();
         // Adds a single id: the result of calling r() on what v22.I1.a returns for the graph.
         this.topLevelDestinationIds.add(v22.I1.a(navGraph).r());
      }

      @SuppressLint("SyntheticAccessor")
      @NotNull
      public final AppBarConfiguration build() {
         // Passes the builder's set itself, so every configuration built from one builder shares
         // the same set.
         return new AppBarConfiguration(this.topLevelDestinationIds, this.openableLayout, this.fallbackOnNavigateUpListener);
      }

      @og0(message = "Use {@link #setOpenableLayout(Openable)}.")
      @NotNull
      public final Builder setDrawerLayout(@Nullable DrawerLayout drawerLayout) {
         // setDrawerLayout and setOpenableLayout write the same field, so whichever is called last
         // wins.
         this.openableLayout = drawerLayout;
         return this;
      }

      @NotNull
      public final Builder setFallbackOnNavigateUpListener(@Nullable NavigateUpCallback fallbackOnNavigateUpListener) {
         this.fallbackOnNavigateUpListener = fallbackOnNavigateUpListener;
         return this;
      }

      @NotNull
      public final Builder setOpenableLayout(@Nullable yd2 openableLayout) {
         this.openableLayout = openableLayout;
         return this;
      }
   }
}
