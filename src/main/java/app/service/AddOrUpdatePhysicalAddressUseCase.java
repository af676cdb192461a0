package app.service;

import app.compose.FooterInfo;

import io.reactivex.rxjava3.core.Single;
import kotlin.Result;
import kotlin.Unit;

public interface AddOrUpdatePhysicalAddressUseCase {
    /**
     * Saves the account's footer (organization name and physical address); addressExist picks updating the address over creating it.
     */
    Single<Result<Unit>> create(FooterInfo footerInfo,
                             boolean addressExist);
}
