package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.backend.views.abstracts.StatefulRelativeLayout;

/**
 * This is a {@code RelativeLayout}, which can only be designed from code
 */
public abstract class PlainView extends StatefulRelativeLayout {
  /**
   * No context is passed to the superclass, so instances come only from code through subclasses.
   */
  protected PlainView() {
    super(null, null, 0);
  }
}
