/*
 * RecyclerView list adapter that shows each dynamic content option as a labelled switch. The
 * adapter holds one optional listener. Each bind hands the holder a lambda that reads that
 * listener when it runs, so a listener set later still reaches rows that are already bound. A
 * toggle fires the listener only when the switch state differs from the item's isSelected, and the
 * adapter itself never changes isSelected.
 */
package preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import contacts.ui.binding.ContactsSwitchItemBinding
import resources2.ViewIds

class DcOptionAdapter :
    ListAdapter<DcPreviewOptions, DcOptionAdapter.DcOptionViewHolder>(diffCallback) {
    private var onOptionSelected: ((DcPreviewOptions) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DcOptionViewHolder {
        return DcOptionViewHolder(
            ContactsSwitchItemBinding.inflate(LayoutInflater.from(parent.context)).root
        )
    }

    override fun onBindViewHolder(holder: DcOptionViewHolder, position: Int) {
        holder.bind(getItem(position)) { dcOption ->
            onOptionSelected?.invoke(dcOption)
        }
    }

    fun setOptionSelectedListener(listener: ((DcPreviewOptions) -> Unit)?) {
        onOptionSelected = listener
    }

    class DcOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reassigned on every bind, so a recycled holder calls back with the callback of its
         * latest item.
         */
        private lateinit var onDcOptionSelected: (DcPreviewOptions) -> Unit

        fun bind(
            dcOption: DcPreviewOptions,
            optionSelectedCallback: (DcPreviewOptions) -> Unit
        ) {
            onDcOptionSelected = optionSelectedCallback
            itemView.findViewById<TextView>(ViewIds.labelId).text = dcOption.option.wrapperName
            itemView.findViewById<SwitchCompat>(ViewIds.switchId).apply {
                // The listener is removed before isChecked is set, so restoring the bound value
                // does not fire the previous row's listener.
                setOnCheckedChangeListener(null)
                isChecked = dcOption.isSelected
                setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                    onCheckedChanged(dcOption, buttonView, isChecked)
                }
            }
        }

        private fun onCheckedChanged(
            dcOption: DcPreviewOptions, buttonView: CompoundButton, isChecked: Boolean
        ) {
            // Toggling on an item whose isSelected is false reports it; a toggle that matches
            // isSelected is ignored.
            if (dcOption.isSelected != isChecked) {
                onDcOptionSelected(dcOption)
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DcPreviewOptions>() {
            override fun areItemsTheSame(oldItem: DcPreviewOptions, newItem: DcPreviewOptions): Boolean {
                // Rows are matched by cpeId, while content equality uses data class equals, which
                // covers both option and isSelected.
                return oldItem.option.cpeId == newItem.option.cpeId
            }

            override fun areContentsTheSame(
                oldItem: DcPreviewOptions,
                newItem: DcPreviewOptions
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
