/*
 * Maps each UsState constant to a string resource id and resolves that id to a localized display
 * name. stringResId is a plain function, so non-Compose code can use it with a Context.
 * localizedName wraps it in stringResource and can therefore only be called during composition.
 * The when expression has no else branch, so the compiler requires a branch for every UsState
 * constant; adding one without a mapping here breaks the build.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R

/**
 * Reads the current configuration's locale, so the name is recomposed if the resources change.
 */
@Composable
fun UsState.localizedName(): String = stringResource(stringResId())

fun UsState.stringResId(): Int = when (this) {
    // NONE also maps to a real resource, so a "no selection" value still has a label to show.
    UsState.NONE -> R.string.us_state_none
    UsState.AL -> R.string.us_state_al
    UsState.AK -> R.string.us_state_ak
    UsState.AS -> R.string.us_state_as
    UsState.AZ -> R.string.us_state_az
    UsState.AR -> R.string.us_state_ar
    // Each branch follows the pattern us_state_ plus the constant name in lowercase. A new
    // constant needs both a branch here and a matching string entry in every locale.
    UsState.AA -> R.string.us_state_aa
    UsState.AE -> R.string.us_state_ae
    UsState.AP -> R.string.us_state_ap
    UsState.CA -> R.string.us_state_ca
    UsState.CO -> R.string.us_state_co
    UsState.CT -> R.string.us_state_ct
    UsState.DE -> R.string.us_state_de
    UsState.DC -> R.string.us_state_dc
    UsState.FL -> R.string.us_state_fl
    UsState.GA -> R.string.us_state_ga
    UsState.GU -> R.string.us_state_gu
    UsState.HI -> R.string.us_state_hi
    UsState.ID -> R.string.us_state_id
    UsState.IL -> R.string.us_state_il
    UsState.IN -> R.string.us_state_in
    UsState.IA -> R.string.us_state_ia
    UsState.KS -> R.string.us_state_ks
    UsState.KY -> R.string.us_state_ky
    UsState.LA -> R.string.us_state_la
    UsState.ME -> R.string.us_state_me
    UsState.MD -> R.string.us_state_md
    UsState.MH -> R.string.us_state_mh
    UsState.MA -> R.string.us_state_ma
    UsState.MI -> R.string.us_state_mi
    UsState.FM -> R.string.us_state_fm
    UsState.MN -> R.string.us_state_mn
    UsState.MS -> R.string.us_state_ms
    UsState.MO -> R.string.us_state_mo
    UsState.MT -> R.string.us_state_mt
    UsState.NE -> R.string.us_state_ne
    UsState.NV -> R.string.us_state_nv
    UsState.NH -> R.string.us_state_nh
    UsState.NJ -> R.string.us_state_nj
    UsState.NM -> R.string.us_state_nm
    UsState.NY -> R.string.us_state_ny
    UsState.NC -> R.string.us_state_nc
    UsState.ND -> R.string.us_state_nd
    UsState.MP -> R.string.us_state_mp
    UsState.OH -> R.string.us_state_oh
    UsState.OK -> R.string.us_state_ok
    UsState.OR -> R.string.us_state_or
    UsState.PW -> R.string.us_state_pw
    UsState.PA -> R.string.us_state_pa
    UsState.PR -> R.string.us_state_pr
    UsState.RI -> R.string.us_state_ri
    UsState.SC -> R.string.us_state_sc
    UsState.SD -> R.string.us_state_sd
    UsState.TN -> R.string.us_state_tn
    UsState.TX -> R.string.us_state_tx
    UsState.UT -> R.string.us_state_ut
    UsState.VT -> R.string.us_state_vt
    UsState.VA -> R.string.us_state_va
    UsState.VI -> R.string.us_state_vi
    UsState.WA -> R.string.us_state_wa
    UsState.WV -> R.string.us_state_wv
    UsState.WI -> R.string.us_state_wi
    // Final branch; an enum constant missing from this list would cause a compile-time error, not
    // a runtime fallback.
    UsState.WY -> R.string.us_state_wy
}
