/*
 * Holds campaign types and renders them as comma-joined numeric codes.
 */
package campaign

class IdList(
    private val ids: List<CampaignType>) {

    /**
     * For [DEAL, SURVEY] this gives "6,8".
     */
    override fun toString(): String =
        ids.joinToString(",") { it.code.toString() }
}
