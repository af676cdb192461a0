/*
 * Typed references to a row layout with an icon and a title under a ConstraintLayout root. The
 * inflate methods inflate the layout QuadResIds.fourthId and pass the result to bind(), which
 * fails with NullPointerException if either child is missing. getRoot() returns the root captured
 * by bind().
 */
package view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.social.ui.QuadResIds;
import com.melvevex.toolkit.R;

public final class ItemRowBinding {
    public final ImageView iconImage;
    public final TextView titleText;
    private final ConstraintLayout rootView;

    private ItemRowBinding(ConstraintLayout rootView, ImageView iconImage, TextView titleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    /**
     * Requires the icon and then the title; id names whichever lookup failed. The root view must be
     * a ConstraintLayout.
     */
    public static ItemRowBinding bind(View view) {
        int id = R.id.itemIcon;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = R.id.itemTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                return new ItemRowBinding((ConstraintLayout) view, iconImage, titleText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With no parent, the inflater has no container to build layout params from, so the root's
     * layout_ attributes are not applied.
     */
    public static ItemRowBinding inflate(LayoutInflater layoutInflater) {
        return inflateAttached(layoutInflater, (ViewGroup) null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates detached and calls addView only when attachToParent is true, which needs a non-null
     * parent.
     */
    public static ItemRowBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(QuadResIds.fourthId, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after addView, so a row missing a child has already been added to the parent
        // when the exception is thrown.
        return bind(root);
    }
}
