package com.ixmetec.dvpn.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_servrs: a bare root with no views and no variables.
 */
public abstract class FragmentServrsBinding extends ViewDataBinding {
  protected FragmentServrsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
