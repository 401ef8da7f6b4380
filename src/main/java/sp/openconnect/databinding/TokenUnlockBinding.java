/*
 * Inflates or wraps the token_unlock layout and exposes seven required children as typed fields:
 * two entry fields, two prompt text views, a Space and the next and cancel buttons. The inflate
 * overloads inflate the layout, optionally attach it, and hand the root to bind. bind finds each
 * child by id in a fixed order and builds the binding only when none is missing. Otherwise it
 * throws a NullPointerException with the missing id's resource name. The root must be a
 * LinearLayout for the cast in bind.
 */
package sp.openconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.openconnect.R;

public final class TokenUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final EditText tokenDevidEntry;

  /**
   * A Space is held like any other child, so removing it from the layout makes bind throw even
   * though it shows no content.
   */
  @NonNull
  public final Space tokenDevidSpace;

  @NonNull
  public final TextView tokenNeedDevid;

  @NonNull
  public final TextView tokenNeedPassword;

  @NonNull
  public final EditText tokenPasswordEntry;

  private TokenUnlockBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button nextButton, @NonNull EditText tokenDevidEntry, @NonNull Space tokenDevidSpace,
      @NonNull TextView tokenNeedDevid, @NonNull TextView tokenNeedPassword,
      @NonNull EditText tokenPasswordEntry) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.tokenDevidEntry = tokenDevidEntry;
    this.tokenDevidSpace = tokenDevidSpace;
    this.tokenNeedDevid = tokenNeedDevid;
    this.tokenNeedPassword = tokenNeedPassword;
    this.tokenPasswordEntry = tokenPasswordEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TokenUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller is responsible for placing getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TokenUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; the conditional addView
    // below attaches it instead.
    View root = inflater.inflate(R.layout.token_unlock, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TokenUnlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break out of this labeled block carries the absent
    // view's id to the error path.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.token_devid_entry;
      EditText tokenDevidEntry = ViewBindings.findChildViewById(rootView, id);
      if (tokenDevidEntry == null) {
        break missingId;
      }

      id = R.id.token_devid_space;
      Space tokenDevidSpace = ViewBindings.findChildViewById(rootView, id);
      if (tokenDevidSpace == null) {
        break missingId;
      }

      id = R.id.token_need_devid;
      TextView tokenNeedDevid = ViewBindings.findChildViewById(rootView, id);
      if (tokenNeedDevid == null) {
        break missingId;
      }

      id = R.id.token_need_password;
      TextView tokenNeedPassword = ViewBindings.findChildViewById(rootView, id);
      if (tokenNeedPassword == null) {
        break missingId;
      }

      id = R.id.token_password_entry;
      EditText tokenPasswordEntry = ViewBindings.findChildViewById(rootView, id);
      if (tokenPasswordEntry == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast fails with a ClassCastException if
      // the root is not a LinearLayout.
      return new TokenUnlockBinding((LinearLayout) rootView, cancelButton, nextButton,
          tokenDevidEntry, tokenDevidSpace, tokenNeedDevid, tokenNeedPassword, tokenPasswordEntry);
    }
    // The message uses the resource name in package:type/entry form rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
