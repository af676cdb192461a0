/*
 * Declares one factory method that builds a Single from a cache name, a remote key and a
 * configuration Map.
 */
package app.telronia;

import java.util.Map;

import app.reactive.Single;

public interface SimpleCallFactory {
    Single create(String cacheName, String remoteKey, final Map config);
}
