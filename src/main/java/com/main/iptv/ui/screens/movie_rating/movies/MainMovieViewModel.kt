/*
 * Holds the movie screen's state: a debounced search query either drives paged title loading from
 * the repository or filters the favorite titles, and the results collect in titleList. Each query
 * is collected on scope; after 300 ms the repository query is set, paging state is reset, and page
 * 1 is requested. A second collector turns each requested page number into a loadPage job, which
 * publishes the Resource states and appends Success data. loadNextPage asks for a further page
 * from the last unused Success.
 */
package com.main.iptv.ui.screens.movie_rating.movies

import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class MainMovieViewModel(private val moviesRepository: MoviesRepository) {

    /**
     * Set to true when a Success carries a null nextPage, and cleared again on every search reset.
     */
    var isLastPage = false
        private set

    /**
     * True while the current page's resource is Loading; resetPages sets it ahead of the first
     * emission.
     */
    var isLoading = false
        private set

    /**
     * Holds a Success not yet used for paging; null blocks loadNextPage before the first result,
     * after a reset, and while a requested page is pending.
     */
    private var lastSuccessResponse: Resource.Success<Titles>? = null
    /**
     * Only the newest launched loadPage job is kept; earlier jobs are not cancelled here.
     */
    private var pageJob: Job? = null
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * StateFlow drops a value equal to its current one, so emitting the same page number twice
     * starts no load.
     */
    private val _loadingPageStateFlow = MutableStateFlow(1)

    private val _titlesStateFlow = MutableStateFlow<Resource<Titles>>(Resource.Loading())
    val titlesStateFlow: StateFlow<Resource<Titles>>
        get() = _titlesStateFlow

    private val _titleList: MutableStateFlow<List<Titles.Title>> = MutableStateFlow(emptyList())
    val titleList: StateFlow<List<Titles.Title>>
        get() = _titleList

    private val _searchStateFow = MutableStateFlow("")
    val searchStateFlow: StateFlow<String> = _searchStateFow

    private val _selectedPageStateFlow: MutableStateFlow<BottomNavItem> =
        MutableStateFlow(BottomNavItem.Movies)
    val selectedPageStateFlow: StateFlow<BottomNavItem> = _selectedPageStateFlow

    init {
        scope.launch {
            var runningJob: Job? = null

            _searchStateFow.collect { query ->
                // Debounce: a newer query cancels the pending search
                runningJob?.cancel()
                runningJob = launch {
                    // Typing "a" and then "ab" 100 ms apart cancels the first job in its delay, so
                    // only "ab" proceeds, at about 400 ms.
                    delay(300)
                    // The query is set before page 1 is asked for, so that page is searched for it.
                    if (query.isNotEmpty() && selectedPageStateFlow.value == BottomNavItem.Movies) {
                        moviesRepository.setSearchQuery(query)
                    }
                    resetPages()
                    if (query.isEmpty()) {
                        _titleList.emit(emptyList())
                        return@launch
                    }
                    if (selectedPageStateFlow.value == BottomNavItem.Movies) {
                    } else {
                        val list = moviesRepository.getFavoriteTitles()
                        val filteredList = ArrayList<Titles.Title>()
                        for (item in list) {
                            // Matches case-insensitively on the trimmed query, so " star " finds
                            // "Lone Star"; titles with a null description or name never match.
                            if (item.description?.titleName?.contains(
                                    query.trim(),
                                    ignoreCase = true
                                ) == true
                            ) {
                                filteredList += item
                            }
                        }
                        _titleList.emit(filteredList)
                    }
                }
            }
        }

        scope.launch {
            _loadingPageStateFlow.collect { newPage ->
                // Each page's collection ends with its result, so a later query does not load
                // and append it again.
                pageJob = launch {
                    loadPage(newPage)
                }
            }
        }
    }

    private suspend fun loadPage(newPage: Int) {
        // transformWhile forwards every Loading item and stops after the first other one, which is
        // also emitted.
        moviesRepository.searchTitlesFlow(newPage).transformWhile { emit(it); it is Resource.Loading }.collect { resource ->
            isLoading = resource is Resource.Loading
            _titlesStateFlow.emit(resource)
            if (resource is Resource.Success) {
                lastSuccessResponse = resource
                // Appends rather than replaces; for example, 20 titles already shown plus a page
                // of 20 gives 40.
                _titleList.value += resource.data.titles
            }
        }
    }

    /**
     * An unchanged query string is dropped by the StateFlow and starts no new search.
     */
    fun setSearchQuery(query: String) {
        _searchStateFow.value = query
    }

    /**
     * Only records the tab; the tab is read when the next debounced query runs.
     */
    fun setSelectedPage(page: BottomNavItem) {
        if (page == _selectedPageStateFlow.value) return
        _selectedPageStateFlow.value = page
    }

    fun loadNextPage() {
        scope.launch {
            emitNextPage()
        }
    }

    private suspend fun emitNextPage() {
        val response = lastSuccessResponse ?: return
        val nextPage = response.data.nextPage
        // A null nextPage marks the last page and returns before emitting, leaving
        // lastSuccessResponse cleared.
        isLastPage = nextPage == null
        // Asked once: further calls wait for this page's result.
        lastSuccessResponse = null
        _loadingPageStateFlow.emit(nextPage ?: return)
    }

    private suspend fun resetPages() {
        lastSuccessResponse = null
        _titleList.value = emptyList()
        isLoading = true
        isLastPage = false
        // A page-1 load that still waits for a query serves this one; else page 1 is loaded again,
        // since the state flow drops an equal value.
        if (_loadingPageStateFlow.value == 1) {
            if (pageJob?.isActive != true) pageJob = scope.launch { loadPage(1) }
        } else {
            _loadingPageStateFlow.emit(1)
        }
    }
}
