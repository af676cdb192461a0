/*
 * Builds the plans-and-features table for one segment, keeping only the features that carry a
 * given tag. The document is fetched once through the NamedLookup under "plans_and_features" and
 * cached, then reused for every segment and tag. The desktop or app table is selected, sections
 * are filtered, and the document's version is stamped on the result. Any failure is logged and
 * returned as a failed Result.
 */
package app.di5

import app.plans.containsTag
import app.util2.AppLog
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import com.melvevex.toolkit.account.plans.models.FeatureSection
import com.melvevex.toolkit.account.plans.models.PlansFeaturesDocument
import com.melvevex.toolkit.account.plans.models.PlansFeaturesTable

internal class PlansAndFeaturesLoader(
    private val dataSource: NamedLookup
) : PlanLookup {

    /**
     * This is set only after a successful lookup, so failed lookups are retried on the next call.
     */
    private var cachedDocument: PlansFeaturesDocument? = null

    /**
     * A segment with no table in the document yields an empty table instead of an error.
     */
    private fun selectTable(document: PlansFeaturesDocument, segment: PlansAndFeaturesSegment) =
        when (segment) {
            PlansAndFeaturesSegment.Desktop ->
                document.desktop ?: PlansFeaturesTable(plans = emptyList(), sections = listOf())

            PlansAndFeaturesSegment.App ->
                document.app ?: PlansFeaturesTable(plans = emptyList(), sections = listOf())
        }

    private fun filterByFeature(
        table: PlansFeaturesTable,
        featureTag: String
    ): PlansFeaturesTable =
        PlansFeaturesTable(
            version = table.version,
            plans = table.plans,
            sections = buildList {
                // Null sections are skipped, and so are sections with no matching feature. For
                // example, sections A (features tagged x and y) and B (only y) filtered by "x"
                // keep A alone, with only its x feature.
                table.sections.forEach { section ->
                    val matchingFeatures = section?.features?.filter { it.containsTag(featureTag) }
                    if (section != null && !matchingFeatures.isNullOrEmpty()) {
                        add(FeatureSection(section.title, matchingFeatures))
                    }
                }
            }
        )

    override suspend fun lookupPlan(
        segment: PlansAndFeaturesSegment,
        featureTag: String
    ): Result<PlansFeaturesTable> {
        return try {
            // Load and cache document
            val document = cachedDocument
                ?: (dataSource.lookup("plans_and_features") as Result<PlansFeaturesDocument>)
                    .getOrThrow()
                    .also { cachedDocument = it }

            // Select by segment and filter by feature
            val filteredTable = filterByFeature(selectTable(document, segment), featureTag)

            // The table's own version is replaced by the document-level version.
            Result.success(filteredTable.copy(version = document.version))
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to load plans and features data")
            // A failed lookup reaches here because getOrThrow rethrows its exception, which is
            // then passed on unchanged.
            Result.failure(e)
        }
    }
}
