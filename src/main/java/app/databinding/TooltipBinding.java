/*
 * Holds direct references to the tooltip layout's views, so callers avoid repeated lookups.
 * inflate always inflates without attaching, adds the root itself when asked, and then hands off
 * to bind. bind resolves the three required children by id and builds the binding. If any child is
 * absent it fails at once with that view's resource name, so a layout mismatch shows up at
 * inflation rather than as a later null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Typed views of the tooltip layout: the title, the information text and the optional action
 * button of a tooltip bottom sheet.
 */
public final class TooltipBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView informationText;
    @NonNull
    public final Button actionButton;

    private TooltipBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
            @NonNull TextView informationText, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.informationText = informationText;
        this.actionButton = actionButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root instead of parent,
        // which bind needs; attaching happens on the next step.
        View root = inflater.inflate(R.layout.tooltip, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TooltipBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each missing child jump straight to the shared error below, with
        // id still holding the one that failed.
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.information_text;
            TextView informationText = ViewBindings.findChildViewById(rootView, id);
            if (informationText == null) {
                break missingId;
            }
            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new TooltipBinding((LinearLayout) rootView, titleText, informationText, actionButton);
        }
        // getResourceName returns the full package:type/entry form, e.g. ending in id/title_text,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
