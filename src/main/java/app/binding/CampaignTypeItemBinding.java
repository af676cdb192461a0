/*
 * Holds typed references to the children of the li_combination_campaign_type layout. inflate
 * builds the layout and passes it to bind, which casts the root to ConstraintLayout and looks up
 * eight children by ID. The result exposes the root twice, as getRootView() and as the public root
 * field, and both refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvevex.toolkit.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

public final class CampaignTypeItemBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout root;

  public final TextView count;

  public final View divider;

  public final TextView edit;

  public final TextView label;

  public final TextView preview;

  public final View rowDivider;

  public final TextView sentStatusLabel;

  public final SwitchMaterial toggle;

  private CampaignTypeItemBinding(ConstraintLayout rootView, ConstraintLayout root,
      TextView count, View divider, TextView edit, TextView label,
      TextView preview, View rowDivider, TextView sentStatusLabel,
      SwitchMaterial toggle) {
    this.rootView = rootView;
    this.root = root;
    this.count = count;
    this.divider = divider;
    this.edit = edit;
    this.label = label;
    this.preview = preview;
    this.rowDivider = rowDivider;
    this.sentStatusLabel = sentStatusLabel;
    this.toggle = toggle;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static CampaignTypeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CampaignTypeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is done
    // separately below. With attachToParent true, the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.li_combination_campaign_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CampaignTypeItemBinding bind(View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any missing child is reported.
    ConstraintLayout root = (ConstraintLayout) rootView;

    int id;
    // Lookups run in the listed order and the first null ends the block. For example, if both edit
    // and toggle are absent, id still holds R.id.edit and only that name appears in the message.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.rowDivider;
      View rowDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDivider == null) {
        break missingId;
      }

      id = R.id.sentStatusLabel;
      TextView sentStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusLabel == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchMaterial toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new CampaignTypeItemBinding((ConstraintLayout) rootView, root, count, divider, edit,
          label, preview, rowDivider, sentStatusLabel, toggle);
    }
    // getResourceName renders the ID as its full package:type/name form, which becomes the text
    // appended to the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
