/*
 * Shows one labelled contact detail row, built from an inflated layout holding a label and a
 * content text view. Callers create the view and then call bind. Bind sets both texts and their
 * optional fonts, then switches the row between a clickable mode (clickable background, trailing
 * icon, icon id kept in the tag) and a plain mode, and hides the row when the content is blank.
 */
package com.melvevex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melvevex.toolkit.R
import fonts.FontUtils

class ContactDetailView : LinearLayout {
    private val labelView: TextView
    private val contentView: TextView


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can only succeed after this line.
        inflate(context, R.layout.li_contact_detail, this)

        labelView = findViewById(R.id.label)
        contentView = findViewById(R.id.content)
    }

    fun bind(@StringRes titleResId: Int, content: String, @DrawableRes iconResId: Int, clickable: Boolean, fontUtils: FontUtils?) {
        fontUtils?.applyFont(labelView, FontUtils.FontSize.SEMIBOLD)
        labelView.text = resources.getString(titleResId)

        fontUtils?.applyFont(contentView, FontUtils.FontSize.REGULAR)
        contentView.text = content
        contentView.isEnabled = clickable
        isClickable = clickable

        if(clickable) {
            setBackgroundResource(R.drawable.bg_clickable)
            setDrawable(iconResId)
            // The tag carries the icon resource id only while the row is clickable and is reset to
            // null otherwise.
            tag = iconResId
        } else {
            setBackgroundResource(0)
            tag = null
            setDrawable(0)
        }

        // Blank content, whether empty or whitespace only, sets GONE, so the row takes no space at
        // all.
        visibility = if(content.isBlank()) View.GONE else View.VISIBLE
    }

    private fun setDrawable(@DrawableRes iconResId: Int) {
        // Passing 0 clears the right-hand drawable, which is how the plain mode removes a
        // previously set icon.
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0)
    }

}
