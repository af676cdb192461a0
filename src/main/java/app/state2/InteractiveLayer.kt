package app.state2

/**
 * A listener on one state model: told the key of each change the model pushes.
 */
interface InteractiveLayer {
    fun onStateChanged(key: String)
}
