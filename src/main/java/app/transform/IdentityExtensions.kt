/*
 * Transformer that returns its input unchanged, the default provider used by create().
 */
package app.transform

internal object IdentityExtensions : Transformer {
    override fun transform(windowSdkExtensions: WindowSdkExtensions): WindowSdkExtensions = windowSdkExtensions
}
