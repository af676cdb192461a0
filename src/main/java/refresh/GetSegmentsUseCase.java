/*
 * Builds a result for a list of segment sources, delivered as an RxJava Single.
 */
package refresh;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

public interface GetSegmentsUseCase {
    Single build(List<Source> segmentTypes);
}
