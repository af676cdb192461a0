/*
 * Wraps a layout block whose component name must be "abContentWrapper", and exposes three fixed
 * component types (rsvp, poll, readMore) through static getters.
 */
package app.layout

import app.link.CampaignDocument
import app.link.StyleError

class AbContentWrapper(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel,
) : BaseBlock(valuesMap, template) {

    /**
     * Construction throws StyleError on a mismatched name, so no wrapper with any other name can
     * exist.
     */
    init {
        if (name != "abContentWrapper") {
            throw StyleError("Expecting component of 'abContentWrapper', but got '$name'")
        }
    }

    object ActionKeys {
        private val RSVP: LayoutNode.ComponentType = LayoutNode.ComponentType("rsvp")
        private val POLL: LayoutNode.ComponentType = LayoutNode.ComponentType("poll")
        private val READ_MORE: LayoutNode.ComponentType = LayoutNode.ComponentType("readMore")

        @JvmStatic
        val poll get() = POLL
        @JvmStatic
        val rsvp get() = RSVP
        @JvmStatic
        val readMore get() = READ_MORE
    }

    companion object {
    }
}
