package drawerbindings

import androidx.drawerlayout.widget.DrawerLayout
import io.reactivex.rxjava3.functions.Consumer

/** Opens (true) or closes (false) the drawer at gravity. */
fun DrawerLayout.drawerOpener(gravity: Int): Consumer<Boolean> = Consumer { open ->
    if (open) openDrawer(gravity) else closeDrawer(gravity)
}
