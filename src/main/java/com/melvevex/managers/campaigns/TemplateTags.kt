package com.melvevex.managers.campaigns

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Information about a tag filter that is to be used in finding certain content included in templates.
 *
 * @constructor Creates a set of tag filter information.
 *
 * @property name the tag filter name.
 */
@Parcelize
data class TemplateTags(val name: String) : Parcelable
