/*
 * Holds the hint dialog's close button and message view, and inflates fragment_custom_dialog into
 * this binding type.
 */
package com.ixmetec.dvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;

/**
 * Holds the hint dialog's text and close button. This binding has no bindable variable.
 */
public abstract class FragmentCustomDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final TextView tvMessage;

  /**
   * A subclass passes in the views it located; both fields are set once here and never change.
   */
  protected FragmentCustomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static FragmentCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default binding component. Root supplies layout parameters and, with
    // attachToRoot true, receives the inflated view.
    return ViewDataBinding.<FragmentCustomDialogBinding>inflateInternal(inflater, R.layout.fragment_custom_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
