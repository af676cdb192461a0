/*
 * Extension helpers on CampaignType that turn raw form inputs into request fields and check input
 * length against rateLimit. Every case looks only at input1.
 */
package app.inputs

fun CampaignType.buildInputs(
    inputs: Map<String, String>, useEmptySpaces: Boolean = false
): Map<String, Any?>? {

    // Empty input maps to null, as does a missing or blank input1 below.
    if (inputs.isEmpty()) {
        return null
    }

    return when (this) {
        CampaignType.ProductPromotion, CampaignType.Newsletter -> {
            if (inputs.containsKey("input1") && !inputs["input1"]!!.isBlank()) {
                // Promotion and newsletter fill input2 and input3 with a single space, so
                // {input1=Sale} gives {input1=Sale, input2=" ", input3=" "}.
                mapOf("input1" to inputs["input1"]!!, "input2" to " ", "input3" to " ")
            } else {
                null
            }
        }
        CampaignType.Announcement -> {
            if (inputs.containsKey("input1") && !inputs["input1"]!!.isBlank()) {
                mapOf("input1" to inputs["input1"]!!)
            } else {
                null
            }
        }
    }
}

fun CampaignType.isValidInput(inputs: Map<String, String>) = when (this) {
    CampaignType.ProductPromotion, CampaignType.Newsletter, CampaignType.Announcement -> {
        val input1 = inputs["input1"] as String?
        input1 != null && input1.isNotEmpty() && (input1.length <= rateLimit)
    }
}

fun CampaignType.isValidLabelText(
    label: String, text: String
): Boolean = getInputs().contains(label) && text.length <= rateLimit
