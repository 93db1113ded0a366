/*
 * Loads a movie list page by page for the chosen genre and sort. Page numbers go into a shared
 * flow, and one collector fetches each page, appends its titles to a growing list and publishes
 * each raw result separately. The last successful page gives the next page number. Changing genre
 * or sort, or starting up, runs resetPages, which empties the list and requests page 1.
 */
package com.main.iptv.ui.screens.movie_rating.movies.movie_list

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Sort
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.movie_rating.utils.Resource
import com.main.iptv.ui.screens.movie_rating.common.TitlesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Factory

@Factory
class MoviesListViewModel(private val moviesRepository: MoviesRepository) : TitlesViewModel(moviesRepository) {

    private val tag = "MoviesListViewModel"

    val selectedGenreStateFlow: StateFlow<Genre> = moviesRepository.selectedGenreFlow

    /**
     * Fetched from the repository on each access, whereas the genre flow above is read once at
     * construction.
     */
    val selectedSortStateFlow: StateFlow<Sort>
        get() = moviesRepository.sortFlow

    val genresStateFlow: Flow<Resource<List<Genre>>> = moviesRepository.genres

    /**
     * It has no replay or buffer, so a page number emitted while nothing collects is dropped.
     */
    private val _loadingPageStateFlow = MutableSharedFlow<Int>()
    /**
     * Holds the latest raw result, including Loading and Error, while the titles themselves build
     * up in _titleList.
     */
    private val _titlesStateFlow = MutableStateFlow<Resource<Titles>>(Resource.Loading())
    val titlesStateFlow: StateFlow<Resource<Titles>> = _titlesStateFlow

    private val _titleList = MutableStateFlow<List<Titles.Title>>(emptyList())
    val titleList = _titleList as StateFlow<List<Titles.Title>>

    var isLoading = false
        private set
    var isLastPage = false
        private set

    /**
     * Null means no page may be requested now: one is pending, the list was just reset, or page 1
     * failed.
     */
    private var lastSuccessResponse: Resource.Success<Titles>? = null
    /**
     * Holds the previous success and is put back on error so its nextPage is asked again; for
     * example, page 1 gives nextPage 2, page 2 fails, and the next loadNextPage requests 2 again.
     */
    private var retryResponse: Resource.Success<Titles>? = null
    private var pageJob: Job? = null

    init {
        Log.d(tag, "Initializing MoviesListViewModel")
        viewModelScope.launch {
            // Every requested page number starts loading that page and appends its titles
            launch {
                _loadingPageStateFlow.collect { page ->
                    Log.d(tag, "Loading page: $page")
                    // Each requested page gets its own coroutine, which ends with the page's result,
                    // so a later genre or sort change does not load and append it again.
                    pageJob = launch {
                        // debounce(50) drops results replaced within 50 ms, and transformWhile
                        // passes results up to and including the first non-Loading one, then ends.
                        moviesRepository.getTitles(page).debounce(50).transformWhile { emit(it); it is Resource.Loading }.collect {
                            Log.d(tag, "Received response ${(it as? Resource.Success)?.data?.titles?.firstOrNull()?.description?.titleName}")
                            isLoading = it is Resource.Loading

                            _titlesStateFlow.emit(it)

                            if (it is Resource.Success) {
                                Log.d(tag, "Successfully loaded page $page")
                                lastSuccessResponse = it
                                // Titles are appended, not replaced, until resetPages empties the
                                // list.
                                _titleList.value += it.data.titles
                            } else if (it is Resource.Error) {
                                Log.e(tag, "Failed to load page $page: ${it.throwable}")
                                lastSuccessResponse = retryResponse
                            }
                        }
                    }
                }
            }
            resetPages()
        }
    }

    fun selectGenre(genre: Genre) {
        Log.d(tag, "Selecting genre: $genre")
        // The genre is set before page 1 is asked for, so that page is loaded for it.
        viewModelScope.launch {
            moviesRepository.selectGenre(genre)
            resetPages()
        }
    }

    /**
     * Runs the repository call on the IO dispatcher.
     */
    suspend fun getFavoriteTitles(): List<Titles.Title> =
        withContext(Dispatchers.IO) {
            Log.d(tag, "Getting favorite titles")
            moviesRepository.getFavoriteTitles()
        }

    fun loadNextPage() {
        Log.d(tag, "Loading next page")
        viewModelScope.launch {
            emitNextPage()
        }
    }

    private suspend fun emitNextPage() {
        // Returns early when nothing has succeeded yet or a request is still pending.
        val lastSuccessResponse = lastSuccessResponse ?: return
        val nextPage = lastSuccessResponse.data.nextPage
        val hasNextPage = nextPage != null
        // A null nextPage marks the last page and still clears lastSuccessResponse, so later calls
        // return early.
        isLastPage = !hasNextPage
        Log.d(tag, "Next page: $nextPage, has next page: $hasNextPage")
        // Asked once: further calls wait for this page's result.
        retryResponse = lastSuccessResponse
        this.lastSuccessResponse = null
        _loadingPageStateFlow.emit(nextPage ?: return)
    }

    private fun resetPages() {
        Log.d(tag, "Resetting pages")
        // Only the latest page job is cancelled, so its late result is not appended to the emptied
        // list.
        pageJob?.cancel()
        _titleList.value = emptyList()
        lastSuccessResponse = null
        retryResponse = null

        // resetPages does not suspend, so page 1 is emitted from its own coroutine.
        viewModelScope.launch {
            _loadingPageStateFlow.emit(1)
        }
        // Set right away, before page 1's first result arrives.
        isLoading = true
        isLastPage = false
    }


    /**
     * As in selectGenre, the sort is stored before resetPages requests page 1.
     */
    fun setSort(sort: Sort) {
        Log.d(tag, "Setting sort: $sort")
        viewModelScope.launch {
            moviesRepository.setSort(sort)
            resetPages()
        }
    }
}
