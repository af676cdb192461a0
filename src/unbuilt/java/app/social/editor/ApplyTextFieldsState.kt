/*
 * Takes a TwoLabels message, resolves its two string resources, and writes them into two separate
 * fields before setting a third holder's flag to true.
 */
package app.social.editor

import android.content.res.Resources
import l3.y2_2

class ApplyTextFieldsState(
    private val resources: Resources,
    private val message: SocialPostViewModel.MessageKey,
    private val firstField: y2_2,
    private val secondField: y2_2,
    private val flag: y2_2,
) {
    suspend operator fun invoke() {
        // message must be a TwoLabels key, or this cast throws ClassCastException before any field
        // changes.
        val inputs = message as SocialPostViewModel.MessageKey.TwoLabels
        firstField.setFirstFieldText(resources.getString(inputs.firstLabelRes))
        secondField.setSecondFieldText(resources.getString(inputs.secondLabelRes))
        // The flag is set last, after both texts are written.
        flag.setFlagValue(true)
    }
}
