/*
 * Maps each contact channel, Email or Sms, to the string id of its label.
 */
package app.contactlists

import app.contacts.StringIds

fun ContactChannel.toLabelRes() = when (this) {
    ContactChannel.Email -> StringIds.emailChannelLabel
    ContactChannel.Sms -> StringIds.smsChannelLabel
}
