/*
 * Each constant pairs a fixed channel id string with the string resource of the name shown to the
 * user; both are set once in the constructor and read through the getters.
 */
package push;

import com.melvevex.toolkit.R;

/**
 * The notification channels pushes and local notifications are posted to.
 */
public enum PushChannel {
    CAMPAIGNS("campaigns", R.string.push_channel_campaigns),
    CONTACTS("contacts", R.string.push_channel_contacts),
    GENERAL("general", R.string.push_channel_general);

    private final String id;
    private final int nameRes;

    PushChannel(String id, int nameRes) {
        this.id = id;
        this.nameRes = nameRes;
    }

    public String getId() {
        return id;
    }

    public int getNameRes() {
        return nameRes;
    }
}
