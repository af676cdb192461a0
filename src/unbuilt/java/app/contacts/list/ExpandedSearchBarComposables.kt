/*
 * Holds lambdas that forward to private composables. pillButtonContent shows the platform cancel
 * string through u2.j. The icon button content passes searchBarContent to u2.f.
 * searchBarComposable calls expandedSearchBar with a fixed query and callbacks that do nothing.
 */
package app.contacts.list

import androidx.compose.runtime.Composable
import b6.j_2
import f4.n_2
import u2.s0_2
import y1.b4_2

/** Composable lambdas used by the expanded search bar. */
object ExpandedSearchBarComposables {
    /**
     * The receiver and the s0_2 argument are ignored; the output is the same on every call.
     */
    val pillButtonContent: @Composable b4_2.(s0_2) -> Unit =
            { pillButtonComposable() }

    private val placeholderContent: @Composable () -> Unit = { emptyComposable() }
    private val searchBarContent: @Composable () -> Unit = { searchBarComposable() }
    private val iconButtonContent: @Composable () -> Unit = { iconButtonComposable() }

    @Composable
    private fun iconButtonComposable() {
        u2.f(content = searchBarContent)
    }

    @Composable
    private fun pillButtonComposable() {
        u2.j(
                text = k5.b(android.R.string.cancel),
                textAlign = j_2.b.b()
        )
    }

    @Composable
    private fun searchBarComposable() {
        // The query is fixed to "abc", and each callback has an empty body. Typing, clearing or
        // searching therefore changes no state, and the shown text stays "abc".
        expandedSearchBar(query = "abc", modifier = n_2, onQueryChange = ::ignoreTextChange,
                onSearchClear = ::onSearchClear, onSearch = ::onSearchAction,
                placeholder = placeholderContent)
    }

    @Composable
    private fun emptyComposable() {
    }

    /**
     * Discards the new text; nothing is stored.
     */
    private fun ignoreTextChange(string: String) {
    }

    private fun onSearchClear() {
    }

    private fun onSearchAction() {
    }
}
