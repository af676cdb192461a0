/*
 * Describes editor buttons as a sealed set of immutable value types, each sharing an id, a label
 * resource and an enabled flag, plus its own state. Because the interface is sealed, a `when` over
 * ButtonId can cover every variant with no else branch. Data-class equality compares all
 * constructor fields, while each variant overrides toString with a shorter form.
 */
package com.melvevex.newton.editor

import app.link.Color2
import app.editor.CpeId

/**
 * [ButtonId] models include an [id], a [labelId] and an [enabled] toggle.
 */
sealed interface ButtonId {
    val id: CpeId
    val labelId: Int
    val enabled: Boolean

    data class LauncherButton(
        override val id: CpeId,
        val icon: Int? = null,
        val drawableId: Int? = null,
        override val labelId: Int,
        override val enabled: Boolean = true
    ) : ButtonId {
        /**
         * This replaces the generated toString, so icon, drawableId and labelId no longer appear in
         * logs, though equality still compares them.
         */
        override fun toString() = "Launcher(id=${id}, enabled=$enabled)"
    }

    /**
     * The pressed flag is a constructor property, so two otherwise equal toggles with different
     * pressed values are unequal, and toString shows it as isPressed.
     */
    data class ToggleButton(
        override val id: CpeId,
        val icon: Int? = null,
        val drawableId: Int? = null,
        override val labelId: Int,
        override val enabled: Boolean = true,
        val pressed: Boolean = false,
    ) : ButtonId {
        override fun toString() = "Toggle(id=${id}, isPressed=$pressed)"
    }

    /**
     * Here enabled is a var, so it can change after construction, and the change alters equals and
     * hashCode. Nothing here checks that selectedItemId matches the id of an entry in items.
     */
    data class SelectionButton(
        override val id: CpeId,
        val items: List<SelectionChoice>,
        override val labelId: Int,
        override var enabled: Boolean = true,
        val selectedItemId: CpeId,
        val icon: Int? = null,
        val drawableId: Int? = null
    ) : ButtonId {

        /**
         * Sealed so code reading a choice can branch exhaustively over the four shapes, two with
         * Int resources and two with text, while id stays available on all of them.
         */
        sealed interface SelectionChoice {
            val id: CpeId

            data class IconSelection(
                override val id: CpeId,
                val icon: Int,
                val descriptionId: Int
            ) : SelectionChoice

            data class IconResSelection(
                override val id: CpeId,
                val iconId: Int,
                val descriptionId: Int
            ) : SelectionChoice

            /**
             * choiceText defaults to buttonText: StringSelection(id, "Bold") has choiceText
             * "Bold". Passing null explicitly leaves it null.
             */
            data class StringSelection(
                override val id: CpeId,
                val buttonText: String,
                val choiceText: String? = buttonText
            ) : SelectionChoice

            /**
             * Unlike StringSelection, the choice text here defaults to null rather than to the
             * button text.
             */
            data class StringResSelection(
                override val id: CpeId,
                val buttonTextId: Int,
                val choiceTextId: Int? = null
            ) : SelectionChoice
        }

        override fun toString() = "Selection(id=${id}, selectedItemId=${selectedItemId})"
    }

    /**
     * Nothing here clamps value to validRange or aligns it to step. For validRange 0..10, step 2,
     * value 4, the object keeps exactly those numbers.
     */
    data class StepperButton(
        override val id: CpeId,
        val icon: Int? = null,
        val drawableId: Int? = null,
        override val labelId: Int,
        override val enabled: Boolean = true,
        val highlighted: Boolean = true,
        val valueDescriptionId: Int,
        val validRange: IntRange,
        val step: Int = 1,
        val value: Int,
    ) : ButtonId {
        override fun toString() = "Toggle(id=${id}, validRange=$validRange, step=$step, value=$value)"
    }

    /**
     * The three colour button types share the same fields but are distinct types, so a `when` can
     * tell them apart.
     */
    data class TextColorButton(
        override val id: CpeId,
        override val labelId: Int,
        override val enabled: Boolean = true,
        val label: String,
        val color: Color2,
        val selected: Boolean = false,
        val focusable: Boolean = false,
    ) : ButtonId {
        override fun toString() = "TextColor(id=${id}, color=${color}, isSelected=$selected)"
    }

    data class HighlightColorButton(
        override val id: CpeId,
        override val labelId: Int,
        override val enabled: Boolean = true,
        val label: String,
        val color: Color2,
        val selected: Boolean = false,
        val focusable: Boolean = false,
    ) : ButtonId {
        override fun toString() = "HighlightColor(id=${id}, color=${color}, isSelected=$selected)"
    }

    data class FillColorButton(
        override val id: CpeId,
        override val labelId: Int,
        override val enabled: Boolean = true,
        val label: String,
        val color: Color2,
        val selected: Boolean = false,
        val focusable: Boolean = false,
    ) : ButtonId {
        override fun toString() = "FillColor(id=${id}, color=${color}, isSelected=$selected)"
    }
}
