/*
 * Holds a protocol row's name text view, and inflates items_protocol_rec_view into this binding
 * type.
 */
package com.ixmetec.dvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;

/**
 * Holds the views of one items_protocol_rec_view row. This binding has no bindable variable.
 */
public abstract class ItemsProtocolRecViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvProtocolName;

  /**
   * The subclass passes in the located view; tvProtocolName is fixed after this.
   */
  protected ItemsProtocolRecViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvProtocolName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvProtocolName = tvProtocolName;
  }

  @NonNull
  public static ItemsProtocolRecViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot true, the inflated row is added to
    // root.
    return ViewDataBinding.<ItemsProtocolRecViewBinding>inflateInternal(inflater, R.layout.items_protocol_rec_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
