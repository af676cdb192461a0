/*
 * Holds a SocialProfileQueries dependency and implements EmptyMarker without adding any members.
 */
package app.campaign2

import app.social.SocialProfileQueries

class SocialProfileStore constructor(
    private val socialProfileQueries: SocialProfileQueries
) : EmptyMarker
