/*
 * Concrete WindowSdkExtensions with no overrides, which create() builds before applying the
 * provider.
 */
package app.transform

internal class DefaultWindowSdkExtensions : WindowSdkExtensions()
