/*
 * Inflates or wraps the vpn_list_item layout and exposes four required children: an ImageView, a
 * title TextView and two LinearLayouts. The inflate overloads feed the root to bind, which
 * searches for each id in order and constructs the binding only when all four are present. A
 * missing child produces a NullPointerException naming its id. The root must be a LinearLayout
 * because bind casts it.
 */
package sp.openconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.openconnect.R;

public final class VpnListItemBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; the four children are looked up beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView quickeditSettings;

  @NonNull
  public final TextView vpnItemTitle;

  @NonNull
  public final LinearLayout vpnListItemLeft;

  /**
   * Looked up by the platform id android.R.id.widget_frame rather than an app id, so the layout
   * must use that framework id for bind to succeed.
   */
  @NonNull
  public final LinearLayout widgetFrame;

  private VpnListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView quickeditSettings,
      @NonNull TextView vpnItemTitle, @NonNull LinearLayout vpnListItemLeft,
      @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.quickeditSettings = quickeditSettings;
    this.vpnItemTitle = vpnItemTitle;
    this.vpnListItemLeft = vpnListItemLeft;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root; attaching, if requested, is done
    // by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vpn_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still identifies the view that was not
    // found.
    missingId: {
      id = R.id.quickedit_settings;
      ImageView quickeditSettings = ViewBindings.findChildViewById(rootView, id);
      if (quickeditSettings == null) {
        break missingId;
      }

      id = R.id.vpn_item_title;
      TextView vpnItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpnItemTitle == null) {
        break missingId;
      }

      id = R.id.vpn_list_item_left;
      LinearLayout vpnListItemLeft = ViewBindings.findChildViewById(rootView, id);
      if (vpnListItemLeft == null) {
        break missingId;
      }

      // Framework ids go through the same findChildViewById search as app ids.
      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      // Only reached with all four children found; the cast fails if the root is not a
      // LinearLayout.
      return new VpnListItemBinding((LinearLayout) rootView, quickeditSettings, vpnItemTitle,
          vpnListItemLeft, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
