/*
 * Stops the pulsing animation on the binding's waiting view when the screen's DisposableEffect is
 * disposed.
 */
package authentication.screens

import androidx.compose.runtime.DisposableEffectResult
import app.binding.MfaPushVerificationBinding

internal class AnimationDisposable(
    private val binding: MfaPushVerificationBinding
) : DisposableEffectResult {
    override fun dispose()
    {
        binding.waiting.clearAnimation()
    }
}
