package app.home

/** The home tab's view model, provided by HomeFragment to the screens of its navigation graph. */
val LocalHomeViewModel = HomeViewModelLocalKt.getHomeViewModelLocal()
