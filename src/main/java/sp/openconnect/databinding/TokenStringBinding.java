/*
 * Inflates or wraps the token_string layout and exposes ten required children as final fields: the
 * entry field, its label, four example text views, and the clear, import, next and cancel buttons.
 * Both inflate overloads reach bind, which searches for each child by id in declaration order and
 * constructs the binding only after all ten succeed. The first id that cannot be found ends the
 * search, and its resource name goes into a NullPointerException. The root view is cast to
 * LinearLayout, so the layout must keep that root type.
 */
package sp.openconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.openconnect.R;

public final class TokenStringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button tokenStringClear;

  @NonNull
  public final EditText tokenStringEntry;

  /**
   * The four example views are independent required fields, one per id 0 through 3; adding or
   * removing one in the layout means changing the fields, the constructor and bind together.
   */
  @NonNull
  public final TextView tokenStringExamples0;

  @NonNull
  public final TextView tokenStringExamples1;

  @NonNull
  public final TextView tokenStringExamples2;

  @NonNull
  public final TextView tokenStringExamples3;

  @NonNull
  public final Button tokenStringImport;

  @NonNull
  public final TextView tokenStringLabel;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is non-null.
   */
  private TokenStringBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button nextButton, @NonNull Button tokenStringClear,
      @NonNull EditText tokenStringEntry, @NonNull TextView tokenStringExamples0,
      @NonNull TextView tokenStringExamples1, @NonNull TextView tokenStringExamples2,
      @NonNull TextView tokenStringExamples3, @NonNull Button tokenStringImport,
      @NonNull TextView tokenStringLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.tokenStringClear = tokenStringClear;
    this.tokenStringEntry = tokenStringEntry;
    this.tokenStringExamples0 = tokenStringExamples0;
    this.tokenStringExamples1 = tokenStringExamples1;
    this.tokenStringExamples2 = tokenStringExamples2;
    this.tokenStringExamples3 = tokenStringExamples3;
    this.tokenStringImport = tokenStringImport;
    this.tokenStringLabel = tokenStringLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TokenStringBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TokenStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching, so the returned view is the layout root
    // itself; attaching happens separately just below.
    View root = inflater.inflate(R.layout.token_string, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TokenStringBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before the lookup, so when any break leaves this block, id names the
    // missing view for the error path below.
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

      id = R.id.token_string_clear;
      Button tokenStringClear = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringClear == null) {
        break missingId;
      }

      id = R.id.token_string_entry;
      EditText tokenStringEntry = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringEntry == null) {
        break missingId;
      }

      id = R.id.token_string_examples_0;
      TextView tokenStringExamples0 = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringExamples0 == null) {
        break missingId;
      }

      id = R.id.token_string_examples_1;
      TextView tokenStringExamples1 = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringExamples1 == null) {
        break missingId;
      }

      id = R.id.token_string_examples_2;
      TextView tokenStringExamples2 = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringExamples2 == null) {
        break missingId;
      }

      // Order matters only for error reporting: if several views are missing, the exception names
      // the earliest one checked.
      id = R.id.token_string_examples_3;
      TextView tokenStringExamples3 = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringExamples3 == null) {
        break missingId;
      }

      id = R.id.token_string_import;
      Button tokenStringImport = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringImport == null) {
        break missingId;
      }

      id = R.id.token_string_label;
      TextView tokenStringLabel = ViewBindings.findChildViewById(rootView, id);
      if (tokenStringLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast requires the root to be a
      // LinearLayout.
      return new TokenStringBinding((LinearLayout) rootView, cancelButton, nextButton,
          tokenStringClear, tokenStringEntry, tokenStringExamples0, tokenStringExamples1,
          tokenStringExamples2, tokenStringExamples3, tokenStringImport, tokenStringLabel);
    }
    // getResourceName maps the int id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
