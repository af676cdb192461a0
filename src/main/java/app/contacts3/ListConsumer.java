package app.contacts3;

import java.util.List;

/**
 * Receives a list together with the flag and returns nothing.
 */
public interface ListConsumer {
    void accept(List list, boolean isTransactional);
}
