/*
 * Holds one help row's question and answer text views, and inflates items_help_rec_view into this
 * binding type.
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
 * Holds the views of one question and answer row. This binding has no bindable variable.
 */
public abstract class ItemsHelpRecViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Views arrive from the subclass in name order, tvAnswer before tvQuestion, so swapping the two
   * would compile silently. Both fields are fixed after this.
   */
  protected ItemsHelpRecViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAnswer, TextView tvQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAnswer = tvAnswer;
    this.tvQuestion = tvQuestion;
  }

  @NonNull
  public static ItemsHelpRecViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default binding component. Root supplies layout parameters and, with
    // attachToRoot true, receives the inflated row.
    return ViewDataBinding.<ItemsHelpRecViewBinding>inflateInternal(inflater, R.layout.items_help_rec_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
