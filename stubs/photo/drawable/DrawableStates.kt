/*
 * Stands in for the img.ly SDK's drawable state set (the first commit names it
 * drawable.DrawableStates; not served): the view states (android.R.attr.state_*) an image is asked
 * for, so a state-list drawable gives the matching picture (ImageSource.getBitmap).
 */
package drawable

class DrawableStates(val states: IntArray)
