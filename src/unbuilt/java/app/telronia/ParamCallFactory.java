/*
 * Declares one factory method that turns campaign and subject ids, a raw Map and a writing tone
 * into a Single.
 */
package app.telronia;

import java.util.Map;

import app.ai.options.WritingTone;
import app.reactive.Single;

public interface ParamCallFactory {
    Single create(String campaignId, String subjectId, Map tab, WritingTone tone);
}
