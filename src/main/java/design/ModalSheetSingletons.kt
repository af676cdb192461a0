/*
 * Holds composable lambdas for a modal sheet scaffold in one object, so each use passes the same
 * instances: a drag handle for the top and a snackbar host bound to the given state.
 */
package design

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by the modal sheet scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
object ModalSheetSingletons {
  val topBarLambda: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
  val sheetContentLambda: @Composable (SnackbarHostState) -> Unit = {
    SnackbarHost(it)
  }
}
