/*
 * Collects the toolkit's R.string ids for design-component labels into static int fields, so
 * design code such as LoadingErrorView reads them through one class. The private constructor
 * prevents instances.
 */
package app.design;

import com.melvevex.toolkit.R;

/**
 * String ids of the design components' labels.
 */
public final class StringIds {
    public static final int statusPositive = R.string.status_positive;
    public static final int statusNegative = R.string.status_negative;
    public static final int statusNeutral = R.string.status_neutral;
    public static final int show = R.string.show;
    public static final int hide = R.string.hide;
    public static final int showClickLabel = R.string.show_password_click_label;
    public static final int hideClickLabel = R.string.hide_password_click_label;
    public static final int loadingErrorMessage = R.string.loading_error_message;
    public static final int error = R.string.error;

    private StringIds() {
    }
}
