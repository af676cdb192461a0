/*
 * Zero-argument callback that returns a raw, untyped Map when invoked.
 */
package app.campaign2;

import java.util.Map;

public interface MapSupplier {
   Map invoke();
}
