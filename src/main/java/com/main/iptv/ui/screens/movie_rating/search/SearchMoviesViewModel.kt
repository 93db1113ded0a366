/*
 * Runs a paged title search. A new query resets paging and is passed to the repository. Each page
 * number set in the page state flow starts a fetch, and every result is pushed into a titles state
 * flow that callers read as LiveData. The next page number comes from the last successful result,
 * so loadNextPage does nothing until a page has loaded.
 */
package com.main.iptv.ui.screens.movie_rating.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.movie_rating.utils.Resource
import com.main.iptv.ui.screens.movie_rating.common.TitlesViewModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.koin.core.annotation.Factory

@Factory
class SearchMoviesViewModel(
    private val moviesRepository: MoviesRepository,
): TitlesViewModel(moviesRepository) {

    var isLastPage = false
        private set

    var isLoading = false
        private set

    /**
     * Set only by Success results and cleared by resetPages. While it is null, no further page can
     * be requested.
     */
    private var lastSuccessResponse: Resource.Success<Titles>? = null

    private val _searchQueryStateFlow: MutableStateFlow<String> = MutableStateFlow("")
    private val _loadingPageStateFlow: MutableStateFlow<Int> = MutableStateFlow(1)
    private val _titlesStateFlow: MutableStateFlow<Resource<Titles>> = MutableStateFlow(Resource.Loading())

    init {
        viewModelScope.launch {
            resetPages()
            launch {
                // resetPages runs before setSearchQuery, so the page counter is back at 1 before
                // the repository gets the new query.
                _searchQueryStateFlow.collect(FlowCollector{ searchQuery ->
                    resetPages()
                    moviesRepository.setSearchQuery(searchQuery)
                })
            }
            launch {
                // Each requested page is fetched in its own coroutine
                _loadingPageStateFlow.collect(FlowCollector { loadingPage ->
                    launch {
                        moviesRepository.searchTitlesFlow(loadingPage).collect { result ->
                            isLoading = result is Resource.Loading
                            _titlesStateFlow.emit(result)
                            if (result is Resource.Success)
                                lastSuccessResponse = result
                        }
                    }
                })
            }
        }
    }

    fun searchTitles(query: String) {
        viewModelScope.launch {
            _searchQueryStateFlow.emit(query)
        }
    }

    fun getTitlesLiveData(): LiveData<Resource<Titles>> = _titlesStateFlow.asLiveData()

    fun loadNextPage() {
        viewModelScope.launch {
            emitNextPage()
        }
    }

    private suspend fun emitNextPage() {
        if (lastSuccessResponse == null) return

        // For example, a Success with nextPage 3 sets isLastPage to false and emits 3, which
        // starts a fetch of page 3.
        val nextPageNum = lastSuccessResponse!!.data.nextPage
        isLastPage = nextPageNum == null
        // With no next page, the current page is re-emitted and isLastPage stays true. StateFlow
        // ignores a value equal to its current one, so re-emitting the same page starts no new fetch.
        _loadingPageStateFlow.emit(nextPageNum ?: _loadingPageStateFlow.value)
    }

    suspend fun resetPages() {
        lastSuccessResponse = null
        _loadingPageStateFlow.emit(1)
        isLoading = true
        isLastPage = false
    }

}
