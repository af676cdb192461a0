package overlay

/** The four corners of the card scan's cutout that `GraphicOverlay` draws a bracket at. */
enum class Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
