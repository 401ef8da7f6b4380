/*
 * Holds a server row's flag image, signal icon and server name, and inflates
 * items_servers_natoinal_rec_view into this binding type.
 */
package com.ixmetec.dvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;

/**
 * Holds the views of one server row inside a country's nationalRv. This binding has no bindable
 * variable.
 */
public abstract class ItemsServersNatoinalRecViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final ImageView imgSignal;

  @NonNull
  public final TextView tvServerName;

  /**
   * Views arrive in name order: imgFlag, imgSignal, tvServerName. The two ImageViews share a type,
   * so swapping them would compile but put each field on the wrong icon.
   */
  protected ItemsServersNatoinalRecViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgFlag, ImageView imgSignal, TextView tvServerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFlag = imgFlag;
    this.imgSignal = imgSignal;
    this.tvServerName = tvServerName;
  }

  @NonNull
  public static ItemsServersNatoinalRecViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. Root supplies layout parameters and, with attachToRoot
    // true, receives the inflated row.
    return ViewDataBinding.<ItemsServersNatoinalRecViewBinding>inflateInternal(inflater, R.layout.items_servers_natoinal_rec_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
