/*
 * Declares the welcome screen binding, which exposes no views and only a WelcomeActivity slot set
 * through setActivityWelcome.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.ui.WelcomeActivity;

/**
 * Holds the WelcomeActivity variable of activity_welcome; the layout has no id'd views.
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {
  @Bindable
  protected WelcomeActivity mActivityWelcome;

  protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivityWelcome(@Nullable WelcomeActivity activityWelcome);

  @Nullable
  public WelcomeActivity getActivityWelcome() {
    return mActivityWelcome;
  }
}
