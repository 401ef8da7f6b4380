/*
 * Holds the help screen's navbar image and question list, plus the HelpFragment that receives
 * clicks.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.ui.HelpFragment;

/**
 * Holds the fragment_help views and the HelpFragment variable. FragmentHelpBindingImpl fills the
 * fields through this constructor.
 */
public abstract class FragmentHelpBinding extends ViewDataBinding {
  @NonNull
  public final ImageView navbarLeft;

  @NonNull
  public final RecyclerView rvHelp;

  /**
   * Written through the subclass's setFragmentHelp and read through getFragmentHelp. While it is
   * null, a navbar click does nothing.
   */
  @Bindable
  protected HelpFragment mFragmentHelp;

  /**
   * Each field is assigned once from the views the subclass located.
   */
  protected FragmentHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView navbarLeft, RecyclerView rvHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navbarLeft = navbarLeft;
    this.rvHelp = rvHelp;
  }

  public abstract void setFragmentHelp(@Nullable HelpFragment fragmentHelp);

  @Nullable
  public HelpFragment getFragmentHelp() {
    return mFragmentHelp;
  }
}
