/*
 * Declares the drawer binding as ten TextView references that stay fixed for the binding's life;
 * there is no variable and nothing to rebind. The constructor stores whatever the subclass passes,
 * so the subclass must match each argument to the right slot.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the drawer_layuot views. The layout is included by activity_main, whose binding builds
 * this one while mapping its own views. This binding has no variable.
 */
public abstract class DrawerLayuotBinding extends ViewDataBinding {
  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView drawerExpireDate;

  @NonNull
  public final TextView drawerUsername;

  @NonNull
  public final TextView llAboutMe;

  @NonNull
  public final TextView llExtension;

  @NonNull
  public final TextView llInstagram;

  @NonNull
  public final TextView llLogOut;

  @NonNull
  public final TextView llSpeedTest;

  @NonNull
  public final TextView llSplit;

  @NonNull
  public final TextView llTelegram;

  /**
   * Parameters are in alphabetical order of field name, not layout order. Swapping two would still
   * compile because all are TextView, but it would wire the wrong view.
   */
  protected DrawerLayuotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contactUs, TextView drawerExpireDate, TextView drawerUsername, TextView llAboutMe,
      TextView llExtension, TextView llInstagram, TextView llLogOut, TextView llSpeedTest,
      TextView llSplit, TextView llTelegram) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactUs = contactUs;
    this.drawerExpireDate = drawerExpireDate;
    this.drawerUsername = drawerUsername;
    this.llAboutMe = llAboutMe;
    this.llExtension = llExtension;
    this.llInstagram = llInstagram;
    this.llLogOut = llLogOut;
    this.llSpeedTest = llSpeedTest;
    this.llSplit = llSplit;
    this.llTelegram = llTelegram;
  }
}
