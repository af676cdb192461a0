package app.library2

import android.content.Context
import app.flyout.FlyoutRepository
import app.flyout.createFlyoutRepository
import com.melvevex.toolkit.R

private val Context.libraryFlyouts: FlyoutRepository by createFlyoutRepository(
    "library_flyouts",
    listOf(R.array.library_flyout_toolbar, R.array.library_flyout_add_photo),
    initialFlyoutId = "library_toolbar",
)

/** The library tab's guide flyouts: first the toolbar's, then the add-photo button's. */
fun libraryFlyoutRepository(context: Context): FlyoutRepository = context.libraryFlyouts
