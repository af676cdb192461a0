package app.social3;

import android.net.Uri;

import java.io.FileNotFoundException;

public interface OpenFileCallback {
  /**
   * Declares the checked FileNotFoundException; every caller must catch or rethrow it.
   */
  Object openFile(String path, Uri targetUri, String mimeType, v00.k_2 onProgress, s30.c2_2 job, m00.e_2 continuation) throws FileNotFoundException;
}
