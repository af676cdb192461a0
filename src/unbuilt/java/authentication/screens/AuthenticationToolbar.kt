package authentication.screens

import androidx.compose.runtime.Composable
import com.melvevex.toolkit.R
import d3.kd_2
import d3.q6_2
import d3.rf_2
import d3.x_2
import d6.w
import f4.n_2
import k5.f_2
import ui.theme.RiseTheme
import m5.u_2
import n4.q1_2
import t5.e0_2
import y1.f4_2
import y1.o5_2

@Composable
internal fun AuthenticationToolbar(
    title: String,
    modifier: n_2 = n_2,
    onBackNavigation: () -> Unit
) {
    // The title and navigation icon share the q1_2.b.i() content colour. titleText also sets that
    // same colour explicitly.
    x_2.n(
        modifier = o5_2.y(modifier),
        title = { titleText(title) },
        navigationIcon = { backButton(onBackNavigation) },
        colors = rf_2.a.e(
            containerColor = q1_2.b.g(),
            navigationIconContentColor = q1_2.b.i(),
            titleContentColor = q1_2.b.i(),
        ),
    )
}

@Composable
private fun titleText(title: String) {
    kd_2.l(
        text = title,
        modifier = f4_2.h(n_2),
        style = RiseTheme.typography.k().c(
            color = q1_2.b.i(),
            fontSize = w.i(18),
            fontWeight = e0_2.b.f(),
        ),
    )
}

@Composable
private fun backButton(
    onBackNavigation: () -> Unit,
) {
    // Resolved in composable scope so the lambda below captures only a plain string.
    val contentDescription = f_2.b(R.string.cd_back_button)
    // The icon content is one shared lambda, so every toolbar reuses the same instance.
    q6_2.c(
        onClick = onBackNavigation,
        // Exposes the back button's label through the semantics tree
        modifier = u_2.d(n_2) { m5.e0_2.c0(this, contentDescription) },
        content = AuthenticationToolbarSingletons.toolbarLambda,
    )
}
