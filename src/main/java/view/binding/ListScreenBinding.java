/*
 * Typed references to the children of a list screen whose root is a ConstraintLayout. bind() looks
 * up eleven required children in a fixed order. It either returns a binding holding all of them or
 * throws NullPointerException naming the first one missing. contentLayout is not looked up,
 * because it is the root itself.
 */
package view.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

public final class ListScreenBinding {
    public final ExpandableListView expandableList;
    public final TextView footerText;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    /**
     * This is the same object as rootView; bind passes the root for both.
     */
    public final ConstraintLayout contentLayout;
    public final Group emptyGroup;
    /**
     * Kept as a plain View, so any view type under the divider ID is accepted.
     */
    public final View divider;
    public final Toolbar toolbar;
    public final SwipeRefreshLayout refreshLayout;
    private final ConstraintLayout rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * The parameter order differs from the field order: the root comes first and comes again as
     * the fourth argument, contentLayout.
     */
    private ListScreenBinding(ConstraintLayout rootView, ExpandableListView expandableList, TextView titleText, ConstraintLayout contentLayout, TextView subtitleText, ImageView firstImage, ImageView secondImage, ImageView thirdImage, TextView footerText, SwipeRefreshLayout refreshLayout, Group emptyGroup, View divider, Toolbar toolbar) {
        this.rootView = rootView;
        this.expandableList = expandableList;

        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.footerText = footerText;
        this.refreshLayout = refreshLayout;
        this.emptyGroup = emptyGroup;
        this.divider = divider;
        this.toolbar = toolbar;
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id always
     * holds the ID last tried, so the exception names exactly that view.
     */
    public static ListScreenBinding bind(View view) {
        View divider;
        int id = R.id.expandableList;
        ExpandableListView expandableList = (ExpandableListView) ViewBindings.findChildViewById(view, id);
        if (expandableList != null) {
            id = R.id.listTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                // The root is cast once the title is found and before the remaining lookups. A
                // root that is not a ConstraintLayout therefore throws ClassCastException even if
                // later children are missing, while a missing list or title still gives the
                // missing-view error first.
                ConstraintLayout rootView = (ConstraintLayout) view;
                id = R.id.listSubtitle;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = R.id.listFirstImage;
                    ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (firstImage != null) {
                        id = R.id.listSecondImage;
                        ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (secondImage != null) {
                            id = R.id.listThirdImage;
                            ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (thirdImage != null) {
                                id = R.id.listFooter;
                                TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (footerText != null) {
                                    id = R.id.refreshLayout;
                                    // A view of another type under this ID fails at the cast with
                                    // ClassCastException, not with the missing-view error; the
                                    // same holds for every typed lookup here.
                                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                                    if (refreshLayout != null) {
                                        id = R.id.emptyGroup;
                                        Group emptyGroup = (Group) ViewBindings.findChildViewById(view, id);
                                        // The divider ID is assigned to id inside the condition so
                                        // that a missing divider is reported under its own ID. The
                                        // divider is kept as a plain View.
                                        if (emptyGroup != null && (divider = ViewBindings.findChildViewById(view, (id = R.id.divider))) != null) {
                                            // The toolbar is the last lookup; reaching this point
                                            // means the other ten children exist.
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                            if (toolbar != null) {
                                                return new ListScreenBinding(rootView, expandableList, titleText, rootView, subtitleText, firstImage, secondImage, thirdImage, footerText, refreshLayout, emptyGroup, divider, toolbar);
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
        // This throw is reached whenever a nested check fails. Example: with every child present
        // except the toolbar, id is R.id.toolbar and the message ends with that resource's full
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
