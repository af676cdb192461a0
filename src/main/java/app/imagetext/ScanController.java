package app.imagetext;

import io.reactivex.Observable;

/**
 * Implementations are injected into the scan activity by ScanActivityBinder.
 */
public interface ScanController {

    Observable getCard(String source);

    void dismiss();

}
