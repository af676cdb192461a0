/*
 * Holds the landing screen's state and turns user actions into state changes in two steps.
 * handleAction maps a LandingAction to a LandingMutation stream, and reduce folds each mutation
 * into a new copy of State. Page switches go through ChangePage, which also decides whether the
 * video is paused and replaces the stored signup data. ContinueWithSocialSignup moves to the
 * signup page carrying the social details and action string. currentState, which handleAction
 * reads to pick the continue target, is not declared here and so comes from the base class built
 * with the injected initial State.
 */
package com.melvevex.toolkit.landing

import analytics.CompositeAnalytics
import app.landing.LandingPage
import javax.inject.Inject
import signup.SignupData
import signup.SignupUserDetails
import sv.BaseViewModel
import io.reactivex.rxjava3.core.Observable

/**
 * Initial landing MVI ViewModel
 */
class LandingViewModel2 @Inject constructor(private val analytics: CompositeAnalytics, initialState: State) : BaseViewModel<LandingViewModel2.LandingAction, LandingViewModel2.LandingMutation, LandingViewModel2.State>(initialState) {

    /**
     * Model stores information about current landing page state
     *
     * @property isVideoPaused is video paused now or not
     * @property currentVideoPosition current position of video
     * @property page current page
     * @property signupData information about signup (if exists)
     * @property socialSignupData information about signup processed with social network
     * @property socialSignupAction action for processed social signup
     */
    data class State(
            val isVideoPaused: Boolean = false,
            val currentVideoPosition: Int = 0,
            val page: LandingPage = LandingPage.SIGNUP_PAGE,
            val signupData: SignupData? = null,
            val socialSignupData: SignupUserDetails? = null,
            val socialSignupAction: String? = null
    )

    /**
     * Sealed class for all possible user actions
     */
    sealed class LandingAction {
        object ContinueClickAction : LandingAction()

        /**
         * The optional signup data is passed straight into ChangePage, and this is the only action
         * that can put non-null signupData into State.
         */
        data class ShowLoginPage(val signupData: SignupData? = null) : LandingAction()

        object ShowSignupPageAction : LandingAction()

        data class ContinueWithSocialSignup(val signupUserDetails: SignupUserDetails?, val action: String) : LandingAction()
    }

    /**
     * Sealed class for all possible mutations
     */
    sealed class LandingMutation {
        /**
         * A concrete subclass only changes currentVideoPosition in reduce, and handleAction emits
         * none of them.
         */
        abstract class VideoPositionMutation : LandingMutation() {
            abstract val videoPosition: Int
        }

        /**
         * signupData defaults to null, so every ChangePage built without it clears
         * State.signupData in reduce.
         */
        data class ChangePage(val page: LandingPage, val signupData: SignupData? = null) : LandingMutation()

        data class ContinueWithSocialSignup(val signupUserDetails: SignupUserDetails?, val signupAction: String) : LandingMutation()
    }

    /**
     * Each action maps to exactly one mutation, wrapped with Observable.just.
     */
    override fun handleAction(action: LandingAction): Observable<out LandingMutation> {
        return when (action) {
            is LandingAction.ShowLoginPage -> {
                Observable.just(LandingMutation.ChangePage(LandingPage.LOGIN_PAGE, action.signupData))
            }
            is LandingAction.ContinueClickAction -> when (currentState.page) {
                // All three pages lead to SIGNUP_PAGE with null signupData. For example,
                // continuing from LOGIN_PAGE gives page SIGNUP_PAGE and isVideoPaused true, and it
                // drops any signup data stored by ShowLoginPage.
                LandingPage.LOGIN_PAGE -> Observable.just(LandingMutation.ChangePage(LandingPage.SIGNUP_PAGE))
                LandingPage.TOUR_PAGE -> Observable.just(LandingMutation.ChangePage(LandingPage.SIGNUP_PAGE))
                LandingPage.SIGNUP_PAGE -> Observable.just(LandingMutation.ChangePage(LandingPage.SIGNUP_PAGE))
            }
            LandingAction.ShowSignupPageAction -> Observable.just(LandingMutation.ChangePage(LandingPage.SIGNUP_PAGE))
            is LandingAction.ContinueWithSocialSignup -> Observable.just(LandingMutation.ContinueWithSocialSignup(action.signupUserDetails, action.action))
        }
    }

    override fun reduce(state: State, mutation: LandingMutation): State {
        return when (mutation) {
            is LandingMutation.VideoPositionMutation -> {
                state.copy(currentVideoPosition = mutation.videoPosition)
            }
            is LandingMutation.ChangePage -> {
                // Only TOUR_PAGE leaves the video playing, and switching to LOGIN_PAGE or
                // SIGNUP_PAGE sets isVideoPaused to true. Social signup details are cleared while
                // the social action string is kept. signupData is overwritten, so it survives only
                // when the mutation brings it.
                state.copy(isVideoPaused = mutation.page != LandingPage.TOUR_PAGE,
                        currentVideoPosition = state.currentVideoPosition,
                        page = mutation.page,
                        socialSignupData = null,
                        socialSignupAction = state.socialSignupAction,
                        signupData = mutation.signupData)
            }
            is LandingMutation.ContinueWithSocialSignup -> {
                // Forces the signup page but leaves isVideoPaused and signupData as they were, so
                // the social details sit beside any earlier signup data.
                state.copy(
                        page = LandingPage.SIGNUP_PAGE,
                        currentVideoPosition = state.currentVideoPosition,
                        signupData = state.signupData,
                        socialSignupData = mutation.signupUserDetails,
                        socialSignupAction = mutation.signupAction
                )
            }
        }
    }
}
