/*
 * Converts the credits with ActorsMapper and writes them via the actors DAO; the network-bound
 * flow runs this inside a Room transaction.
 */
package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.titles.Credits
import com.main.iptv.movie_rating.repository.titles.ActorsMapper

internal class SaveTitleActors(
  private val repository: MoviesRepositoryImpl,
  private val actors: Credits
) {
  suspend operator fun invoke() {
    repository.actorsDao.updateTitleActors(ActorsMapper.toActorsDB(actors))
  }
}
