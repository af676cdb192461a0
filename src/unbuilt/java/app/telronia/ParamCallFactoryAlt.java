/*
 * Same single-method shape as ParamCallFactory: campaign and subject ids, a Map and a tone yield a
 * Single.
 */
package app.telronia;

import java.util.Map;

import app.ai.options.WritingTone;
import app.reactive.Single;

public interface ParamCallFactoryAlt {
    Single create(String campaignId, String subjectId, Map tab, WritingTone tone);
}
