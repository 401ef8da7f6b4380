/*
 * Declares the account screen binding: seven TextView fields fixed at construction and an
 * AccountFragment slot set through setFragmentAccount. No field here is updated after the
 * constructor.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.ui.AccountFragment;

/**
 * Holds the fragment_account views and the AccountFragment variable.
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView apTvCreateDate;

  @NonNull
  public final TextView apTvExpDate;

  @NonNull
  public final TextView apTvFirstDate;

  @NonNull
  public final TextView apTvRemainDaysStatus;

  @NonNull
  public final TextView apTvRemainDevice;

  @NonNull
  public final TextView apTvRemainTraffic;

  @NonNull
  public final TextView apTvUsername;

  @Bindable
  protected AccountFragment mFragmentAccount;

  /**
   * The subclass must pass the views in this alphabetical field order. All are TextView, so a
   * misordered call still compiles.
   */
  protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView apTvCreateDate, TextView apTvExpDate, TextView apTvFirstDate,
      TextView apTvRemainDaysStatus, TextView apTvRemainDevice, TextView apTvRemainTraffic,
      TextView apTvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apTvCreateDate = apTvCreateDate;
    this.apTvExpDate = apTvExpDate;
    this.apTvFirstDate = apTvFirstDate;
    this.apTvRemainDaysStatus = apTvRemainDaysStatus;
    this.apTvRemainDevice = apTvRemainDevice;
    this.apTvRemainTraffic = apTvRemainTraffic;
    this.apTvUsername = apTvUsername;
  }

  /**
   * Null is accepted, and getFragmentAccount returns whatever was last stored in mFragmentAccount.
   */
  public abstract void setFragmentAccount(@Nullable AccountFragment fragmentAccount);

  @Nullable
  public AccountFragment getFragmentAccount() {
    return mFragmentAccount;
  }
}
