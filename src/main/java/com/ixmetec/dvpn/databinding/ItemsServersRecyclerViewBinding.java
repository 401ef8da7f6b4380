/*
 * Holds typed references to the views of one server list item,
 * R.layout.items_servers_recycler_view, including a nested RecyclerView, and offers static inflate
 * and bind factories. The layout declares no variables, so a binding serves only as a view holder:
 * callers inflate or bind it and then read the public fields.
 */
package com.ixmetec.dvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.R;

public abstract class ItemsServersRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ilsServerImage;

  @NonNull
  public final TextView ilsServerName;

  @NonNull
  public final ImageView imgMoreServers;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout linearLayout1;

  @NonNull
  public final CardView mainBack;

  @NonNull
  public final RecyclerView nationalRv;

  @NonNull
  public final TextView txtNumServer;

  /**
   * Stores each view in parameter order. The subclass passes its mapped slots in this same order,
   * so the two must stay in step.
   */
  protected ItemsServersRecyclerViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ilsServerImage, TextView ilsServerName,
      ImageView imgMoreServers, LinearLayout linearLayout, ConstraintLayout linearLayout1,
      CardView mainBack, RecyclerView nationalRv, TextView txtNumServer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ilsServerImage = ilsServerImage;
    this.ilsServerName = ilsServerName;
    this.imgMoreServers = imgMoreServers;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.mainBack = mainBack;
    this.nationalRv = nationalRv;
    this.txtNumServer = txtNumServer;
  }

  @NonNull
  public static ItemsServersRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemsServersRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the item layout. With attachToRoot false, root only supplies layout params, and the
    // returned view is left unattached.
    return ViewDataBinding.<ItemsServersRecyclerViewBinding>inflateInternal(inflater, R.layout.items_servers_recycler_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemsServersRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemsServersRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no container layout params until it is added to
    // one.
    return ViewDataBinding.<ItemsServersRecyclerViewBinding>inflateInternal(inflater, R.layout.items_servers_recycler_view, null, false, component);
  }

  @NonNull
  public static ItemsServersRecyclerViewBinding bind(@NonNull View view) {
    // For a view already inflated from the item layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemsServersRecyclerViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from items_servers_recycler_view, since bind looks up the
    // binding by that layout id.
    return (ItemsServersRecyclerViewBinding)bind(component, view, R.layout.items_servers_recycler_view);
  }
}
