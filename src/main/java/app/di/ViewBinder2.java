/*
 * Static injectors that assign a CompositeAnalytics and a FontManager directly to a BaseFragment's
 * fields, overwriting any prior value.
 */
package app.di;

import analytics.CompositeAnalytics;

import app.font2.FontManager;

public abstract class ViewBinder2 {

    public static void bindAnalytics(BaseFragment instance, CompositeAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void bindFontUtils(BaseFragment instance, FontManager localName) {
        instance.fontUtils = localName;
    }
}
