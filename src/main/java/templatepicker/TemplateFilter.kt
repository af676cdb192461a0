/*
 * Closed set of template filter categories. Each pairs a label string resource with a fixed key,
 * so callers can branch exhaustively with when.
 */
package templatepicker

import com.melvevex.toolkit.R

/**
 * All seven subclasses have distinct keys, so a key maps back to exactly one filter, and
 * labelResId is what a screen displays.
 */
sealed class TemplateFilter(val labelResId: Int, val key: String) {
    data object AllTemplatesFilter : TemplateFilter(
        R.string.template_filter_all,
        "all"
    )

    data object AnnouncementTemplatesFilter : TemplateFilter(
        R.string.template_filter_announcement,
        key = "announcement"
    )

    data object EventTemplatesFilter : TemplateFilter(
        R.string.template_filter_event,
        "event"
    )

    data object HolidayTemplatesFilter : TemplateFilter(
        R.string.template_filter_holiday,
        "holiday"
    )

    data object IndustryTemplatesFilter : TemplateFilter(
        R.string.template_filter_industry,
        key = "industry"
    )

    data object NewsletterTemplatesFilter : TemplateFilter(
        R.string.template_filter_newsletter,
        key = "newsletter"
    )

    data object SaleTemplatesFilter : TemplateFilter(
        R.string.template_filter_sale,
        key = "sale"
    )
}
