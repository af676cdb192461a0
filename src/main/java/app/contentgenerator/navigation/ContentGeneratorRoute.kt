package app.contentgenerator.navigation

/** The AI content generator's destination in the shared navigation graph. */
sealed class ContentGeneratorRoute(val route: String) {
    object ContentGenerator : ContentGeneratorRoute("contentGenerator")
}
