/*
 * Holds an editable, parcelable social-follow style: icon shape, icon color and social items.
 */
package app.sytaren

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditableSocialFollowStyle(
    val iconShape:  String,
    val iconColor:  String,
    val socialItems:  List<EditableSocialItem>
                                    ) : Parcelable
