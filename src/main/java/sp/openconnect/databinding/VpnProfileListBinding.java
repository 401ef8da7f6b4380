/*
 * Inflates or wraps the vpn_profile_list layout and exposes its children as fields. Four of them
 * are required, while addNewButton, buttonBox and reconnectBox may be null. The inflate overloads
 * pass the root to bind, which checks only the required ids and throws a NullPointerException
 * naming the first one it cannot find. The root is stored as a plain View, so unlike the other
 * bindings, no root type is enforced.
 */
package sp.openconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.openconnect.R;

public final class VpnProfileListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * May be null after bind, since its lookup has no check; callers must test it before use.
   */
  @Nullable
  public final Button addNewButton;

  @NonNull
  public final TextView addNewVpnHint;

  /**
   * May be null after bind, since its lookup has no check; callers must test it before use.
   */
  @Nullable
  public final LinearLayout buttonBox;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ListView list;

  /**
   * May be null after bind, since its lookup has no check; callers must test it before use.
   */
  @Nullable
  public final LinearLayout reconnectBox;

  @NonNull
  public final Button reconnectButton;

  private VpnProfileListBinding(@NonNull View rootView, @Nullable Button addNewButton,
      @NonNull TextView addNewVpnHint, @Nullable LinearLayout buttonBox,
      @NonNull LinearLayout empty, @NonNull ListView list, @Nullable LinearLayout reconnectBox,
      @NonNull Button reconnectButton) {
    this.rootView = rootView;
    this.addNewButton = addNewButton;
    this.addNewVpnHint = addNewVpnHint;
    this.buttonBox = buttonBox;
    this.empty = empty;
    this.list = list;
    this.reconnectBox = reconnectBox;
    this.reconnectButton = reconnectButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnProfileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; when attachToParent is
    // true, the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.vpn_profile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnProfileListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only required lookups assign id, so when a break leaves this block, id names a required view
    // and never one of the optional ones.
    missingId: {
      // An optional lookup: a null result is stored as is, and bind continues.
      Button addNewButton = ViewBindings.findChildViewById(rootView, R.id.add_new_button);
      id = R.id.add_new_vpn_hint;
      TextView addNewVpnHint = ViewBindings.findChildViewById(rootView, id);
      if (addNewVpnHint == null) {
        break missingId;
      }

      LinearLayout buttonBox = ViewBindings.findChildViewById(rootView, R.id.button_box);
      // android.R.id.empty and android.R.id.list are framework ids, searched the same way as the
      // app's own ids.
      id = android.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      LinearLayout reconnectBox = ViewBindings.findChildViewById(rootView, R.id.reconnect_box);
      id = R.id.reconnect_button;
      Button reconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (reconnectButton == null) {
        break missingId;
      }

      // Optional fields may be null here; the four required ones were each checked above.
      return new VpnProfileListBinding(rootView, addNewButton, addNewVpnHint, buttonBox, empty,
          list, reconnectBox, reconnectButton);
    }
    // getResourceName turns the missing required id into its package:type/entry name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
