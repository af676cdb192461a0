/*
 * Shows recipients in a RecyclerView using the platform's multiple-choice row and reports taps to
 * a callback set from outside. The adapter never changes a selection itself: the owner submits a
 * new list, and DiffUtil rebinds the rows whose data changed.
 */
package components

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The preview options drawer's recipients: one checkable row each; a tap reports the row. */
class PreviewAdapter : ListAdapter<PreviewRecipient, PreviewAdapter.ViewHolder>(diffCallback) {

    private var onItemClick: ((PreviewRecipient) -> Unit)? = null

    fun setOnItemClick(listener: (PreviewRecipient) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A contact with an email reads as "name (email)", and one without shows the name alone.
        holder.view.text = item.contact.email?.let { "${item.contact.name} ($it)" } ?: item.contact.name
        holder.view.isChecked = item.selected
        holder.view.setOnClickListener { onItemClick?.invoke(item) }
    }

    class ViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<PreviewRecipient>() {
            // Rows match by contact, so a recipient whose selected flag flips counts as the same
            // item with changed contents and is rebound in place.
            override fun areItemsTheSame(oldItem: PreviewRecipient, newItem: PreviewRecipient) =
                oldItem.contact == newItem.contact

            override fun areContentsTheSame(oldItem: PreviewRecipient, newItem: PreviewRecipient) =
                oldItem == newItem
        }
    }
}
