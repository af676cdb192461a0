/*
 * Holds the editor screen's stream helpers: hand-written Flow wrappers that filter or map
 * navigation back stack entries and picked images, collectors that push each value into
 * EditorViewModel, and small actions that update FlyoutRepository or analytics. Each wrapper is
 * cold, so every collect call starts a fresh collection of its source through a new inner
 * collector. Their types chain, so entries can go through PickedImageFlow, then NonNullPickFlow,
 * then KeyValueEmitter, or through FilteredFlow into FlagEmitter. No state is shared between the
 * classes.
 */
package com.melvevex.newton.editor

import analytics.CompositeAnalytics
import app.editor.PickedImage
import app.flyout.FlyoutItem
import app.flyout.FlyoutRepository
import app.gradient.EditableColor
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EditorFlows() {

    internal class BooleanAndNotCombiner() {

        /**
         * For example, (true, false) gives true, while (true, true), (false, false) and (false,
         * true) all give false.
         */
        suspend fun combineFlags(firstFlag:Boolean, secondFlag:Boolean): Boolean {
            // Result is firstFlag && !secondFlag
            return (firstFlag && !secondFlag)
        }
    }

    internal class MatchingScreenFlow(
        private val source: Flow<NavBackStackEntry>
    ) : Flow<NavBackStackEntry> {

        override suspend fun collect(collector: FlowCollector<NavBackStackEntry>) {
            source.collect(MatchingScreenCollector(collector))
        }

        private class MatchingScreenCollector(
            private val downstream: FlowCollector<NavBackStackEntry>
        ) : FlowCollector<NavBackStackEntry> {

            override suspend fun emit(value: NavBackStackEntry){
                // Requires exact equality, so an entry whose route only contains the editor route,
                // such as one with extra arguments, is dropped here, unlike in FilteredFlow.
                if (value.destination.route == Route2.EditorRoute.route) {
                    downstream.emit(value)
                }
            }
        }
    }

    internal class FilteredFlow(
        private val source: Flow<NavBackStackEntry>
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<NavBackStackEntry> {

            override suspend fun emit(value: NavBackStackEntry){
                // Every entry produces one Boolean rather than being dropped. A null route is
                // treated as empty text, and a substring match counts, so a longer route that
                // embeds the editor route yields true.
                val matching = value.destination.route.orEmpty().contains(Route2.EditorRoute.route)
                downstream.emit(matching)

            }
        }
    }



    internal class ValueEmitter (
        private val editorViewModel: EditorViewModel
    ) : FlowCollector<EditableColor> {
        /**
         * Runs once per emitted colour, so each pick immediately recolours the current selection.
         */
        override suspend fun emit(value: EditableColor) {
            // applyBackgroundColorTo sets the picked colour as the selected block's background
            editorViewModel.applyBackgroundColorTo(value.color.value.toInt())
        }
    }

    internal class NonNullPickFlow(
        private val source: Flow<PickedImage>
    ): Flow<PickedImage> {
        override suspend fun collect(collector: FlowCollector<PickedImage>) {
            source.collect(NonNullPickCollector(collector))
        }

        private class NonNullPickCollector(
            private val downstream: FlowCollector<PickedImage>
        ): FlowCollector<PickedImage> {

            override suspend fun emit(value: PickedImage) {
                // Dropping entries without a URI keeps KeyValueEmitter from passing the text
                // "null" that toString gives for a null reference.
                if(value.imageUri != null){
                    downstream.emit(value)
                }
            }
        }
    }

    internal class PickedImageFlow(
        private val source: Flow<NavBackStackEntry>
    ): Flow<PickedImage> {

        override suspend fun collect(collector: FlowCollector<PickedImage>) {
            source.collect(PickedImageCollector(collector))
        }

        private class PickedImageCollector(
            private val downstream: FlowCollector<PickedImage>
        ): FlowCollector<NavBackStackEntry> {

            /**
             * Takes a NavBackStackEntry, extracts the PickedImage and emits it downstream when
             * present.
             */
            override suspend fun emit(value: NavBackStackEntry) {
                // The key must match the one the result was stored under. An absent key yields
                // null, and that entry emits nothing.
                val pickedImage = value.savedStateHandle.get<PickedImage>("pickedImage")
                if(pickedImage != null) {
                    downstream.emit(pickedImage)
                }
            }
        }
    }

    internal class KeyValueEmitter (
        private val editorViewModel: EditorViewModel
    ) : FlowCollector<PickedImage> {
        /**
         * cpeId selects which button receives the URL.
         */
        override suspend fun emit(value: PickedImage) {
            // call update button url on ViewModel
            editorViewModel.updateButtonUrl(value.cpeId, value.imageUri.toString())
        }
    }

    internal class ReloadKAction(
        private val flyoutRepository: FlyoutRepository
    ) {
        suspend fun run() {
            // Reload, Refresh, Dismiss and Reset all do exactly the same thing: mark the current
            // flyout completed.
            flyoutRepository.markFlyoutCompleted()
        }
    }

    internal class RefreshKAction(
        private val flyoutRepository: FlyoutRepository
    ) {
        suspend fun run() {
            flyoutRepository.markFlyoutCompleted()
        }
    }

    internal class DismissKAction(
        private val flyoutRepository: FlyoutRepository
    ) {
        suspend fun run() {
            flyoutRepository.markFlyoutCompleted()
        }
    }

    internal class ResetKAction(
        private val flyoutRepository: FlyoutRepository
    ) {
        suspend fun run() {
            flyoutRepository.markFlyoutCompleted()
        }
    }

    internal class RunJAction (
        private val flyoutRepository: FlyoutRepository
    ) {
        suspend fun run() {
            // Unlike the other actions, this one moves to the next flyout instead of marking one
            // completed.
            flyoutRepository.advanceToNextFlyout()
        }
    }

    internal class FlyoutClosedTracker(
        private val analytics: CompositeAnalytics,
        private val flyoutItem: FlyoutItem,
        private val flyoutRepository: FlyoutRepository
    ) {

        suspend fun run() {
            // The event is recorded before the flyout is marked completed. If setUserProperties
            // throws, the flyout stays open.
            analytics.setUserProperties("E:Flyout Closed", mapOf("flyoutId" to flyoutItem.id))
            flyoutRepository.markFlyoutCompleted()
        }
    }

    internal class FlagEmitter(
        private val editorViewModel: EditorViewModel
    ) : FlowCollector<Boolean>{

        override suspend fun emit(value:Boolean){
            // Every value is forwarded, including repeats, because nothing upstream removes
            // duplicates.
            editorViewModel.setFlyoutsVisible(value)
        }
    }
}
