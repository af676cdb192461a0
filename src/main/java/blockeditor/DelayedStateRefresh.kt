/*
 * Waits 100 ms, then either sets the shared flag to true when the editor can apply the config
 * reader, or calls navigateBack with the controller.
 */
package blockeditor

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.layout.ConfigReader
import kotlinx.coroutines.delay

class DelayedStateRefresh(
    private val editor: EditorToolbar,
    private val configReader: ConfigReader,
    private val navController: NavHostController,
    private val flag: MutableState<Boolean>
) {

    suspend fun run() {
        delay(100L)
        if (editor.canApply(configReader)) {
            // Nothing in this class sets the flag back to false.
            flag.value = true
        } else {
            navigateBack(navController)
        }
    }
}
