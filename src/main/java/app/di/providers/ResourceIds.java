/*
 * Exposes two drawable resource ids from the toolkit R class as public static int constants.
 */
package app.di.providers;

public abstract class ResourceIds {
    public static final int iconError = com.melvevex.toolkit.R.drawable.ic_error;
    public static final int iconPlaceholder = com.melvevex.toolkit.R.drawable.sms_campaign_placeholder;
}
