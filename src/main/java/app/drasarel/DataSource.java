package app.drasarel;

import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * Every operation takes a Continuation and returns Object, so callers cast the results themselves.
 */
public interface DataSource {
    Object clearAll(Continuation continuation);

    Object saveAll(Map map, Continuation continuation);

    Object updateAll(Map map, Continuation continuation);

    Object count(Continuation continuation);

    Object getLatest(Continuation continuation);

    Object deleteAll(Set set, Continuation continuation);

    Object upsert(Map map, Continuation continuation);

    Object loadAll(Continuation continuation);

    Object refresh(Continuation continuation);

    Object sync(Continuation continuation);
}
