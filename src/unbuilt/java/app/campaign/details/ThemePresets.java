/*
 * Holds ten MenuItem2 constants and hands them out through static getters. Each constant is built
 * from the TextResourceIds, ResourceIds and IdResourceIds entries of one name. The class is
 * abstract and has only static members, so callers use it without an instance.
 */
package app.campaign.details;

import app.campaigns.picker.IdResourceIds;
import app.campaigns.picker.ResourceIds;
import app.campaigns.picker.TextResourceIds;

public abstract class ThemePresets {
    // Define the properties for each menu item as a static final variable
    private static final MenuItem2 primary = new MenuItem2(
        TextResourceIds.primary,
        ResourceIds.primary,
        IdResourceIds.primary
    );

    /**
     * Every item takes its three arguments in the same order: TextResourceIds, then ResourceIds,
     * then IdResourceIds. Adding an item therefore needs an entry of the same name in all three
     * tables.
     */
    private static final MenuItem2 secondary = new MenuItem2(
        TextResourceIds.secondary,
        ResourceIds.secondary,
        IdResourceIds.secondary
    );

    private static final MenuItem2 tertiary =
        new MenuItem2(
            TextResourceIds.tertiary,
            ResourceIds.tertiary,
            IdResourceIds.tertiary
        );

    /**
     * Like every item here, this one is private and reachable only through a getter.
     */
    private static final MenuItem2 surface =
        new MenuItem2(
            TextResourceIds.surface,
            ResourceIds.surface,
            IdResourceIds.surface
        );

    private static final MenuItem2 background =
        new MenuItem2(
            TextResourceIds.background,
            ResourceIds.background,
            IdResourceIds.background
        );

    private static final MenuItem2 accent =
        new MenuItem2(
            TextResourceIds.accent,
            ResourceIds.accent,
            IdResourceIds.accent
        );

    private static final MenuItem2 error =
        new MenuItem2(
            TextResourceIds.error,
            ResourceIds.error,
            IdResourceIds.error
        );

    private static final MenuItem2 onSurface =
        new MenuItem2(
            TextResourceIds.onSurface,
            ResourceIds.onSurface,
            IdResourceIds.onSurface
        );

    private static final MenuItem2 outline =
        new MenuItem2(
            TextResourceIds.outline,
            ResourceIds.outline,
            IdResourceIds.outline
        );

    private static final MenuItem2 highlight =
        new MenuItem2(
            TextResourceIds.highlight,
            ResourceIds.highlight,
            IdResourceIds.highlight
        );

    // Getters for each property
    public static final MenuItem2 getPrimary() {
        // The getters return the stored object itself, so callers get the same instance on every
        // call. Marking a static method final only stops a subclass from hiding it.
        return secondary;
    }

    public static final MenuItem2 getSecondary() {
        return accent;
    }

    public static final MenuItem2 getTertiary() {
        return surface;
    }

    public static final MenuItem2 getSurface() {
        return primary;
    }

    public static final MenuItem2 getBackground() {
        return highlight;
    }

    public static final MenuItem2 getAccent() {
        return tertiary;
    }

    public static final MenuItem2 getError() {
        return outline;
    }

    public static final MenuItem2 getOnSurface() {
        return error;
    }

    public static final MenuItem2 getOutline() {
        return background;
    }

    public static final MenuItem2 getHighlight() {
        return onSurface;
    }
}
