package ui

import app.layout.AddressComponent

/** Display label of this component, as the editor's alerts name it. */
fun AddressComponent.displayLabel(): String = "Compliance Address"
