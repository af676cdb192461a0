/*
 * Holds typed references to the children of a card form layout whose root is a CardView. bind()
 * looks up each required child of the given root in a fixed order and wraps the preview child in
 * its own PreviewCardBinding. It then either returns a binding with every public field set to a
 * found view, or throws NullPointerException naming the first missing view's resource.
 * Construction goes only through bind().
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

public final class CardFormBinding {
    public final ConstraintLayout actionLayout;
    public final TextView actionText;
    public final Group footerGroup;
    public final TextView footerText;
    public final Group headerGroup;
    public final TextView headerText;
    public final TextView helperText;
    private final CardView rootView;
    public final ImageView leftIcon;
    /**
     * A nested binding over the previewCard child, giving access to its thumbnail and badge.
     */
    public final PreviewCardBinding previewCard;
    public final ImageView rightIcon;
    public final TextInputLayout inputLayout;

    public final TextInputEditText inputField;

    /**
     * The parameter order differs from the field declaration order; bind() is the only caller and
     * passes its arguments in this parameter order.
     */
    private CardFormBinding(CardView rootView, Group headerGroup, TextView headerText, TextInputEditText inputField, TextInputLayout inputLayout, TextView helperText, ConstraintLayout actionLayout, TextView actionText, PreviewCardBinding previewCard, Group footerGroup, TextView footerText, ImageView leftIcon, ImageView rightIcon) {
        this.rootView = rootView;
        this.headerGroup = headerGroup;
        this.headerText = headerText;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.helperText = helperText;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.previewCard = previewCard;
        this.footerGroup = footerGroup;
        this.footerText = footerText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    /**
     * Twelve lookups in a fixed order; the first null aborts, and id then holds that view's ID for
     * the exception.
     */
    public static CardFormBinding bind(View view) {
        View previewCardView;
        // Each lookup first stores its ID in id, so when a lookup returns null and the nested ifs
        // fall through, id still names that view. Example: if inputLayout is absent, the exception
        // reads "Missing required view with ID: " followed by the full resource name of
        // inputLayout.
        int id = R.id.headerGroup;
        Group headerGroup = (Group) ViewBindings.findChildViewById(view, id);
        if (headerGroup != null) {
            id = R.id.headerText;
            TextView headerText = (TextView) ViewBindings.findChildViewById(view, id);
            if (headerText != null) {
                id = R.id.inputField;
                TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (inputField != null) {
                    id = R.id.inputLayout;
                    TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (inputLayout != null) {
                        id = R.id.helperText;
                        TextView helperText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (helperText != null) {
                            id = R.id.actionLayout;
                            ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (actionLayout != null) {
                                id = R.id.actionText;
                                TextView actionText = (TextView) ViewBindings.findChildViewById(view, id);
                                // previewCard is fetched as a plain View. id is set inside the
                                // condition so that a missing preview is reported under its own
                                // ID.
                                if (actionText != null && (previewCardView = ViewBindings.findChildViewById(view, (id = R.id.previewCard))) != null) {
                                    // PreviewCardBinding.bind can throw on its own. A preview
                                    // missing its thumbnail or badge is then reported under
                                    // previewThumbnail or previewBadge, not previewCard.
                                    PreviewCardBinding previewCard = PreviewCardBinding.bind(previewCardView);
                                    id = R.id.footerGroup;
                                    Group footerGroup = (Group) ViewBindings.findChildViewById(view, id);
                                    if (footerGroup != null) {
                                        // The footer text view is found under cardFooterText, not
                                        // under a footerText ID.
                                        id = R.id.cardFooterText;
                                        TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (footerText != null) {
                                            id = R.id.leftIcon;
                                            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (leftIcon != null) {
                                                id = R.id.rightIcon;
                                                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (rightIcon != null) {
                                                    // The root is cast only after all twelve lookups
                                                    // succeed, so a root that is not a CardView throws
                                                    // ClassCastException instead of the missing-view
                                                    // error.
                                                    return new CardFormBinding((CardView) view, headerGroup, headerText, inputField, inputLayout, helperText, actionLayout, actionText, previewCard, footerGroup, footerText, leftIcon, rightIcon);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into a package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
