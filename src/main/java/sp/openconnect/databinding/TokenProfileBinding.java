/*
 * Inflates or wraps the token_profile layout and exposes its six required child views as typed
 * final fields, so callers reach them without repeated lookups. Both inflate overloads inflate the
 * layout, optionally add it to a parent, and then pass the root to bind. bind looks up each id in
 * a fixed order and builds the instance only when all six are found. If one is absent, it throws a
 * NullPointerException naming the first missing id. The root must be a LinearLayout, because bind
 * casts it.
 */
package sp.openconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.openconnect.R;

public final class TokenProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView existingVpnLabel;

  @NonNull
  public final EditText newVpnHostname;

  @NonNull
  public final TextView newVpnLabel;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Spinner vpnSpinner;

  private TokenProfileBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView existingVpnLabel, @NonNull EditText newVpnHostname,
      @NonNull TextView newVpnLabel, @NonNull Button nextButton, @NonNull Spinner vpnSpinner) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.existingVpnLabel = existingVpnLabel;
    this.newVpnHostname = newVpnHostname;
    this.newVpnLabel = newVpnLabel;
    this.nextButton = nextButton;
    this.vpnSpinner = vpnSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TokenProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout parameters are not resolved against any
    // container, so the caller sets them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TokenProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The addView below does the attaching, while passing parent still lets the root
    // receive layout parameters suited to it.
    View root = inflater.inflate(R.layout.token_profile, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TokenProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // holding exactly the view that was not found.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.existing_vpn_label;
      TextView existingVpnLabel = ViewBindings.findChildViewById(rootView, id);
      if (existingVpnLabel == null) {
        break missingId;
      }

      id = R.id.new_vpn_hostname;
      EditText newVpnHostname = ViewBindings.findChildViewById(rootView, id);
      if (newVpnHostname == null) {
        break missingId;
      }

      id = R.id.new_vpn_label;
      TextView newVpnLabel = ViewBindings.findChildViewById(rootView, id);
      if (newVpnLabel == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.vpn_spinner;
      Spinner vpnSpinner = ViewBindings.findChildViewById(rootView, id);
      if (vpnSpinner == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new TokenProfileBinding((LinearLayout) rootView, cancelButton, existingVpnLabel,
          newVpnHostname, newVpnLabel, nextButton, vpnSpinner);
    }
    // Converts the numeric id into its full package:type/entry resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
