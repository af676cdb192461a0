/*
 * Maps every CanadianProvince value, NONE included, to a string resource id, and inside
 * composition resolves that id to the localized name; use localizedNameRes where no composable
 * context exists.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R

@Composable
fun CanadianProvince.localizedName() : String {
    return stringResource(localizedNameRes())
}

fun CanadianProvince.localizedNameRes() : Int {
    // Because this when is the return value, it must cover every enum value, so a new province
    // will not compile without its own branch here.
    return when (this) {
        CanadianProvince.NONE -> R.string.province_none
        CanadianProvince.AB -> R.string.province_ab
        CanadianProvince.BC -> R.string.province_bc
        CanadianProvince.MB -> R.string.province_mb
        CanadianProvince.NB -> R.string.province_nb
        CanadianProvince.NL -> R.string.province_nl
        CanadianProvince.NS -> R.string.province_ns
        CanadianProvince.NT -> R.string.province_nt
        CanadianProvince.NU -> R.string.province_nu
        CanadianProvince.ON -> R.string.province_on
        CanadianProvince.PE -> R.string.province_pe
        CanadianProvince.QC -> R.string.province_qc
        CanadianProvince.SK -> R.string.province_sk
        CanadianProvince.YT -> R.string.province_yt
    }
}
