package app.di.providers;

public abstract class ResourceIds {
    /**
     * Compile-time constants are inlined into callers, so changing them needs callers recompiled.
     */
    public static final int iconError = 2131231315;
    public static final int iconPlaceholder = 2131231251;
}
