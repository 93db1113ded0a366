/*
 * Holds the state of the add-a-link dialog and turns a typed name and URL into a playlist
 * download. The dialog writes text through changeNameText and changeLinkText and reads the
 * StateFlows. downloadLink first checks the playlist count against the premium property, then
 * validates the inputs and checks the network. Last, it collects the events of
 * DownloadM3uWorker.start into loading, progress and success state.
 */
package com.main.iptv.ui.dialogs.add_a_link_dialog

import android.content.Context
import androidx.compose.runtime.Composable
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import com.main.iptv.base.R as id_base
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.EditState
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.RateUsHandler
import com.main.iptv.base.utils.NetworkStatus
import com.main.iptv.database.AppDatabase
import com.main.iptv.utils.workers.DownloadM3uWorker
import com.main.iptv.utils.workers.DownloadM3uWorker.WorkerEventData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Factory

/**
 * Koin builds a new instance on each request, so this state lives only as long as the instance
 * that holds it.
 */
@Factory
class AddALinkViewModel(
    private val context: Context,
    private val networkStatus: NetworkStatus,
    private val channelsRepository: IptvChannelsRepository,
    private val rateUsHandler: RateUsHandler,
    private val nav: AppNavigation,
    private val appDatabase: AppDatabase
) {
    companion object {
        private const val TAG: String = "AddALinkViewModel"
    }

    /**
     * Last toast shown, kept so the next one can cancel it instead of queueing behind it; it is
     * read and written only on the main dispatcher.
     */
    private var _currentToast: Toast? = null

    init {
        Log.d(TAG, "new instance of AddALinkViewModel")
    }

    private val _nameErrorState: MutableStateFlow<EditState> = MutableStateFlow(EditState.IDLE)
    val nameErrorState: StateFlow<EditState> = _nameErrorState

    private val _linkErrorState: MutableStateFlow<EditState> = MutableStateFlow(EditState.IDLE)
    val linkErrorState: StateFlow<EditState> = _linkErrorState

    private val _nameTextState: MutableStateFlow<String> = MutableStateFlow(value = "")
    val nameTextState: StateFlow<String> = _nameTextState

    private val _linkTextState: MutableStateFlow<String> = MutableStateFlow(value = "")
    val linkTextState: StateFlow<String> = _linkTextState

    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _progress: MutableStateFlow<Int> = MutableStateFlow(value = 0)
    val progress: StateFlow<Int> = _progress

    /**
     * Null means no result yet; it is false after a worker error and true after processing or
     * success.
     */
    private val _downloadIsSuccess: MutableStateFlow<Boolean?> = MutableStateFlow(value = null)
    val downloadIsSuccess: StateFlow<Boolean?> = _downloadIsSuccess

    fun changeNameText(text: String) {
        // Any edit clears the error, so an error shows only until the user types again.
        _nameErrorState.value = EditState.IDLE
        _nameTextState.value = text
    }

    fun changeLinkText(text: String) {
        _linkErrorState.value = EditState.IDLE
        _linkTextState.value = text
    }

    suspend fun downloadLink() {
        val channelsSize = channelsRepository.getPlayListsCount()
        // With two or more playlists already stored and PremiumNotPurchased reading true, the
        // dialog closes and the paywall opens instead of a download; with zero or one playlist
        // this gate is skipped.
        if (channelsSize > 1 &&
            AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java)
                .get() == true
        ) {
            // A scope of its own: closing the dialog cancels the dialog's scope this runs in.
            CoroutineScope(Dispatchers.Main).launch {
                nav.closeAndroidDialog()
                // The short pause lets the close take effect before the paywall is navigated to.
                delay(100)
                NavNames.PAYWALL_UNIFIED.navigate()
            }
            return
        }
        var name = _nameTextState.value.trim()
        val link = _linkTextState.value.trim()
        // Only a raw name of two or more characters that trims to nothing is an error: a two-space
        // name fails here, while a single space passes and, like an empty name, falls back to the
        // link below.
        if (_nameTextState.value.length > 1 && name.isEmpty()) {
            _nameErrorState.value = EditState.ERROR
            return
        }
        Log.d(TAG, "downloadLink: $name $link")
        // The link is trimmed first, so surrounding spaces do not make an otherwise valid URL
        // fail.
        if (!URLUtil.isValidUrl(link)) {
            Log.d(TAG, "downloadLink: link is not valid")
            _linkErrorState.value = EditState.ERROR
            return
        }
        if (name.isEmpty()) {
            // An empty name makes the playlist use its URL as its name.
            name = link
        }
        if (!networkStatus.isOnline()) {
            withContext(Dispatchers.Main) {
                _currentToast?.cancel()
                val toast = Toast.makeText(
                    context,
                    context.getString(id_base.string.no_internet_connection),
                    Toast.LENGTH_SHORT
                )
                toast.show()
                _currentToast = toast
            }
            return
        }

        Log.d(TAG, "downloadLink: start download")
        // The returned flow runs upstream on the IO dispatcher, and collecting it suspends this
        // call until the flow completes, so the caller's scope must stay alive for the whole
        // download.
        DownloadM3uWorker.start(
            context = context,
            parse = DownloadM3uWorker.Parse.Url(
                url = link,
                name = name
            ),
            appDatabase = appDatabase
        )
            .flowOn(Dispatchers.IO)
            .collect {
                Log.d(TAG, "downloadLink: $it")
                // Every event rewrites both flows: isLoading is true only for Loading, and
                // progress falls back to 0 for any other event, so a Loading event with progress
                // 40 followed by Success shows 40 then 0.
                _isLoading.emit(it is WorkerEventData.Loading)
                _progress.emit((it as? WorkerEventData.Loading)?.progress ?: 0)
                when (it) {
                    is WorkerEventData.Error -> _downloadIsSuccess.emit(false)
                    is WorkerEventData.Loading -> {}
                    is WorkerEventData.Processing, is WorkerEventData.Success -> {
                        // Processing counts as success just like Success, so the dialog can react
                        // before processing has finished.
                        _downloadIsSuccess.emit(true)
                        // When the rate-us handler returns true, a composable dialog is shown on
                        // the main dispatcher after the success is published.
                        if (rateUsHandler.showDialog()) {
                            withContext(Dispatchers.Main) {
                                @Suppress("UNCHECKED_CAST")
                                nav.showAndroidDialog(`ComposableSingletons$AddALinkViewModelKt`.lambda_1 as @Composable () -> Unit)
                            }
                        }
                    }
                }
            }
    }
}
