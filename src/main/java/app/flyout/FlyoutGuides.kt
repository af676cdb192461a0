/*
 * Declares one FlyoutRepository per guide as a delegated Context extension property, each built by
 * createFlyoutRepository from a data store name, a list of GuideSteps entries and, for most
 * guides, a trailing string argument. Each data store name matches its property name, so each
 * guide gets its own store.
 */
package app.flyout

import android.content.Context
import app.guidesteps.GuideSteps.addfeature
import app.guidesteps.GuideSteps.closeLibrary
import app.guidesteps.GuideSteps.createNew
import app.guidesteps.GuideSteps.editorTabs
import app.guidesteps.GuideSteps.filterIcon
import app.guidesteps.GuideSteps.filterList
import app.guidesteps.GuideSteps.mainMenu
import app.guidesteps.GuideSteps.moreOptions
import app.guidesteps.GuideSteps.pageFeature
import app.guidesteps.GuideSteps.redo
import app.guidesteps.GuideSteps.save
import app.guidesteps.GuideSteps.selections
import app.guidesteps.GuideSteps.templates
import app.guidesteps.GuideSteps.undo

/**
 * A top-level delegate is created once, so every Context shares the same FlyoutRepository for this
 * guide. Kotlin accepts the trailing positional argument only because the named ones keep their
 * declared places.
 */
val Context.templatesGuide: FlyoutRepository by createFlyoutRepository(dataStoreName = "templatesGuide", resourcesList = listOf(templates), "templates")

/**
 * Three steps, listed in the order selections, pageFeature, addfeature, with the trailing string
 * after the named arguments.
 */
val Context.overviewGuide: FlyoutRepository by createFlyoutRepository(
        dataStoreName = "overviewGuide",
        resourcesList = listOf(selections, pageFeature, addfeature),
        "add_something"
    )

/**
 * The only guide here with no trailing string, so that parameter takes whatever
 * createFlyoutRepository declares when it is omitted.
 */
val Context.editorGuide: FlyoutRepository by createFlyoutRepository(
        dataStoreName = "editorGuide",
        resourcesList = listOf(editorTabs, undo, redo, save)
    )

val Context.campaignsDashboardGuide: FlyoutRepository by createFlyoutRepository(
        dataStoreName = "campaignsDashboardGuide",
        resourcesList = listOf(
            mainMenu,
            filterList,
            createNew,
        ),
        "main_menu"
    )

/**
 * Two steps, in the order filterIcon, closeLibrary.
 */
val Context.libraryGuide: FlyoutRepository by createFlyoutRepository(
        dataStoreName = "libraryGuide",
        resourcesList = listOf(filterIcon, closeLibrary),
        "library_guide_step_1"
    )

/**
 * A single-step guide written on one line, like templatesGuide.
 */
val Context.campaignDetailsGuide: FlyoutRepository by createFlyoutRepository(dataStoreName = "campaignDetailsGuide", resourcesList = listOf(moreOptions), "more_options")
