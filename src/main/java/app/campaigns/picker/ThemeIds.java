package app.campaigns.picker;

public abstract class ThemeIds {
    /**
     * Callers inline this compile-time constant and must be recompiled if it changes.
     */
    public static final int themeId = 2131820551;
}
