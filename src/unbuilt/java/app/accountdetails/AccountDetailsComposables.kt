/*
 * Keeps the account details screen's composable content as object-level lambdas, so callers get
 * the same lambda instances on every recomposition. Each lambda just calls one private composable.
 * The private sample rows are each passed as content to lb_2.f, one level up.
 */
package app.accountdetails

import a2.g_2
import androidx.compose.runtime.Composable
import com.melvevex.toolkit.R
import d6.h_2
import f4.n_2
import k5.c_2
import k5.f_2
import u2.d5_2
import u2.lb_2
import u2.se_2
import ui.theme.RiseTheme
import y1.j3_2

object AccountDetailsComposables {

    val titleLambda: @Composable () -> Unit = {
        AccountDetailsTitle()
    }

    val iconLambda: @Composable () -> Unit = {
        IconContent()
    }

    /**
     * The lambda has g_2 as its receiver because PasswordSecurityItem is an extension on g_2, so
     * it can only run where a g_2 is in scope.
     */
    val passwordSecurityItemLambda: @Composable g_2.() -> Unit = {
        PasswordSecurityItem()
    }

    val emptyLambda: @Composable () -> Unit = {
        EmptyContent()
    }

    val errorLambda: @Composable () -> Unit = {
        ErrorText()
    }

    @Composable
    private fun AccountDetailsTitle() {
        se_2.j(f_2.b(R.string.account_details))
    }

    @Composable
    private fun IconContent() {
        d5_2.d(w2.a_2.a(v2.a_2.a), null)
    }

    @Composable
    private fun g_2.PasswordSecurityItem() {
        detailsName(
            f_2.b(R.string.password_security_title),
            j3_2.p(n_2.a_5, h_2.i(16))
        )
    }

    @Composable
    private fun ErrorText() {
        // Uses a fixed English literal rather than a string resource, unlike the title.
        se_2.j("Error")
    }

    /**
     * Emits nothing, so this slot stays blank.
     */
    @Composable
    private fun EmptyContent() {
    }

    // Rows with fixed sample values, each wrapped in a surface below.
    private val passwordLambda: @Composable () -> Unit = {
        PasswordRow()
    }

    private val buttonLambda: @Composable () -> Unit = {
        lb_2.f(content = passwordLambda)
    }

    @Composable
    private fun PasswordRow() {
        // The label and date are literals and the trailing lambda does nothing, so this row is the
        // same for every account.
        showChangePassword(
            "Password",
            "Jan 20, 2024"
        ) {}
    }

    private val deleteAccountLambda: @Composable () -> Unit = {
        DeleteAccountRow()
    }

    @Composable
    private fun DeleteAccountRow() {
        showActionButton(
            f_2.b(R.string.delete_account),
            j3_2.n(n_2.a_5, RiseTheme.spacing.contentPadding),
            c_2.c(R.drawable.chevron_right_right_aligned),
            {}
        )
    }

    private val nestedLambda: @Composable () -> Unit = {
        ButtonContent()
    }

    @Composable
    private fun ButtonContent() {
        lb_2.f(content = deleteAccountLambda)
    }
}
