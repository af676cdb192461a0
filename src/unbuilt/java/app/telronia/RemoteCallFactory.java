/*
 * Declares one factory method that builds a Single from campaign and subject ids, goal text and a
 * raw Map.
 */
package app.telronia;

import java.util.Map;

import app.reactive.Single;

public interface RemoteCallFactory {
    Single create(String campaignId, String subjectId, final String        goalText, final Map tab);
}
