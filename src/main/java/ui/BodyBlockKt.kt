/*
 * Draws a full-width column with a solid background color, paints an optional image over it, and
 * renders each shell child inside. It subscribes to the editor view model's flow of modified-id
 * sets, filtered to sets that contain cpeid, so that changes to this block trigger recomposition.
 * The image is loaded asynchronously through Coil into remembered state, which is read at draw
 * time.
 */
package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import app.layout.LayoutNode
import app.layout.ShellComponent
import app.util2.AppLog
import coil.imageLoader
import coil.request.ImageRequest
import com.melvevex.newton.editor.EditorViewModel
import com.melvevex.newton.editor.LocalEditorViewModel

@Composable
fun RenderBodyBlock(
    cpeid: String,
    children: List<LayoutNode>,
    backgroundColor: Color,
    imageUrl: String?
) {
    val viewModel = LocalEditorViewModel.current as EditorViewModel
    // Keeps the last set that contained cpeid. Sets without it are dropped upstream, so the value
    // changes only when this id is marked again.
    val modifiedComponentIds by produceState(initialValue = emptySet<String>()) {
        ComponentFilterFlow(viewModel.uiStateFlow, cpeid)
            .collect(ModifiedComponentIdsCollector(this))
    }
    // Reading the state makes this block recompose when its id is marked as modified
    modifiedComponentIds.toString()

    val backgroundBrush = remember { mutableStateOf<ShaderBrush?>(null) }
    val context = LocalContext.current
    val imageLoader = context.imageLoader

    // Keyed on imageUrl, so a new URL cancels the running load and starts another. A load with no
    // bitmap leaves the previous brush in place.
    LaunchedEffect(imageUrl) {
        val request = ImageRequest.Builder(context).data(imageUrl).build()
        val bitmap = imageLoader.execute(request)
            .drawable?.toBitmap()
            ?.asImageBitmap()
        if (bitmap != null) {
            // The shader draws the bitmap at its own size from the top-left, and Clamp repeats its
            // edge pixels over the rest of the area.
            backgroundBrush.value = ShaderBrush(
                ImageShader(bitmap, TileMode.Clamp, TileMode.Clamp)
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth().drawWithCache {
            // The color is drawn first, so transparent image areas show backgroundColor. Reading
            // the brush state here redraws the block once the image arrives.
            onDrawBehind {
                drawRect(color = backgroundColor)
                backgroundBrush.value?.let {
                    drawRect(brush = it)
                }
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        children.forEach {
            if (it is ShellComponent)
                // Keying on id keeps each ShellBlock's state with its node when children move.
                // Non-shell nodes are logged and not drawn.
                key(it.id) {
                    ShellBlock(it)
                }
            else
                AppLog.error("Couldn't cast $it as shell component")
        }
    }
}
