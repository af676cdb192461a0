/*
 * Exposes a grid's column count and divided flag from the component values, defaulting to 0 and
 * false. Equality extends the base check by requiring both sides' column children to have equal
 * tags in the same order.
 */
package app.layout

import app.link.CampaignDocument.TemplateModel

class GridLayout(valuesMap: Map<String, Any?>, template: TemplateModel) :
    BaseComponent(valuesMap, template), BackgroundStyled {

    fun getColumns(): Int {
        return getInt(COLS) ?: 0
    }

    fun setColumns(value: Int) {
        // Writes only on change, so setting the current count, including 0 when unset, leaves the
        // map untouched.
        if (value != getColumns()) values[COLS] = value
    }

    fun isDivided(): Boolean {
        return getBoolean(DIVIDED) ?: false
    }

    override fun equals(o: Any?): Boolean {
        if (!super.equals(o)) return false
        if (o !is BaseComponent) return false

        var columnComponentTags =
            children.filterIsInstance<ColumnComponent>().map { it.tag }
        val other = o.children.filterIsInstance<ColumnComponent>().map { item -> item.tag }

        if (columnComponentTags != other) return false

        return true
    }

    override fun toString(): String {
        return "LayoutComponent(id:$tag c:$name t:$type g:$group cols:${getColumns()}, ${children.size} children)"
    }

    companion object {
        const val COLS = "columns"
        const val DIVIDED = "divided"
    }
}
