package app.campaign.create

/** Where a create-campaign tap came from; [trackingName] is sent with the analytics event. */
enum class CampaignEntryPoint(val trackingName: String) {
    Home("home"),
    StepCard("step_card"),
    EmptyState("empty_state"),
}
