/*
 * Names two contact channels, Email and Sms, as plain enum constants.
 */
package app.contactlists;

public enum ContactChannel {
    Email,
    Sms;
}
