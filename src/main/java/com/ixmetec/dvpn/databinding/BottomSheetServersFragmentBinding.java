/*
 * Declares the server sheet binding, exposing its RecyclerView and a static inflate that builds it
 * from bottom_sheet_servers_fragment.
 */
package com.ixmetec.dvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.R;

/**
 * Holds the server picker's list of countries. This binding has no bindable variable.
 */
public abstract class BottomSheetServersFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvServers;

  protected BottomSheetServersFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvServers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvServers = rvServers;
  }

  @NonNull
  public static BottomSheetServersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, root only supplies layout
    // parameters and the inflated tree is not added to it.
    return ViewDataBinding.<BottomSheetServersFragmentBinding>inflateInternal(inflater, R.layout.bottom_sheet_servers_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
