/*
 * A toolbar that inflates a search layout into itself and republishes the embedded SearchView's
 * text events as two Rx streams, one for every text change and one for submitted queries. Clearing
 * the field also emits an empty string on the submit stream, so subscribers can treat a cleared
 * field as a reset search. The relays are exposed only through hide(), so callers can subscribe
 * but cannot push values.
 */
package com.melvevex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.melvevex.toolkit.R
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

class SearchToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    private val submitSubject = PublishRelay.create<String>()
    private val changeSubject = PublishRelay.create<String>()

    val querySubmitObservable: Observable<String>
    val queryChangeObservable: Observable<String>

    private val searchView: SearchView

    init {
        setNavigationIcon(R.drawable.ic_back_arrow)

        querySubmitObservable = submitSubject.hide()
        queryChangeObservable = changeSubject.hide()

        // Inflation must come before findViewById below, since the search view lives in this
        // layout.
        View.inflate(context, R.layout.search_toolbar, this)

        searchView = findViewById(R.id.search_query)
        searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                changeSubject.accept(newText)

                if (newText.isEmpty()) {
                    submitSubject.accept(newText)
                }
                // Returning true marks the change as handled by this listener.
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                submitSubject.accept(query)
                // Returning true tells the SearchView the submit was handled, so it skips its
                // default submit action.
                return true
            }
        })
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the search view's window token; flag 0 adds no extra conditions to hiding.
        imm.hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    fun setSearchTextHint(hint: String) {
        searchView.queryHint = hint
    }
}
