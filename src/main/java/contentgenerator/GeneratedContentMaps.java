/*
 * Turns the outputs of a GeneratedContent, a map from keys to lists, into three shapes. The first
 * maps each key to the first element of its list. The second is the list stored under "mainbody".
 * The third removes "locale." from each key and wraps each first element in a paragraph tag. Both
 * map builders use LinkedHashMap, so their results keep the iteration order of the outputs map.
 */
package contentgenerator;

import kotlin.ranges.RangesKt;

import com.melvevex.appgateway.contentoptimization.textimagegen.GeneratedContent;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.text.StringsKt;

public abstract class GeneratedContentMaps {
    public static final Map toBlockMap(GeneratedContent generatedContent) {
        return buildBlockMap(generatedContent);
    }

    public static final List getMainBody(GeneratedContent generatedContent) {
        return readMainBodyOrEmpty(generatedContent);
    }

    public static final Map toLocalizedMap(GeneratedContent generatedContent) {
        return buildLocalizedMap(generatedContent);
    }

    private static final Map buildBlockMap(GeneratedContent generatedContent) {
        Set entries = generatedContent.getOutputs().entrySet();
        // The map is presized for the entry count. mapCapacity turns 30 entries into 41 (30 / 0.75
        // + 1), and the floor of 16 lifts small inputs, so 3 entries also get 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap(capacity);
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            // An empty list gives a null value for its key.
            Pair pair = TuplesKt.to(entry.getKey(), CollectionsKt.firstOrNull((List) entry.getValue()));
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    /**
     * An absent or null "mainbody" entry yields an empty list instead of null.
     */
    private static final List readMainBodyOrEmpty(GeneratedContent generatedContent) {
        List list = (List) generatedContent.getOutputs().get("mainbody");
        return list == null ? CollectionsKt.emptyList() : list;
    }

    /**
     * Keys are cast to String and passed through String.replace with "locale." and "". Keys that come
     * out equal collide, and the later entry wins because put overwrites.
     */
    private static final Map buildLocalizedMap(GeneratedContent generatedContent) {
        Set entries = generatedContent.getOutputs().entrySet();
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10)), 16);
        Map map = new LinkedHashMap(capacity);
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            // Example: the key "locale.title" with ["Hi", "Bye"] becomes "title" mapped to
            // "<p>Hi</p>". An empty list gives "<p></p>", because Objects.toString maps null to
            // the empty string. The replace is case-sensitive and removes every occurrence of
            // "locale.".
            Pair pair = TuplesKt.to(StringsKt.replace((String) entry.getKey(), "locale.", "", false), "<p>" + Objects.toString(CollectionsKt.firstOrNull((List) entry.getValue()), "") + "</p>");
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
