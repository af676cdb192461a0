/*
 * Static member injectors that write the analytics, font and connectivity dependencies straight
 * into a BaseActivity's fields; each call overwrites one field, with no null check and no required
 * order.
 */
package app.di;

import analytics.CompositeAnalytics;

import app.font2.FontManager;
import app.network.ConnectivityMonitor;

public abstract class ViewBinder {

    public static void bindAnalytics(BaseActivity instance, CompositeAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void bindFontUtils(BaseActivity instance, FontManager localName) {
        instance.fontUtils = localName;
    }

    public static void bindNetworkStateManager(BaseActivity instance, ConnectivityMonitor apiLevel) {
        instance.networkStateManager = apiLevel;
    }
}
