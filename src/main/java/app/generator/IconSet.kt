package app.generator

import com.melvevex.toolkit.R

/** The texts of the AI content generator's try-out card on the home screen. */
object IconSet {
    val cardTitle = R.string.content_generator_card_title
    val cardSubtitle = R.string.content_generator_card_subtitle
    val tryOutButtonText = R.string.content_generator_try_out
    val tryOutMessage = R.string.content_generator_try_out_message
    val firstCheckPointFormat = R.string.content_generator_check_point_1
    val firstCheckPointBoldText = R.string.content_generator_check_point_1_bold
    val secondCheckPointFormat = R.string.content_generator_check_point_2
    val secondCheckPointBoldText = R.string.content_generator_check_point_2_bold
}
