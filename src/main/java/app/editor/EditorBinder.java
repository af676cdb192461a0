/*
 * Each static setter writes one dependency straight into a field of the fragment, with no checks.
 * Several target fields are named differently from their parameters, so the field written in each
 * body is the one that actually gets set.
 */
package app.editor;

import analytics.CompositeAnalytics;

import campaign.content.MoshiHolder;

import com.melvevex.newton.editor.CpeFragment;
import com.melvevex.newton.editor.FontRegistry;

import resources2.ApiEndpoints;
import resources2.RecentSavedList;

/**
 * Injects dependencies into the fields of {@link CpeFragment}.
 */
public abstract class EditorBinder {
    public static void setAnalytics(CpeFragment activity, CompositeAnalytics analytics) {
        activity.analytics = analytics;
    }

    public static void setPrivacy(CpeFragment activity, MoshiHolder privacy) {
        // The MoshiHolder is stored in the fragment's fontProvider field.
        activity.fontProvider = privacy;
    }

    public static void setEditorConfig(CpeFragment activity, FontRegistry editorConfig) {
        activity.editorConfig = editorConfig;
    }

    public static void setListener(CpeFragment activity, RecentSavedList listener) {
        activity.savedColorsContainer = listener;
    }

    public static void setCallbacks(CpeFragment activity, ApiEndpoints callbacks) {
        activity.socialDefaultsContainer = callbacks;
    }
}
