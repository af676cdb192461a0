/*
 * Typed references to a row with a title, an icon and a SwitchMaterial toggle under a
 * ConstraintLayout root. The inflate methods inflate the layout QuadResIds.thirdId and pass it to
 * bind(). bind() looks up the title, the icon and the switch in that order and throws
 * NullPointerException naming the first missing one. getRoot() returns the root captured by
 * bind().
 */
package view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

import app.social.ui.QuadResIds;
import com.melvevex.toolkit.R;

public final class SwitchRowBinding {
    public final ImageView iconImage;
    public final TextView titleText;
    public final SwitchMaterial toggleSwitch;
    private final ConstraintLayout rootView;

    /**
     * bind() passes the title before the icon, matching this parameter order rather than the field
     * declaration order.
     */
    private SwitchRowBinding(ConstraintLayout rootView, TextView titleText, ImageView iconImage, SwitchMaterial toggleSwitch) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.toggleSwitch = toggleSwitch;
    }

    public static SwitchRowBinding bind(View view) {
        int id = R.id.switchTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = R.id.switchIcon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (iconImage != null) {
                id = R.id.toggleSwitch;
                SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, id);
                if (toggleSwitch != null) {
                    return new SwitchRowBinding((ConstraintLayout) view, titleText, iconImage, toggleSwitch);
                }
            }
        }
        // Example: with the title and icon present but no switch, id is R.id.toggleSwitch and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * No parent is given, so the root's layout_ attributes are not applied and the caller must add
     * the row to a container itself.
     */
    public static SwitchRowBinding inflate(LayoutInflater layoutInflater) {
        return inflateAttached(layoutInflater, (ViewGroup) null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attach set to false so the returned view is the row itself, then adds it to
     * the parent by hand when attachToParent is true. Passing attachToParent as true with a null
     * viewGroup throws NullPointerException.
     */
    public static SwitchRowBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(QuadResIds.thirdId, viewGroup, false);

        if (attachToParent) {
            viewGroup.addView(root);
        }
        // A missing child is detected only here, after any addView, so the parent may already hold
        // the broken row when this throws.
        return bind(root);
    }
}
