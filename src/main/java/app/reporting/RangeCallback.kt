/*
 * Answers the industry averages when invoked; a failure comes back inside the Result.
 */
package app.reporting

import com.melvevex.appgateway.beldeto.IndustryAverages

fun interface RangeCallback {
    suspend operator fun invoke(): Result<IndustryAverages>
}
