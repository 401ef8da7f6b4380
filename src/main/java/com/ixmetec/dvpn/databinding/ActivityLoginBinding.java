/*
 * Declares the login screen binding: the two text fields and the visibility icon as fixed view
 * references, plus a LoginActivity slot that subclasses fill through setActivityLogin.
 */
package com.ixmetec.dvpn.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixmetec.dvpn.ui.LoginActivity;

/**
 * Holds the activity_login views and the LoginActivity variable.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText laEtPassword;

  @NonNull
  public final EditText laEtUsername;

  @NonNull
  public final ImageView passwordVisibilityImageView;

  @Bindable
  protected LoginActivity mActivityLogin;

  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText laEtPassword, EditText laEtUsername, ImageView passwordVisibilityImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.laEtPassword = laEtPassword;
    this.laEtUsername = laEtUsername;
    this.passwordVisibilityImageView = passwordVisibilityImageView;
  }

  /**
   * Implementations store the activity and schedule a rebind. Null is allowed, and with no
   * activity set, view clicks do nothing.
   */
  public abstract void setActivityLogin(@Nullable LoginActivity activityLogin);

  @Nullable
  public LoginActivity getActivityLogin() {
    return mActivityLogin;
  }
}
