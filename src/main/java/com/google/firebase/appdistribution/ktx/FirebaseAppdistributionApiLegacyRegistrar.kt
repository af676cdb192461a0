/*
 * Registers a single library-version component that pairs this extension's name with a fixed
 * version string, so the component system can report it.
 */
package com.google.firebase.appdistribution.ktx

import androidx.annotation.Keep
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Component
import com.google.firebase.platforminfo.LibraryVersionComponent

@Keep
class FirebaseAppdistributionApiLegacyRegistrar : ComponentRegistrar {
  override fun getComponents(): List<Component<*>> =
    listOf(LibraryVersionComponent.create("fire-appdistribution-ktx", "16.0.0-beta15"))
}
