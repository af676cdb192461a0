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

/**
 * Typed references to the children of the list screen layout, set once by bind.
 */
public final class ListScreenBinding {
    public final ExpandableListView expandableList;
    public final TextView footerText;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ConstraintLayout contentLayout;
    public final Group emptyGroup;
    public final View divider;
    public final Toolbar toolbar;
    public final SwipeRefreshLayout refreshLayout;
    private final ConstraintLayout rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Parameters arrive in lookup order, not field order: the first TextView is the title and the
     * third is the footer.
     */
    private ListScreenBinding(ConstraintLayout constraintLayout, ExpandableListView expandableListView, TextView textView, ConstraintLayout constraintLayout2, TextView textView2, ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView3, SwipeRefreshLayout swipeRefreshLayout, Group group, View view, Toolbar toolbar) {
        this.rootView = constraintLayout;
        this.expandableList = expandableListView;

        this.titleText = textView;
        // The root layout is passed twice, so contentLayout and rootView refer to the same view.
        this.contentLayout = constraintLayout2;
        this.subtitleText = textView2;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
        this.footerText = textView3;
        this.refreshLayout = swipeRefreshLayout;
        this.emptyGroup = group;
        this.divider = view;
        this.toolbar = toolbar;
    }

    /**
     * Looks up each required child in a fixed order and stops at the first missing one. id always
     * holds the ID last tried, so the exception names exactly that view.
     */
    public static ListScreenBinding bind(View view) {
        View dividerView;
        int id = R.id.expandableList;
        ExpandableListView expandableListView = (ExpandableListView) ViewBindings.findChildViewById(view, id);
        if (expandableListView != null) {
            id = R.id.listTitle;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root is cast only after two lookups succeed; a root that is not a
                // ConstraintLayout throws ClassCastException here.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                id = R.id.listSubtitle;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.listFirstImage;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = R.id.listSecondImage;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView2 != null) {
                            id = R.id.listThirdImage;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView3 != null) {
                                id = R.id.listFooter;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView3 != null) {
                                    id = R.id.refreshLayout;
                                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                                    if (swipeRefreshLayout != null) {
                                        id = R.id.emptyGroup;
                                        Group group = (Group) ViewBindings.findChildViewById(view, id);
                                        // The divider ID is assigned to id inside the condition so
                                        // that a missing divider is reported under its own ID. The
                                        // divider is kept as a plain View.
                                        if (group != null && (dividerView = ViewBindings.findChildViewById(view, (id = R.id.divider))) != null) {
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                            if (toolbar != null) {
                                                return new ListScreenBinding(constraintLayout, expandableListView, textView, constraintLayout, textView2, imageView, imageView2, imageView3, textView3, swipeRefreshLayout, group, dividerView, toolbar);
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
        // Reached only when some lookup returned null. getResourceName throws its own exception if
        // the ID has no resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
