/*
 * Returns the application's editor injector, throwing IllegalArgumentException unless the
 * application is an EditorHost.
 */
package app.campaigns.picker

import android.content.Context

fun Context.getCampaignsComponent(): EditorInjector {
  return requireNotNull(applicationContext as? EditorHost) { "Application must implement HasCampaignsComponent" }
    .editor
}
