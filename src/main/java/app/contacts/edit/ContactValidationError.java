/*
 * Names the separate reasons an edited contact can fail validation.
 */
package app.contacts.edit;

public enum ContactValidationError {
	EmailAddressEmpty,

	EmailAddressInvalid,

	ContainsEmoji,

	ConsentPermissionNotSet
}
