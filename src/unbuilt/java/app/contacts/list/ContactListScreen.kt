package app.contacts.list

import a2.y0_2
import l3.y2_2
import u2.ca_2
import u2.d9_2
import u2.db_2

private suspend fun retryErrorCoroutine(
    dialogHost: d9_2,
    presenter: ContactListPresenter,
    effect: ContactListPresenter.Effect.ListLoadError,
) {
    val result =
        dialogHost.b().d(
            "Error Loading Contact List",
            "Retry",
            ca_2.Short,
        )
    // Only an ActionPerformed result re-sends GetContactList, using the list id carried by the
    // failed effect; any other result leaves the error without a retry.
    if (result == db_2.ActionPerformed) {
        presenter.actions.accept(ContactListPresenter.ContactListEvent.GetContactList(effect.listId))
    }
}

private fun emitDismissCoroutine(presenter: ContactListPresenter) {
    presenter.actions.accept(ContactListPresenter.ContactListEvent.Dismiss)
}

private suspend fun reloadContactsCoroutine(listState: y0_2) {
    listState.R(0)
}

/**
 * Each of these helpers only ever sets its flag to true, never false.
 */
private fun enableFlagCoroutine(bulkUploadPermissionRequired: y2_2<Boolean>) {
    setBulkUploadPermissionRequired(bulkUploadPermissionRequired, true)
}

private fun showDeleteConfirmationCoroutine(showDeleteConfirmationModal: y2_2<Boolean>) {
    setShowDeleteConfirmationModal(showDeleteConfirmationModal, true)
}

private fun showDeleteContactCoroutine(showDeleteContactModal: y2_2<Boolean>) {
    setShowDeleteContactModal(showDeleteContactModal, true)
}

private fun showRetryButtonCoroutine(showRetryButton: y2_2<Boolean>) {
    setShowRetryButton(showRetryButton, true)
}

private fun showContextMenuCoroutine(showContextMenu: y2_2<Boolean>) {
    setShowContextMenu(showContextMenu, true)
}

private fun emitBulkUploadTappedCoroutine(presenter: ContactListPresenter) {
    presenter.actions.accept(ContactListPresenter.ContactListEvent.BulkUploadTapped)
}
