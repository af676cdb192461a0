package app.social.ui;

import com.melvevex.toolkit.R;

/**
 * Drawables of the social networks (icons shown beside a profile) and the post thumbnail
 * placeholder.
 */
public abstract class NetworkResIds {
    public static final int facebook = R.drawable.ic_social_facebook;
    public static final int instagram = R.drawable.ic_social_instagram;
    public static final int linkedin = R.drawable.ic_social_linkedin;
    public static final int twitter = R.drawable.ic_social_twitter;
    public static final int defaultNetwork = R.drawable.ic_social_unknown;
    public static final int thumbnailPlaceholder = R.drawable.thumbnail_placeholder;
}
