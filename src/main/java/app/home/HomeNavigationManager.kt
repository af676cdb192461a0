package app.home

import android.os.Bundle
import app.campaign.CampaignDetails
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Turns the home view model's effects that leave the home screen into navigation events for the
 * hosting fragment: the contacts tab, the campaigns tab and a campaign's details. [start] does
 * the work while subscribed; [events] carries what it found.
 */
class HomeNavigationManager(private val viewModel: HomeViewModel2) {

    sealed interface Event {
        data class OpenContacts(val addContact: Boolean) : Event
        data class OpenCampaigns(val bundle: Bundle?) : Event
        data class OpenCampaignDetails(val campaignDetails: CampaignDetails) : Event
    }

    private val relay = PublishRelay.create<Event>()

    fun start(): Observable<Event> = viewModel.effects.mapOptional { effect ->
        java.util.Optional.ofNullable(
            when (effect) {
                is HomeViewModel2.HomeEffect.LaunchContactsScreen -> Event.OpenContacts(effect.addContact)
                is HomeViewModel2.HomeEffect.ShowCampaignListScreen -> Event.OpenCampaigns(effect.deepLinkInfo)
                is HomeViewModel2.HomeEffect.ShowCampaignDetails -> Event.OpenCampaignDetails(effect.showCampaignDetails)
                else -> null
            }
        )
    }.doOnNext(relay)

    fun events(): Observable<Event> = relay.hide()
}
