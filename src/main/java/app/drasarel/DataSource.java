/*
 * Declares asynchronous operations over string-keyed maps whose values are Boolean flags, String
 * values or FeatureAllowance objects, plus deletion by a set of keys. Each result arrives through
 * the method's Continuation. DataSourceProvider obtains its implementation from DrasaRelFactory.
 */
package app.drasarel;

import java.util.Map;
import java.util.Set;

import com.melvevex.drasarel.FeatureAllowance;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every operation is a suspend function: it takes a typed Continuation and returns Object.
 */
public interface DataSource {
    Object clearAll(Continuation<? super Map<String, Boolean>> continuation);

    Object saveAll(Map<String, String> map, Continuation<? super Unit> continuation);

    Object updateAll(Map<String, Boolean> map, Continuation<? super Unit> continuation);

    Object count(Continuation<? super Map<String, FeatureAllowance>> continuation);

    Object getLatest(Continuation<? super Map<String, Boolean>> continuation);

    Object deleteAll(Set<String> set, Continuation<? super Unit> continuation);

    Object upsert(Map<String, FeatureAllowance> map, Continuation<? super Unit> continuation);

    Object loadAll(Continuation<? super Map<String, String>> continuation);

    /**
     * This is the only read that completes with a Set of String rather than a map.
     */
    Object refresh(Continuation<? super Set<String>> continuation);

    Object sync(Continuation<? super Map<String, FeatureAllowance>> continuation);
}
