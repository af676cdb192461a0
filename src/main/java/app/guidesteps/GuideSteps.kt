/*
 * Keeps fourteen string-array ids for the guide flyouts as plain vals of one object.
 */
package app.guidesteps

import com.melvevex.toolkit.R

/** The string-array resources of the guide flyouts, one per step (see FlyoutItem.fromResources). */
object GuideSteps {
    /**
     * Each val is an R.array id, not text; the whole array is read from resources by that id.
     */
    val templates = R.array.guide_templates
    val selections = R.array.guide_selections
    val pageFeature = R.array.guide_page_feature
    val addfeature = R.array.guide_add_feature
    val editorTabs = R.array.guide_editor_tabs
    val undo = R.array.guide_undo
    val redo = R.array.guide_redo
    val save = R.array.guide_save
    val mainMenu = R.array.guide_main_menu
    val filterList = R.array.guide_filter_list
    val createNew = R.array.guide_create_new
    val filterIcon = R.array.guide_filter_icon
    val closeLibrary = R.array.guide_close_library
    val moreOptions = R.array.guide_more_options
}
