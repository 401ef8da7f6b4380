/*
 * Declares the main screen binding: the bottom navigation, the drawer root, the included drawer's
 * own binding, and a MainActivity slot.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixmetec.dvpn.ui.MainActivity;

/**
 * Holds the activity_main views, the binding of the included drawer_layuot and the MainActivity
 * variable.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomAppBarNavigation;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A full binding for drawer_layuot, so drawer views are reached as fields of incDrawer instead
   * of by id lookup.
   */
  @NonNull
  public final DrawerLayuotBinding incDrawer;

  @Bindable
  protected MainActivity mMainActivity;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomAppBarNavigation, DrawerLayout drawerLayout,
      DrawerLayuotBinding incDrawer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAppBarNavigation = bottomAppBarNavigation;
    this.drawerLayout = drawerLayout;
    this.incDrawer = incDrawer;
  }

  /**
   * The implementation only stores the value; no view reads it.
   */
  public abstract void setMainActivity(@Nullable MainActivity MainActivity);

  @Nullable
  public MainActivity getMainActivity() {
    return mMainActivity;
  }
}
