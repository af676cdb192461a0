/*
 * Stands in for the img.ly SDK's state key (not in the first commit): names a state class.
 */
package statekey

class StateKey(val className: String)
