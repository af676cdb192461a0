package res

import com.melvevex.toolkit.R

/**
 * The raw sign-in configuration files: DEFAULT for the public environment, L1 and S1 for the test environments.
 */
object RawResources {
    val DEFAULT: Int = R.raw.okta_config
    val L1: Int = R.raw.okta_config_l1
    val S1: Int = R.raw.okta_config_s1
}
