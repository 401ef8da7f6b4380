/*
 * Declares the settings-screen binding. Public final fields hold the views of
 * R.layout.fragment_setting, and static inflate and bind factories build a binding for that layout
 * through ViewDataBinding. A concrete subclass fills the fields through the protected constructor
 * and implements setFragmentSetting. The non-deprecated factories pass DataBindingUtil's default
 * component to the deprecated overloads, which carry the layout id.
 */
package com.ixmetec.dvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.ui.SettingFragment;

/**
 * Abstract, so an instance exists only through a subclass that implements setFragmentSetting. The
 * factories return whichever binding ViewDataBinding creates for this layout.
 */
public abstract class FragmentSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView ciscoPfs;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView imgAutoInfo;

  @NonNull
  public final ImageView imgCiscoPfs;

  @NonNull
  public final ImageView imgKilInfo;

  @NonNull
  public final Button llLogout;

  @NonNull
  public final ImageView navbarLeft;

  @NonNull
  public final ImageView navbarRight;

  @NonNull
  public final Switch sAutoreconnect;

  @NonNull
  public final Switch sCiscoPfs;

  @NonNull
  public final Switch sKilSwitch;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected SettingFragment mFragmentSetting;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. Each view is stored
   * as given, so a subclass must pass its slots in exactly this parameter order.
   */
  protected FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ciscoPfs, Guideline guideline11, Guideline guideline12, Guideline guideline13,
      Guideline guideline14, Guideline guideline16, Guideline guideline17, Guideline guideline20,
      Guideline guideline5, ImageView imgAutoInfo, ImageView imgCiscoPfs, ImageView imgKilInfo,
      Button llLogout, ImageView navbarLeft, ImageView navbarRight, Switch sAutoreconnect,
      Switch sCiscoPfs, Switch sKilSwitch, TextView textView14, TextView textView15,
      TextView textView3, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ciscoPfs = ciscoPfs;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.guideline20 = guideline20;
    this.guideline5 = guideline5;
    this.imgAutoInfo = imgAutoInfo;
    this.imgCiscoPfs = imgCiscoPfs;
    this.imgKilInfo = imgKilInfo;
    this.llLogout = llLogout;
    this.navbarLeft = navbarLeft;
    this.navbarRight = navbarRight;
    this.sAutoreconnect = sAutoreconnect;
    this.sCiscoPfs = sCiscoPfs;
    this.sKilSwitch = sKilSwitch;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView3 = textView3;
    this.toolbar = toolbar;
  }

  /**
   * Nullable, so clearing the fragment is allowed.
   */
  public abstract void setFragmentSetting(@Nullable SettingFragment fragmentSetting);

  @Nullable
  public SettingFragment getFragmentSetting() {
    return mFragmentSetting;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, root only supplies layout params, and the
    // returned view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_setting and returns its binding, using the given component for
    // binding adapters.
    return ViewDataBinding.<FragmentSettingBinding>inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentSettingBinding>inflateInternal(inflater, R.layout.fragment_setting, null, false, component);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View view) {
    // For a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from fragment_setting, since bind looks up the
    // binding by that layout id.
    return (FragmentSettingBinding)bind(component, view, R.layout.fragment_setting);
  }
}
