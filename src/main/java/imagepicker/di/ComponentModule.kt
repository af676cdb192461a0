package imagepicker.di

/** Builds the [ImagePickerComponent] from its factory for [ComponentProvider]. */
object ComponentModule {
    fun provideComponent(factory: ImagePickerComponent.Factory): ImagePickerComponent = factory.create()
}
