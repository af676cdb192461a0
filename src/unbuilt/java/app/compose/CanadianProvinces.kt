package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources3.StringRes

@Composable
fun CanadianProvince.localizedName() : String {
    return stringResource(localizedNameRes())
}

/**
 * This returns the resource id rather than the text, so it can be used outside composition.
 */
fun CanadianProvince.localizedNameRes() : Int {
    // There is no else branch, so adding a CanadianProvince constant won't compile until it is
    // mapped here.
    return when (this) {
        CanadianProvince.NONE -> StringRes.provinceNone
        CanadianProvince.AB -> StringRes.provinceAb
        CanadianProvince.BC -> StringRes.provinceBc
        CanadianProvince.MB -> StringRes.provinceMb
        CanadianProvince.NB -> StringRes.provinceNb
        CanadianProvince.NL -> StringRes.provinceNl
        CanadianProvince.NS -> StringRes.provinceNs
        CanadianProvince.NT -> StringRes.provinceNt
        CanadianProvince.NU -> StringRes.provinceNu
        CanadianProvince.ON -> StringRes.provinceOn
        CanadianProvince.PE -> StringRes.provincePe
        CanadianProvince.QC -> StringRes.provinceQc
        CanadianProvince.SK -> StringRes.provinceSk
        CanadianProvince.YT -> StringRes.provinceYt
    }
}
