/*
 * Keeps a Moshi instance in a private field; no members expose it.
 */
package campaign.content

import com.squareup.moshi.Moshi

class MoshiHolder(private val moshi: Moshi)
