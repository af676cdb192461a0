/*
 * Binds a ConstraintLayout-rooted section by finding four required children, three TextViews and a
 * RecyclerView, and holding them as public fields. Lookups run in order and stop at the first
 * miss. The id variable still names that miss when the NullPointerException is built.
 */
package contacts.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import resources2.ViewIds;

public final class ContactSectionBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final TextView labelText;
   @NonNull
   public final RecyclerView recyclerList;
   @NonNull
   public final TextView valueText;
   @NonNull
   public final TextView detailText;

   /**
    * Parameter order (valueText before recyclerList) differs from field order; bind passes
    * arguments in this constructor's order.
    */
   private ContactSectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText, @NonNull TextView valueText, @NonNull RecyclerView recyclerList, @NonNull TextView detailText) {
      this.rootView = rootView;
      this.labelText = labelText;
      this.valueText = valueText;
      this.recyclerList = recyclerList;
      this.detailText = detailText;
   }

   @NonNull
   public static ContactSectionBinding bind(@NonNull View rootView) {
      int id = ViewIds.labelTextId;
      TextView labelText = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (labelText != null) {
         id = ViewIds.valueTextId;
         TextView valueText = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (valueText != null) {
            id = ViewIds.recyclerListId;
            RecyclerView recyclerList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
            if (recyclerList != null) {
               id = ViewIds.detailTextId;
               TextView detailText = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (detailText != null) {
                  // The root is cast to ConstraintLayout only after all children are found, so a
                  // wrong root type surfaces as ClassCastException, not as a missing-view error.
                  return new ContactSectionBinding((ConstraintLayout)rootView, labelText, valueText, recyclerList, detailText);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
