package com.google.firebase.appdistribution.ktx

import androidx.annotation.Keep
import com.google.firebase.components.ComponentRegistrar
import components.Component
import libraryinfo.LibraryVersionComponent

@Keep
class FirebaseAppdistributionApiLegacyRegistrar : ComponentRegistrar {
  /**
   * Registers the library's name and version string with Firebase's library version component.
   */
  override fun getComponents(): List<Component<*>> =
    listOf(LibraryVersionComponent.create("fire-appdistribution-ktx", "16.0.0-beta15"))
}
