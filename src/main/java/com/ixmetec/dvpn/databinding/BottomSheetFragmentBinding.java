/*
 * Declares the protocol sheet binding, exposing its RecyclerView and a static inflate that builds
 * it from bottom_sheet_fragment.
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
 * Holds the protocol picker's list. This binding has no bindable variable.
 */
public abstract class BottomSheetFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvProtocols;

  protected BottomSheetFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvProtocols) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvProtocols = rvProtocols;
  }

  @NonNull
  public static BottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. root and attachToRoot act as in LayoutInflater.inflate,
    // so with attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<BottomSheetFragmentBinding>inflateInternal(inflater, R.layout.bottom_sheet_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
