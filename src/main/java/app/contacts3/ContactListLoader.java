package app.contacts3;

import java.util.List;

import rx.Single;

/**
 * The Single is raw, so the emitted type is unchecked here.
 */
public interface ContactListLoader {
    Single load(List list);
}
