/*
 * Transforms with only a Continuation argument and returns a plain Object.
 */
package app.contacts3;

import coroutines.Continuation;

public interface ReportTransformer {
    Object transform(Continuation continuation);
}
