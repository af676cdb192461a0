/*
 * Drives a video picker screen through two flows: a state stream built from State values, and a
 * stream of one-shot VideoPickerAction effects for the UI. State changes are made by assigning
 * currentState, whose delegate emits each new value into mutableState on viewModelScope.
 * checkVimeoAccount is the main path: it shows loading, works out whether a Vimeo account is
 * connected (from the current state or by fetching the token), then clears loading and installs a
 * fresh paging flow. Errors and selections leave the ViewModel only as effects.
 */
package com.melvevex.toolkit.video

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.api2.ApiError
import app.video2.VideoInfo
import app.video2.toVideoInfo
import analytics.CompositeAnalytics
import app.library.upload.UploadRepository
import com.melvevex.appgateway.library.Video
import com.melvevex.appgateway.library.VimeoToken
import com.melvevex.toolkit.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import com.melvevex.newton.video.await

class
VideoPickerViewModel(
    private val analytics: CompositeAnalytics,
    val libraryManager: UploadRepository,
    private val initialState: State = State(),
) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)
    // Backed by a StateFlow, so a new collector gets the latest State at once, and an emitted
    // State equal to the current one is not delivered again.
    val stateFlow = mutableState.asSharedFlow()
    // With no replay and no buffer, emit waits until every current subscriber takes the effect,
    // and an effect sent while nobody collects is lost.
    private val effectChannel = MutableSharedFlow<VideoPickerAction>()
    val effectFlow = effectChannel.asSharedFlow()

    // Reads see a new value at once, but the flow is updated later by the delegate's launched
    // emit.
    var currentState: State by StateObservable(initialState, this)
        private set

    fun requestRefreshOff() {
        viewModelScope.launch {
            sendEffect(VideoPickerAction.RequestRefresh(false))
        }
    }

    fun requestRefreshOn() {
        viewModelScope.launch {
            sendEffect(VideoPickerAction.RequestRefresh(true))
        }
    }

    fun close() {
        sendEffect(VideoPickerAction.CloseVideoPicker)
    }

    fun setLoading(isLoading: Boolean) {
        viewModelScope.launch {
            currentState = currentState.copy(isLoading = isLoading)
        }
    }

    // Any error clears loading, but only NoConnection shows a message.
    fun handleError(throwable: Throwable) {
        viewModelScope.launch {
            if (throwable is ApiError.NoConnection) {
                sendEffect(VideoPickerAction.ShowInternetConnectionError(R.string.generic_no_internet_connection_message))
            }
            currentState = currentState.copy(isLoading = false)
        }
    }

    fun selectVideo(video: Video) {
        sendEffect(VideoPickerAction.VideoSelected(video.toVideoInfo()))
    }

    // The returned Job lets a caller wait until subscribers have received the effect.
    fun sendEffect(effect: VideoPickerAction): Job {
        return viewModelScope.launch {
            effectChannel.emit(effect)
        }
    }

    fun checkVimeoAccount() {
        viewModelScope.launch {
            currentState = currentState.copy(isLoading = true)

            // A known connection skips the token request, but the paging flow is still rebuilt.
            if (currentState.vimeoAccountConnected) {
                currentState = currentState.copy(
                    isLoading = false,
                    vimeoAccountConnected = true,
                    videoPageData = createPagingFlow()
                )
            } else {
                libraryManager.getVimeoToken().await()
                    .onSuccess {
                        // A blank token counts as no connected account, so the effect is sent with
                        // show set to true.
                        val isVimeoAccountConnected = it.token.isNotBlank()
                        sendEffect(VideoPickerAction.ShowNoVimeoAccountConnected(isVimeoAccountConnected.not()))
                        currentState = currentState.copy(
                            isLoading = false,
                            vimeoAccountConnected = isVimeoAccountConnected,
                            videoPageData = createPagingFlow()
                        )
                    }
                    .onFailure {
                        // Failures mark the account as disconnected, yet a paging flow is
                        // installed anyway.
                        if (it is ApiError.NoConnection) {
                            sendEffect(VideoPickerAction.ShowInternetConnectionError(R.string.generic_no_internet_connection_message))
                        }

                        currentState = currentState.copy(
                            isLoading = false,
                            vimeoAccountConnected = false,
                            videoPageData = createPagingFlow()
                        )
                    }
            }
        }
    }

    // Each call builds a new Pager, so the new State never equals the old one and always reaches
    // collectors.
    private fun createPagingFlow() : Flow<PagingData<Video>> = Pager(
        config = PagingConfig(
            pageSize = VideoPagingSource.PAGE_SIZE
        ),
        pagingSourceFactory = {
            VideoPagingSource(libraryManager)
        }
    ).flow

    // One-shot events for the UI, delivered through effectFlow and never kept in State.
    sealed class VideoPickerAction {
        data class VideoSelected(val videoInfo: VideoInfo) : VideoPickerAction()
        data object CloseVideoPicker : VideoPickerAction()
        data class RequestRefresh(val request: Boolean) : VideoPickerAction()
        data class ShowInternetConnectionError(@StringRes val messageId: Int) : VideoPickerAction()
        data class ShowNoVimeoAccountConnected(val show: Boolean) : VideoPickerAction()
    }

    // The default videoPageData is a flow that emits nothing, so the list stays empty until
    // checkVimeoAccount replaces it.
    data class State(
        val vimeoAccountConnected: Boolean = false,
        val isLoading: Boolean = false,
        val videoPageData: Flow<PagingData<Video>> = flow { }
    )

    private class StateObservable(
        initialValue: State,
        val viewModel: VideoPickerViewModel,
    ) : ObservableProperty<State>(initialValue) {
        // This runs after every assignment, including one that leaves the State unchanged.
        override fun afterChange(
            property: KProperty<*>,
            oldValue: State,
            newValue: State
        ) {
            viewModel.viewModelScope.launch {
                viewModel.mutableState.emit(newValue)
            }
        }
    }
}
