package app.telronia;

import java.util.Map;

import io.reactivex.rxjava3.core.Single;

public interface RemoteCallFactory {
    /**
     * Returns one Single per call; the raw map is not type-checked.
     */
    Single create(String campaignId, String subjectId, final String        goalText, final Map tab);
}
