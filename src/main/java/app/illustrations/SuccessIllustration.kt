package app.illustrations

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.melvevex.toolkit.R

/**
 * The illustration a screen shows after a task succeeded (a check mark).
 */
@Composable
fun SuccessIllustration(modifier: Modifier = Modifier) {
    Image(painter = painterResource(R.drawable.check), contentDescription = null, modifier = modifier)
}
