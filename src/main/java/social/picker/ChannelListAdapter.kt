/*
 * Feeds a two-level expandable list: one group row per SocialPostChannel and one switch row for
 * each profile in that channel's profileList. setChannels swaps the data and forces a full rebind,
 * and the list then asks for group and child views, which reuse convertView when one is given. A
 * switch flip is reported through the single onToggle listener as the profile's profileId. The
 * adapter never changes a profile's selected flag itself, so the listener's owner must flip it to
 * keep switch and data in step.
 */
package social.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import app.resources.loadImage
import coil.dispose
import databinding.GroupRowBinding
import databinding.SocialProfileRowBinding
import res.Icons
import app.social.ui.ViewIds

/**
 * Adapter for a two-level [ExpandableListView]: network groups render a channel name
 * and expansion indicator, while child rows render a profile name, avatar and selection toggle.
 */
class ChannelListAdapter : BaseExpandableListAdapter() {

    private var groups = listOf<SocialPostChannel>()
    private var onToggle: ((String) -> Unit)? = null

    fun setOnToggle(listener: ((String) -> Unit)?) {
        onToggle = listener
    }

    /** Replaces the adapter data and refreshes all expandable list rows. */
    fun setChannels(channels: List<SocialPostChannel>) {
        // Copied into a new list, so later changes to the caller's list do not change what the
        // adapter reports until setChannels is called again.
        groups = ArrayList(channels)
        notifyDataSetChanged()
    }

    /** Returns the profiles under the requested network group. */
    override fun getChild(groupPosition: Int, childPosition: Int): List<SocialProfileForPost> =
        groups[groupPosition].profileList

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /** Binds one profile row: name, avatar and selection switch. */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        // getChild returns the group's whole profileList, so the row's own profile is picked here
        // by childPosition.
        val accounts = getChild(groupPosition, childPosition)[childPosition]
        val layout =
            convertView ?: SocialProfileRowBinding.inflate(LayoutInflater.from(parent?.context)).root

        layout.findViewById<TextView>(ViewIds.childTitle)?.apply {
            text = accounts.profile.name
        }

        layout.findViewById<ImageView>(ViewIds.childImage)?.apply {
            // Cancels any image request still pending on a recycled view so an older avatar cannot
            // land on this row. Profiles with a null or empty imageUrl get the placeholder
            // drawable.
            dispose()
            if (!accounts.profile.imageUrl.isNullOrEmpty()) {
               loadImage(accounts.profile.imageUrl)
            } else {
                setImageDrawable(ContextCompat.getDrawable(context, Icons.placeholder))
            }
        }

        layout.findViewById<SwitchMaterial?>(ViewIds.childSwitch)?.apply {
            // The listener is detached before isChecked is set; otherwise rebinding a recycled row
            // would fire the listener of the profile that row showed before.
            setOnCheckedChangeListener(null)
            isChecked = accounts.selected
            setOnCheckedChangeListener { buttonView, isChecked ->
                onChildToggled(accounts, buttonView, isChecked)
            }
        }
        return layout
    }

    private fun onChildToggled(
        accounts: SocialProfileForPost,
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        val previousState = accounts.selected
        // Only real changes are reported: if the switch already matches selected, nothing is sent.
        // For example, selected false and the switch turned on sends the profileId once, and the
        // listener is expected to set selected to true.
        if (previousState == isChecked) return
        onToggle?.invoke(accounts.profile.profileId)
    }

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].profileList.size

    override fun getGroup(groupPosition: Int): Any = groups[groupPosition]

    override fun getGroupCount(): Int = groups.size

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /** Binds a network heading and updates its expansion chevron. */
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        val layout =
            convertView ?: GroupRowBinding.inflate(LayoutInflater.from(parent?.context)).root

        layout.findViewById<TextView>(ViewIds.groupTitle)?.apply {
            text = context.getString(groups[groupPosition].channelName)
        }

        layout.findViewById<ImageView>(ViewIds.groupIcon)?.apply {
            // Expanded groups show the up chevron and collapsed ones the down chevron, through
            // iconRes.
            when (isExpanded) {
                true -> setImageResource(iconRes(true))
                else -> setImageResource(iconRes(false))
            }
        }
        return layout
    }

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

}

private fun iconRes(selected: Boolean) =
    when (selected) {
        true -> Icons.chevronUp
        else -> Icons.chevronDown
    }
