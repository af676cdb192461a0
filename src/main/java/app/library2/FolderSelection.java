/*
 * Immutable holder for one folder id, constructible only within this package.
 */
package app.library2;

public class FolderSelection {
  private final String folderId;

  FolderSelection(String folderId) {
    this.folderId = folderId;
  }

  public String getFolderId() {
    return folderId;
  }
}
