package app.inputs

/**
 * The kinds of campaign the content generator writes for. Each asks for one text, "input1",
 * of at most maxLength characters.
 */
enum class CampaignType(val maxLength: Int) {
    ProductPromotion(1000),
    Newsletter(1000),
    Announcement(1000);

    /** The length limit the input checks hold a text to; the same as the prompt's counter limit. */
    val rateLimit: Int get() = maxLength

    /** Labels of the inputs this kind asks for. */
    fun getInputs(): List<String> = listOf("input1")
}
