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

/**
 * Typed references to the card form's children; previewCard is a nested binding rather than a
 * view.
 */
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
    public final PreviewCardBinding previewCard;
    public final ImageView rightIcon;
    public final TextInputLayout inputLayout;

    public final TextInputEditText inputField;

    /**
     * Parameters follow lookup order: the header views come first and the two icons last.
     */
    private CardFormBinding(CardView cardView, Group group, TextView textView, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextView textView2, ConstraintLayout constraintLayout, TextView textView3, PreviewCardBinding previewCardBinding, Group group2, TextView textView4, ImageView imageView, ImageView imageView2) {
        this.rootView = cardView;
        this.headerGroup = group;
        this.headerText = textView;
        this.inputField = textInputEditText;
        this.inputLayout = textInputLayout;
        this.helperText = textView2;
        this.actionLayout = constraintLayout;
        this.actionText = textView3;
        this.previewCard = previewCardBinding;
        this.footerGroup = group2;
        this.footerText = textView4;
        this.leftIcon = imageView;
        this.rightIcon = imageView2;
    }

    /**
     * Twelve lookups in a fixed order; the first null aborts, and id then holds that view's ID for
     * the exception.
     */
    public static CardFormBinding bind(View view) {
        View previewView;
        int id = R.id.headerGroup;
        Group group = (Group) ViewBindings.findChildViewById(view, id);
        if (group != null) {
            id = R.id.headerText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.inputField;
                TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (textInputEditText != null) {
                    id = R.id.inputLayout;
                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (textInputLayout != null) {
                        id = R.id.helperText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.actionLayout;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (constraintLayout != null) {
                                id = R.id.actionText;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                // previewCard is fetched as a plain View. id is set inside the
                                // condition so that a missing preview is reported under its own
                                // ID.
                                if (textView3 != null && (previewView = ViewBindings.findChildViewById(view, (id = R.id.previewCard))) != null) {
                                    // Binding the preview can throw its own NullPointerException
                                    // for a missing child of the preview, before the footer views
                                    // are checked.
                                    PreviewCardBinding bindPreviewCard = PreviewCardBinding.bind(previewView);
                                    id = R.id.footerGroup;
                                    Group group2 = (Group) ViewBindings.findChildViewById(view, id);
                                    if (group2 != null) {
                                        id = R.id.cardFooterText;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView4 != null) {
                                            id = R.id.leftIcon;
                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (imageView != null) {
                                                id = R.id.rightIcon;
                                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (imageView2 != null) {
                                                    // The root must be a CardView; any other root type
                                                    // throws ClassCastException here, after all lookups
                                                    // succeed.
                                                    return new CardFormBinding((CardView) view, group, textView, textInputEditText, textInputLayout, textView2, constraintLayout, textView3, bindPreviewCard, group2, textView4, imageView, imageView2);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
