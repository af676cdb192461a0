/*
 * Supplies SMS-specific versions of the shared campaign screen interfaces through two factories,
 * one for a dashboard item and one for a details screen, both covering the set built from
 * CampaignTypes.smsTypes. The dashboard factory turns a campaign's primary activity id into an
 * Observable of SmsActivityDetails fetched on the IO scheduler. Its render collects a ValreDex
 * connected source into Compose state, asks for a reconnect when no details arrived and an error
 * is set, and reports a filtered stats map once details exist. The details factory builds a
 * DorsaTecDetailsViewModel for the campaign and hands it to DorsaTecDetailsScreen.
 */
package app.di.providers

import analytics.CompositeAnalytics
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import campaign.CampaignType
import app.campaign.CampaignTypes
import app.campaigns.picker.CampaignScreenHost
import app.campaigns.picker.ComposeScreen
import app.dorsatec.CampaignActivityFactory
import app.sms.campaigndetails.DorsaTecDetailsScreen
import app.sms.campaigndetails.DorsaTecDetailsViewModel
import app.util2.AppLog.logErrorWithException
import valredex.DorsaTecItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Offers SMS-specific implementations of base interfaces.
 */
class SmsCampaignsModule(
) {
  fun provideSmsDashboardItemFactory(getSmsActivityDetails: CampaignActivityFactory): CampaignScreenHost {
    return SmsDashboardItemFactory(getSmsActivityDetails)
  }

  fun provideSmsDetailsScreenFactory(
    analytics: CompositeAnalytics,
    getSmsActivityDetails: CampaignActivityFactory
  ): ComposeScreen {
    return SmsDetailsScreenFactory(analytics, getSmsActivityDetails)
  }

  class SmsDashboardItemFactory(
      private val getSmsActivityDetails: CampaignActivityFactory
  ) : CampaignScreenHost {
    /**
     * Builds a new set from CampaignTypes.smsTypes on each read; it holds the same types that the
     * details factory's items returns.
     */
    override val selection get() = CampaignTypes.smsTypes.toSet()

    override fun createState(
      campaign: CampaignDetails
    ): Observable<SmsActivityDetails> {
      // A campaign with no primary activity id gets an empty Observable, so the caller sees
      // completion with neither a value nor an error; otherwise the fetch is subscribed on the IO
      // scheduler.
      return campaign.primaryActivityId?.let { id ->
        getSmsActivityDetails.create(id, campaign.status)
            .subscribeOn(Schedulers.io())
            .flatMapObservable(this::mapDetailsResult)
      } ?: Observable.empty()
    }

    /**
     * A failed Result is logged and re-emitted as an Observable error; on the success path
     * getOrThrow cannot throw because exceptionOrNull was null.
     */
    private fun mapDetailsResult(result: Result<SmsActivityDetails>): Observable<SmsActivityDetails> {
      return result.exceptionOrNull()?.let { throwable ->
        logErrorWithException(throwable, "Failed to get sms activity details")
        Observable.error(throwable)
      }
          ?: Observable.just(result.getOrThrow())
    }

    @Composable
    override fun render(
        valreDex: ValreDex,
        modifier: Modifier,
        onThumbnailClicked: () -> Unit,
        onCampaignStatsAvailable: (Any) -> Unit
    ) {
      val smsActivityDetailsState: State<SmsActivityDetails?> =
          produceState<SmsActivityDetails?>(initialValue = null) {
            // Each emission is cast to SmsActivityDetails, and the empty error handler leaves the
            // state at its last value when the stream fails; awaitDispose cancels the subscription
            // when this leaves composition.
            val subscription = valreDex.connectedSource
                .map { it as SmsActivityDetails }
                .subscribe({ value = it }, {})
            awaitDispose { subscription.dispose() }
          }
      // Reconnects only while no details have arrived and ValreDex reports an error; the constant
      // key runs the effect once per entry into this branch, not on every recomposition.
      if (smsActivityDetailsState.value == null && valreDex.error != null) {
        LaunchedEffect(true) {
          valreDex.reconnect()
        }
      }

      val smsActivityDetails = smsActivityDetailsState.value
      if (smsActivityDetails != null) {
        // Keyed on the details value, so each new value reports stats again; for example stats
        // {sms_sends=10, sms_opens=3} yield a map holding adjusted_timestamp and sms_sends=10,
        // because only sends, delivers and clicks pass the filter.
        LaunchedEffect(smsActivityDetails) {
          onCampaignStatsAvailable(mutableMapOf<String, Any>().apply {
            this["adjusted_timestamp"] =
                valreDex.campaignDetails.adjustedTs.time
            (smsActivityDetailsState.value?.trackingSummary?.stats)?.let {
              putAll(it.filter { statsEntry ->
                when (statsEntry.key) {
                  "sms_sends", "sms_delivers",
                  "sms_clicks" -> true

                  else -> false
                }
              })
            }
          })
        }
      }

      // activity stays null until the first emission, so the item renders without activity details
      // until then.
      DorsaTecItem(
          campaign = valreDex.campaignDetails,
          thumbnailTitle = null,
          activity = smsActivityDetailsState.value,
          modifier = modifier,
          onThumbnailClicked = onThumbnailClicked
      )
    }
  }

  class SmsDetailsScreenFactory(
      private val analytics: CompositeAnalytics,
      private val getSmsActivityDetails: CampaignActivityFactory
  ) : ComposeScreen {
    override val items: Set<CampaignType> get() {
      return CampaignTypes.smsTypes.toSet()
    }

    @Composable
    override fun render(
        navHostController: NavHostController,
        campaign: CampaignDetails,
        modifier: Modifier,
        bundle: Bundle?
    ) {
      // Fails with an error when no ViewModelStoreOwner is present; the initializer runs only if
      // the owner's store has no such view model yet, so a later campaign argument does not
      // replace an existing instance.
      val viewModel = viewModel<DorsaTecDetailsViewModel>(
          viewModelStoreOwner = LocalViewModelStoreOwner.current ?: error(
              "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
          factory = viewModelFactory {
            initializer {
              DorsaTecDetailsViewModel(
                  campaignDetails = campaign,
                  analytics = analytics,
                  getSmsActivityDetails = getSmsActivityDetails,
              )
            }
          }
      )
      DorsaTecDetailsScreen(
          thumbnailUrl = null,
          vm = viewModel,
          navController = navHostController,
      )
    }
  }
}
