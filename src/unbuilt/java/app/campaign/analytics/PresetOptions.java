/*
 * Builds four MenuItem2 presets once, at class initialization, from matching icon, id and text
 * constants. Static getters hand out those same shared instances, and the class holds no instance
 * state.
 */
package app.campaign.analytics;

import app.campaign.details.MenuItem2;
import app.di3.Icons;
import app.di3.MenuIconIds;
import app.di3.ResourceIdTable;

public abstract class PresetOptions {
    private static final MenuItem2 quaternaryPreset;
    private static final MenuItem2 secondaryPreset;
    private static final MenuItem2 tertiaryPreset;
    /**
     * Initialized inline, so by Java's textual order it is set before the static block builds the
     * other three.
     */
    private static final MenuItem2 primaryPreset = new MenuItem2(MenuIconIds.PRIMARY_ICON, ResourceIdTable.PRIMARY_ID, Icons.PRIMARY_TEXT);

    public static final MenuItem2 getQuaternaryPreset() {
        return quaternaryPreset;
    }

    public static final MenuItem2 getTertiaryPreset() {
        return tertiaryPreset;
    }

    public static final MenuItem2 getPrimaryPreset() {
        return primaryPreset;
    }

    public static final MenuItem2 getSecondaryPreset() {
        return secondaryPreset;
    }

    static {
        // The remaining presets follow the same pattern, each taking the icon, id and text
        // constants of its own rank.
        secondaryPreset = new MenuItem2(MenuIconIds.SECONDARY_ICON, ResourceIdTable.SECONDARY_ID, Icons.SECONDARY_TEXT);
        tertiaryPreset = new MenuItem2(MenuIconIds.TERTIARY_ICON, ResourceIdTable.TERTIARY_ID, Icons.TERTIARY_TEXT);
        quaternaryPreset = new MenuItem2(MenuIconIds.QUATERNARY_ICON, ResourceIdTable.QUATERNARY_ID, Icons.QUATERNARY_TEXT);
    }

}
