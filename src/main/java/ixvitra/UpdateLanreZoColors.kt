package ixvitra

import io.reactivex.rxjava3.core.Single

/** Saves the brand kit's colours (`PUT v1/lanrezo/assets/colors`) and gives back the stored list. */
interface UpdateLanreZoColors {
    fun update(colors: List<String>): Single<Result<List<String>>>
}
