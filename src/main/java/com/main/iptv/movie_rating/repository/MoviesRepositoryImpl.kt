/*
 * Joins the local database and a Retrofit API to serve movie titles, genres, credits and
 * favorites. Genre and sort choices are kept in state flows, and each change is also folded into
 * one QueryRequestParams flow that TitlesPageTransform is given for paging. Search text and the
 * favorites filter are state flows as well, so flows built from them re-emit when they change.
 * Network title lists pass through combineWithDatabase, which copies the favorite flag from stored
 * titles onto fetched ones. Adding or removing a favorite writes the title through titlesDao and
 * then records an update time through UpdateManager.
 */
package com.main.iptv.movie_rating.repository

import android.util.Log
import com.main.iptv.movie_rating.api.ApiService
import com.main.iptv.movie_rating.api.RetrofitBuilder
import com.main.iptv.movie_rating.api.UpdateManager
import com.main.iptv.movie_rating.api.data.QueryRequestParams
import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Credits
import com.main.iptv.movie_rating.api.data.titles.Sort
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.api.data.titles.TitlesApi
import com.main.iptv.movie_rating.database.MoviesDatabase
import com.main.iptv.movie_rating.repository.titles.TitlesMapper
import com.main.iptv.movie_rating.utils.Resource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import retrofit2.Response

class MoviesRepositoryImpl @Inject constructor(
    internal val moviesDatabase: MoviesDatabase
) : MoviesRepository {

    /**
     * Comes from RetrofitBuilder rather than from the injected constructor.
     */
    internal val apiService: ApiService = RetrofitBuilder.apiService
    /**
     * Shares this repository's database, and the favorite add and remove methods record title
     * update times through it.
     */
    internal val updateManager = UpdateManager(moviesDatabase)
    internal val genresDao = moviesDatabase.genresDao()
    internal val titlesDao = moviesDatabase.titlesDao()
    internal val actorsDao = moviesDatabase.actorsDao()

    //query filters
    private val _selectedGenreFlow = MutableStateFlow(DEFAULT_GENRE)
    private val _sortFlow = MutableStateFlow(DEFAULT_SORT)
    /**
     * Null means no search; searchTitlesFlow drops null and empty values, so neither starts a
     * request.
     */
    private val _searchFilterStateFlow = MutableStateFlow<String?>(null)
    /**
     * An empty string shows every favorite; setSearchFavoritesQuery turns null into an empty
     * string.
     */
    private val _favoriteTitlesSearchFilter = MutableStateFlow("")

    // favorite titles from the database, filtered by the favorites search query
    private val _favoriteTitlesStateFlow: Flow<List<Titles.Title>> = titlesDao
        .getFavoriteTitlesFlow()
        .map { TitlesMapper.run { it.orEmpty().toTitles() } }
        .combine(_favoriteTitlesSearchFilter) { titles, query ->
            if (query.isEmpty())
                // With no query the list passes through unchanged and _favCount is left as it was.
                titles
            else {
                // Records the size before filtering, and only while a query is active.
                _favCount = titles.size
                titles
                    .filter {
                        // A case-insensitive substring match, so the query "dune" matches "Dune:
                        // Part Two"; a title without a description or name never matches.
                        it.description?.titleName?.lowercase()?.contains(query.lowercase())
                            ?: false
                    }
            }
        }

    /**
     * Starts from the default genre and sort and changes only through updateQueryRequestParams.
     */
    private val _queryRequestParamsFlow = MutableStateFlow(
        QueryRequestParams(
            DEFAULT_GENRE,
            DEFAULT_SORT
        )
    )

    private var _favCount: Int = 0


    override val selectedGenreFlow: StateFlow<Genre>
        get() = _selectedGenreFlow

    override val favoriteTitles: Flow<List<Titles.Title>>
        get() = _favoriteTitlesStateFlow

    /**
     * Counts after the favorites search filter, so while a query is active this is the filtered
     * count.
     */
    override val favoriteTitlesCount: Flow<Int>
        get() = _favoriteTitlesStateFlow.map { titles -> titles.size }

    override val sortFlow: StateFlow<Sort>
        get() = _sortFlow

    /**
     * Reads the full stored list on the IO dispatcher, so the search filter does not affect it; a
     * null list counts as zero.
     */
    override suspend fun getFavCount(): Int =
        withContext(Dispatchers.IO) {
            Log.d(TAG, "getFavCount: Getting favorite count")
            titlesDao.getFavoriteTitles().orEmpty().size
        }

    /** The genres of the database or the API (EmitGenres), the selected one marked. */
    override val genres: Flow<Resource<List<Genre>>>
        get() = flow { emitGenres(this) }.combine(_selectedGenreFlow) { genresRes, selectedGenre ->
            Log.d(TAG, "getGenres: Transform genres resource with selected genre: $selectedGenre")
            selectGenre(genresRes, selectedGenre)
        }

    override suspend fun selectGenre(genre: Genre?) {
        Log.d(TAG, "selectGenre: Selecting genre: $genre")
        // A null genre resets to the all-genre value. The selected flow is updated first and the
        // request params second, so both the genre marking and the title query follow the choice.
        _selectedGenreFlow.emit(genre ?: DEFAULT_GENRE)
        updateQueryRequestParams(genre = genre ?: DEFAULT_GENRE)
    }

    /**
     * Each call builds a new flow for the given page, and every Success result gets its favorite
     * flags marked from the database.
     */
    override fun getTitles(page: Int): Flow<Resource<Titles>> =
        flow(TitlesPageTransform(_queryRequestParamsFlow, page, this)).combineWithDatabase()


    //get current date
    internal fun currentDate(): String {
        val calendar = Calendar.getInstance()
        // Locale.US keeps the year-month-day digits in ASCII whatever the device locale is.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return dateFormat.format(calendar.time)
    }

    override suspend fun setSearchQuery(query: String?) {
        Log.d(TAG, "setSearchQuery: Setting search query: $query")
        _searchFilterStateFlow.emit(query)
    }

    /**
     * The debounce comes after the network step and the favorite marking, so a result is dropped
     * when a newer one follows within DEBOUNCE_SEARCH_TIMEOUT_MILLIS.
     */
    @OptIn(FlowPreview::class)
    override fun searchTitlesFlow(page: Int): Flow<Resource<Titles>> =
        searchTitlesTransform(_searchFilterStateFlow.filterNot { it.isNullOrEmpty() }, page)
            .combineWithDatabase().debounce(DEBOUNCE_SEARCH_TIMEOUT_MILLIS)


    override suspend fun setSearchFavoritesQuery(query: String?) {
        Log.d(TAG, "setSearchFavoritesQuery: Setting search favorites query: $query")
        _favoriteTitlesSearchFilter.emit(query ?: "")
    }

    override suspend fun addFavoriteTitle(title: Titles.Title) {
        Log.d(TAG, "addFavoriteTitle: Adding title to favorites: $title")
        // Changes the caller's object in place before it is mapped to a database row and updated.
        title.isFavorite = true
        val titleToSave = TitlesMapper.run { title.toTitleDB() }
        titlesDao.updateTitle(titleToSave)
        updateManager.saveLastTitleUpdateTime(title.id)
    }

    override suspend fun removeFavoriteTitle(title: Titles.Title) {
        Log.d(TAG, "removeFavoriteTitle: Removing title from favorites: $title")
        // Clears the flag on the caller's object as well, then writes the row back instead of
        // deleting it.
        title.isFavorite = false
        val titleToDelete = TitlesMapper.run { title.toTitleDB() }
        titlesDao.updateTitle(titleToDelete)
        updateManager.saveLastTitleUpdateTime(title.id)
    }

    override suspend fun getFavoriteTitles(): List<Titles.Title> {
        Log.d(TAG, "getFavoriteTitles: Getting favorite titles")
        val titles = titlesDao.getFavoriteTitles()
        return TitlesMapper.run { titles.orEmpty().toTitles() }
    }

    override fun getTitleFlow(id: String): Flow<Resource<Titles.Title>> =
        flow(TitleNetworkBoundFlow(id, this, id, id, id)).combineWithActors(id)

    override suspend fun setSort(sort: Sort) {
        Log.d(TAG, "setSort: Setting sort: $sort")
        _sortFlow.emit(sort)
        // As in selectGenre, the request params keep the current genre and take the new sort.
        updateQueryRequestParams(sort = sort)
    }

    override suspend fun getCountFavoriteMovies(): Int {
        Log.d(TAG, "getCountFavoriteMovies: Getting count of favorite movies")
        // Loads the whole favorites list just to count it.
        return getFavoriteTitles().size
    }

    private fun Flow<Resource<Titles>>.combineWithDatabase(): Flow<Resource<Titles>> =
        this.onEach {
            Log.d(TAG, "combineWithDatabase: Combining titles with database")
            when (it) {
                is Resource.Error -> return@onEach
                is Resource.Loading -> return@onEach
                is Resource.Success -> {
                    // Queries the database once for every Success emission.
                    val favTitles = getFavoriteTitles()

                    if (favTitles.isEmpty())
                        return@onEach

                    // Searches the favorites list once for each fetched item. The flag is only
                    // ever set to true here, so a fetched title that is already marked stays
                    // marked.
                    it.data.titles.forEach { item ->
                        favTitles.find { favItem -> favItem.id == item.id }?.let {
                            if (it.isFavorite) {
                                item.isFavorite = it.isFavorite
                            }
                        }
                    }
                }
            }
        }

    /**
     * Credits are attached only when both resources are Success (CombineWithActors). The result
     * re-emits whenever either the title or the credits flow emits.
     */
    private fun Flow<Resource<Titles.Title>>.combineWithActors(
        id: String
    ): Flow<Resource<Titles.Title>> =
        combine(getTitleActorsFlow(id)) { title, creditsResource ->
            combineWithActors(title, creditsResource)
        }

    private fun getTitleActorsFlow(titleId: String): Flow<Resource<Credits>> =
        flow { TitleActorsNetworkBoundFlow(titleId, this@MoviesRepositoryImpl, titleId, titleId)(this) }

    private suspend fun updateQueryRequestParams(
        genre: Genre? = null,
        sort: Sort? = null
    ) {
        Log.d(
            TAG,
            "updateQueryRequestParams: Updating query request params, genre: $genre, sort: $sort"
        )
        // Any argument left null keeps its current value: with genre G set, a call to setSort(S)
        // produces QueryRequestParams(G, S).
        val currentParams = _queryRequestParamsFlow.value
        val currentGenre = currentParams.genre
        val currentSort = currentParams.sort

        val newGenre = genre ?: currentGenre
        val newSort = sort ?: currentSort

        val updatedParams = QueryRequestParams(newGenre, newSort)
        _queryRequestParamsFlow.emit(updatedParams)
    }


    /**
     * Computes the date fresh on every request.
     */
    internal suspend fun getPopularTitles(page: Int, sort: Sort): Response<TitlesApi> =
        apiService.getPopularTitles(page, sort.apiQuery, currentDate())


    companion object {
        private val DEFAULT_GENRE = Genre.allGenre
        private val DEFAULT_SORT = Sort.RATING_DESCENDING
        // Used by searchTitlesFlow to wait for one second of quiet before emitting.
        private const val DEBOUNCE_SEARCH_TIMEOUT_MILLIS = 1000L
        internal const val TAG = "MoviesRepositoryImpl"
    }
}
