package app.richtext

/** Marks, for the editor's text watcher, a line break removed between start and end. */
class LineBreakMarker(val start: Int, val end: Int)
