package resources2;

import xy.t_2;

/**
 * Maps a path, with or without an id, to a t_2.
 */
public interface ApiEndpoints {
   t_2 endpoint(String path);

   t_2 endpointFor(String path, String id);
}
