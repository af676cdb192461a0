package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources3.StringRes

/**
 * stringResource reads the current composition's resources, so this only works inside a
 * composable. Outside composition, resolve stringResId() through a Context.
 */
@Composable
fun UsState.localizedName(): String = stringResource(stringResId())

/**
 * This when is an expression with no else branch, so every UsState entry must map to a string.
 * Adding an entry breaks compilation until a line is added here.
 */
fun UsState.stringResId(): Int = when (this) {
    // NONE has its own string, so an unset selection still shows a label and does not fail.
    UsState.NONE -> StringRes.us_state_none
    UsState.AL -> StringRes.us_state_al
    UsState.AK -> StringRes.us_state_ak
    UsState.AS -> StringRes.us_state_as
    UsState.AZ -> StringRes.us_state_az
    UsState.AR -> StringRes.us_state_ar
    UsState.AA -> StringRes.us_state_aa
    UsState.AE -> StringRes.us_state_ae
    UsState.AP -> StringRes.us_state_ap
    UsState.CA -> StringRes.us_state_ca
    UsState.CO -> StringRes.us_state_co
    UsState.CT -> StringRes.us_state_ct
    UsState.DE -> StringRes.us_state_de
    UsState.DC -> StringRes.us_state_dc
    UsState.FL -> StringRes.us_state_fl
    UsState.GA -> StringRes.us_state_ga
    UsState.GU -> StringRes.us_state_gu
    UsState.HI -> StringRes.us_state_hi
    UsState.ID -> StringRes.us_state_id
    UsState.IL -> StringRes.us_state_il
    UsState.IN -> StringRes.us_state_in
    UsState.IA -> StringRes.us_state_ia
    UsState.KS -> StringRes.us_state_ks
    UsState.KY -> StringRes.us_state_ky
    UsState.LA -> StringRes.us_state_la
    UsState.ME -> StringRes.us_state_me
    UsState.MD -> StringRes.us_state_md
    UsState.MH -> StringRes.us_state_mh
    UsState.MA -> StringRes.us_state_ma
    UsState.MI -> StringRes.us_state_mi
    UsState.FM -> StringRes.us_state_fm
    UsState.MN -> StringRes.us_state_mn
    UsState.MS -> StringRes.us_state_ms
    UsState.MO -> StringRes.us_state_mo
    UsState.MT -> StringRes.us_state_mt
    UsState.NE -> StringRes.us_state_ne
    UsState.NV -> StringRes.us_state_nv
    UsState.NH -> StringRes.us_state_nh
    UsState.NJ -> StringRes.us_state_nj
    UsState.NM -> StringRes.us_state_nm
    UsState.NY -> StringRes.us_state_ny
    UsState.NC -> StringRes.us_state_nc
    UsState.ND -> StringRes.us_state_nd
    UsState.MP -> StringRes.us_state_mp
    UsState.OH -> StringRes.us_state_oh
    UsState.OK -> StringRes.us_state_ok
    UsState.OR -> StringRes.us_state_or
    UsState.PW -> StringRes.us_state_pw
    UsState.PA -> StringRes.us_state_pa
    UsState.PR -> StringRes.us_state_pr
    UsState.RI -> StringRes.us_state_ri
    UsState.SC -> StringRes.us_state_sc
    UsState.SD -> StringRes.us_state_sd
    UsState.TN -> StringRes.us_state_tn
    UsState.TX -> StringRes.us_state_tx
    UsState.UT -> StringRes.us_state_ut
    UsState.VT -> StringRes.us_state_vt
    UsState.VA -> StringRes.us_state_va
    UsState.VI -> StringRes.us_state_vi
    UsState.WA -> StringRes.us_state_wa
    UsState.WV -> StringRes.us_state_wv
    UsState.WI -> StringRes.us_state_wi
    UsState.WY -> StringRes.us_state_wy
}
