/*
 * Holds the home screen's views, from the connection button, server and protocol cards and timer
 * text to the guidelines and toolbar, plus a HomeFragment variable. A subclass locates the views
 * and passes them all to the single constructor, which assigns each public final field once. The
 * fragment is written through the abstract setFragmentHome and read back through getFragmentHome.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.ui.HomeFragment;

/**
 * Holds the fragment_home views and the HomeFragment variable. FragmentHomeBindingImpl fills the
 * fields through this constructor.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final FrameLayout blurView;

  @NonNull
  public final ImageView btnConnection;

  @NonNull
  public final CardView cdServers;

  @NonNull
  public final ImageView fmIvLocationIcon;

  @NonNull
  public final CardView fmLlProtocols;

  @NonNull
  public final TextView fmTvProtocolName;

  @NonNull
  public final TextView fmTvServerName;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline19;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final TextView homeFragmentIp2;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView navbarLeft;

  @NonNull
  public final ImageView navbarRight;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView timerTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvConnectionToogle;

  @Bindable
  protected HomeFragment mFragmentHome;

  /**
   * Parameters are sorted by name as strings, so guideline10 comes before guideline5. A caller
   * must keep exactly this order: many parameters share a type, and a swap such as guideline5 with
   * guideline6 would compile but point the fields at the wrong views.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, FrameLayout blurView, ImageView btnConnection, CardView cdServers,
      ImageView fmIvLocationIcon, CardView fmLlProtocols, TextView fmTvProtocolName,
      TextView fmTvServerName, Guideline guideline10, Guideline guideline15, Guideline guideline16,
      Guideline guideline17, Guideline guideline19, Guideline guideline20, Guideline guideline5,
      Guideline guideline6, Guideline guideline7, Guideline guideline8, Guideline guideline9,
      TextView homeFragmentIp2, ImageView imageView6, ImageView imageView7, ImageView navbarLeft,
      ImageView navbarRight, TextView textView3, TextView textView5, TextView timerTextView,
      Toolbar toolbar, TextView tvConnectionToogle) {
    // localFieldCount sets how many observable fields the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.blurView = blurView;
    this.btnConnection = btnConnection;
    this.cdServers = cdServers;
    this.fmIvLocationIcon = fmIvLocationIcon;
    this.fmLlProtocols = fmLlProtocols;
    this.fmTvProtocolName = fmTvProtocolName;
    this.fmTvServerName = fmTvServerName;
    this.guideline10 = guideline10;
    this.guideline15 = guideline15;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.guideline19 = guideline19;
    this.guideline20 = guideline20;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.homeFragmentIp2 = homeFragmentIp2;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.navbarLeft = navbarLeft;
    this.navbarRight = navbarRight;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.timerTextView = timerTextView;
    this.toolbar = toolbar;
    this.tvConnectionToogle = tvConnectionToogle;
  }

  /**
   * A subclass supplies the body. mFragmentHome stays null until this is called.
   */
  public abstract void setFragmentHome(@Nullable HomeFragment fragmentHome);

  /**
   * Returns the last value set, or null if nothing has been set.
   */
  @Nullable
  public HomeFragment getFragmentHome() {
    return mFragmentHome;
  }
}
