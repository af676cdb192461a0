/*
 * Callback contract for the editor that carries a mode value, a document with media and style
 * flags, and visibility.
 */
package app.editor;

import app.link.CampaignDocument;

public interface EditorListener {

    void setMode(int mode);

    void setOptions(CampaignDocument document, Integer update, boolean mediaChanged, boolean newHasMedia,
                    boolean hasStylePlaceholders);

    void setVisible(boolean visible);

}
