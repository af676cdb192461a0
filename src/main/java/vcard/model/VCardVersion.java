/*
 * Enum of exactly two constants, OLD then NEW, so OLD has ordinal 0.
 */
package vcard.model;

public enum VCardVersion {
    OLD,
    NEW
}
