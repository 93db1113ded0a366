/*
 * Converts title data between the network response model, the domain Titles model and the TitleDB
 * database entity, with no state of its own. API data only flows inward to the domain model, while
 * domain and database objects convert both ways. The title-level converters call the nested
 * description, runtime and genre converters. A Flow adapter applies the database-to-domain
 * conversion to each emitted row.
 */
package com.main.iptv.movie_rating.repository.titles

import com.main.iptv.movie_rating.api.RetrofitBuilder
import android.util.Log
import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.api.data.titles.TitlesApi
import com.main.iptv.movie_rating.database.entity.GenreDb
import com.main.iptv.movie_rating.database.entity.TitleDB
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object TitlesMapper {

    /**
     * nextPage is set only when totalPages is known and greater than the current page: totalPages
     * 5 with page 3 gives 4, page 5 gives null, and a null totalPages gives null.
     */
    fun mapApiTitles(titlesApi: TitlesApi): Titles {
        return Titles(
            page = titlesApi.page,
            nextPage = if (titlesApi.totalPages != null
                && (titlesApi.totalPages!! > titlesApi.page)
            ) titlesApi.page + 1 else null,
            titles = titlesApi.titlesInfo.map { it.mapToTitle() }
        )
    }

    /**
     * The image path gets the BASE_URL_IMAGES prefix only when present. The trailer is the first
     * YouTube entry flagged isTrailer. A missing rating becomes 0.0 and a missing release date
     * becomes an empty string.
     */
    fun TitlesApi.TitleApi.mapToTitle(): Titles.Title {
        Log.d("TitlesMapper", "mapToTitle: $this")
        return Titles.Title(
            id = this.id,
            imageInfo = this.imageInfoApi?.let { RetrofitBuilder.BASE_URL_IMAGES + it },
            youtubeTrailerId = this.trailers?.youtube?.find { it.isTrailer }?.source,
            rating = this.ratingsSummary ?: 0.0,
            description = mapToDescription(
                title = this.titleText,
                description = this.plot,
                countries = this.countries?.map { it.name },
                genres = this.genres,
                releaseDateApi = this.releaseDate ?: ""
            )
        )
    }

    /**
     * The API supplies no runtime, so the runtime and the sixth positional argument are passed as
     * null. Genres carry only originalName.
     */
    private fun mapToDescription(
        title: String?,
        description: String?,
        countries: List<String>?,
        genres: List<TitlesApi.TitleApi.TitleGenreApi>?,
        releaseDateApi: String,
    ): Titles.Title.Description {
        return Titles.Title.Description(
            title,
            description,
            genres?.map { Genre(originalName = it.name) },
            null,
            releaseDateApi,
            null,
            countries
        )
    }

    fun TitleDB.toTitle(): Titles.Title {
        return Titles.Title(
            id = this.id,
            imageInfo = this.imageInfo,
            rating = this.rating,
            description = this.description.toDescription(),
            isFavorite = this.isFavorite,
            youtubeTrailerId = this.youtubeTrailerId
        )
    }

    /**
     * A null description stays null rather than becoming an empty Description. A null releaseDate
     * becomes an empty string.
     */
    fun TitleDB.DescriptionDB?.toDescription(): Titles.Title.Description? {
        return this?.let {
            Titles.Title.Description(
                this.titleName,
                this.description,
                this.genres?.map { it.toGenre() },
                this.runtime?.toRuntime(),
                this.releaseDate ?: "",
                null,
                this.countries
            )
        }
    }

    fun TitleDB.DescriptionDB.RuntimeDB.toRuntime(): Titles.Title.Description.Runtime {
        return Titles.Title.Description.Runtime(
            seconds = this.seconds,
            displayValue = this.displayValue,
        )
    }

    fun GenreDb.toGenre(): Genre {
        return Genre(
            originalName = this.originalName,
            localizedName = this.localizedName
        )
    }

    fun List<TitleDB>.toTitles(): List<Titles.Title> = this.map { it.toTitle() }

    /**
     * A null imageInfo is stored as an empty string, and toTitle does not turn it back into null,
     * so a round trip changes null to "".
     */
    fun Titles.Title.toTitleDB(): TitleDB {
        return TitleDB(
            id = this.id,
            imageInfo = this.imageInfo ?: "",
            rating = this.rating,
            description = this.description.toDescriptionDB(),
            isFavorite = this.isFavorite,
            youtubeTrailerId = this.youtubeTrailerId
        )
    }

    /**
     * Passes releaseDate through unchanged, so the empty string from the API or DB mappers is
     * stored as is.
     */
    fun Titles.Title.Description?.toDescriptionDB(): TitleDB.DescriptionDB? {
        return this?.let {
            TitleDB.DescriptionDB(
                titleName = this.titleName,
                description = this.description,
                genres = this.genres?.map { it.toGenreDb() },
                runtime = this.runtime?.toRuntimeDB(),
                releaseDate = this.releaseDate,
                countries = this.countries
            )
        }
    }

    fun Titles.Title.Description.Runtime.toRuntimeDB(): TitleDB.DescriptionDB.RuntimeDB {
        return TitleDB.DescriptionDB.RuntimeDB(
            seconds = this.seconds,
            displayValue = this.displayValue
        )
    }

    /**
     * originalName also serves as the database id, so two genres with the same original name but
     * different localized names get the same id.
     */
    fun Genre.toGenreDb(): GenreDb {
        return GenreDb(
            id = this.originalName,
            originalName = this.originalName,
            localizedName = this.localizedName
        )
    }

    /**
     * A null row, such as when no matching title exists, is emitted as null instead of being
     * filtered out.
     */
    fun Flow<TitleDB?>.mapToTitle(): Flow<Titles.Title?> = this.map { it?.toTitle() }

}
