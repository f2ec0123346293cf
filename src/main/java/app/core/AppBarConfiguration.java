package app.core;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashSet;
import java.util.Set;

public final class AppBarConfiguration {
   @g62
   private final Set<Integer> topLevelDestinationIds;
   @cb2
   private final yd2 openableLayout;
   @cb2
   private final AppBarConfiguration.NavigateUpCallback fallbackOnNavigateUpListener;

   private AppBarConfiguration(Set<Integer> topLevelDestinationIds, yd2 openableLayout, AppBarConfiguration.NavigateUpCallback fallbackOnNavigateUpListener) {
      this.topLevelDestinationIds = topLevelDestinationIds;
      this.openableLayout = openableLayout;
      this.fallbackOnNavigateUpListener = fallbackOnNavigateUpListener;
   }

   @og0(message = "Use {@link #getOpenableLayout()}.")
   @cb2
   public final DrawerLayout getDrawerLayout() {
      yd2 layout = this.openableLayout;
      return layout instanceof DrawerLayout ? (DrawerLayout) layout : null;
   }

   @cb2
   public final NavigateUpCallback getFallbackOnNavigateUpListener() {
      return this.fallbackOnNavigateUpListener;
   }

   @cb2
   public final yd2 getOpenableLayout() {
      return this.openableLayout;
   }

   @g62
   public final Set<Integer> getTopLevelDestinations() {
      return this.topLevelDestinationIds;
   }

   public interface NavigateUpCallback {
      boolean onNavigateUp();
   }

   public static final class Builder {
      @g62
      private final Set<Integer> topLevelDestinationIds;
      @cb2
      private yd2 openableLayout;
      @cb2
      private NavigateUpCallback fallbackOnNavigateUpListener;

      public Builder(@g62 Menu topLevelMenu) {
         this.topLevelDestinationIds = new HashSet<>();
         int size = topLevelMenu.size();
         for (int i = 0; i < size; i++) {
            this.topLevelDestinationIds.add(topLevelMenu.getItem(i).getItemId());
         }
      }

      public Builder(@g62 int... topLevelDestinationIds) {
         this.topLevelDestinationIds = new HashSet<>();
         for(int id : topLevelDestinationIds) {
            this.topLevelDestinationIds.add(id);
         }
      }

      public Builder(@g62 Set<Integer> topLevelDestinationIds) {
         this.topLevelDestinationIds = new HashSet<>();
         this.topLevelDestinationIds.addAll(topLevelDestinationIds);
      }

      public Builder(@g62 v22 navGraph) {
         this.topLevelDestinationIds = new HashSet<>();
         this.topLevelDestinationIds.add(v22.I1.a(navGraph).r());
      }

      @SuppressLint("SyntheticAccessor")
      @g62
      public final AppBarConfiguration build() {
         return new AppBarConfiguration(this.topLevelDestinationIds, this.openableLayout, this.fallbackOnNavigateUpListener);
      }

      @og0(message = "Use {@link #setOpenableLayout(Openable)}.")
      @g62
      public final Builder setDrawerLayout(@cb2 DrawerLayout drawerLayout) {
         this.openableLayout = drawerLayout;
         return this;
      }

      @g62
      public final Builder setFallbackOnNavigateUpListener(@cb2 NavigateUpCallback fallbackOnNavigateUpListener) {
         this.fallbackOnNavigateUpListener = fallbackOnNavigateUpListener;
         return this;
      }

      @g62
      public final Builder setOpenableLayout(@cb2 yd2 openableLayout) {
         this.openableLayout = openableLayout;
         return this;
      }
   }
}
