package com.main.iptv.movie_rating.utils

import com.main.iptv.movie_rating.api.data.titles.TitlesApi
import retrofit2.Response

/** The page a successful response holds; null for an error answer. */
fun Response<TitlesApi>.toRequestType(): TitlesApi? = if (isSuccessful) body() else null
