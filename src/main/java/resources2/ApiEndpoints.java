package resources2;

import io.reactivex.rxjava3.core.Single;

/**
 * Maps a path, with or without an id, to a Single.
 */
public interface ApiEndpoints {
   Single endpoint(String path);

   Single endpointFor(String path, String id);
}
