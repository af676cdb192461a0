/*
 * Binds or inflates a RelativeLayout row that holds a label TextView and a SwitchCompat. Both
 * inflate overloads end in bind, which looks up the two children in order and throws a
 * NullPointerException naming the first missing ID. getRoot exposes the row so it can be added to
 * a hierarchy.
 */
package contacts.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import resources2.DrawableIds;
import resources2.ViewIds;

public final class ContactsSwitchItemBinding {
   @NonNull
   private final RelativeLayout rootView;
   @NonNull
   public final TextView labelText;
   @NonNull
   public final SwitchCompat toggleSwitch;

   private ContactsSwitchItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView labelText, @NonNull SwitchCompat toggleSwitch) {
      this.rootView = rootView;
      this.labelText = labelText;
      this.toggleSwitch = toggleSwitch;
   }

   @NonNull
   public static ContactsSwitchItemBinding bind(@NonNull View rootView) {
      int id = ViewIds.switchLabelTextId;
      TextView labelText = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (labelText != null) {
         id = ViewIds.toggleSwitchId;
         SwitchCompat toggleSwitch = (SwitchCompat)ViewBindings.findChildViewById(rootView, id);
         if (toggleSwitch != null) {
            return new ContactsSwitchItemBinding((RelativeLayout)rootView, labelText, toggleSwitch);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @NonNull
   public static ContactsSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and no attach, so no parent layout params are applied to the root.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ContactsSwitchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Always inflates with attach false and attaches by hand afterwards. Passing attachToParent
      // true with a null parent makes addView throw NullPointerException.
      View root = inflater.inflate(DrawableIds.labelId, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
