package com.main.iptv.ui.screens.paywall_screen.unified.data

import com.main.iptv.base.R

/**
 * Fixed content for the paywall pager. Each page is a data object whose list of icon, title and
 * subtitle resources is built by a companion function when that object is first initialized.
 * Features holds four feature entries, and Reviews holds three.
 */
sealed class FeaturePage(val data: List<FeatureDescription>) {
    companion object {
        private fun getFeatures() = listOf(
            FeatureDescription(
                R.drawable.ic_stream_content,
                R.string.stream_content_to_tv,
                R.string.watch_your_favorite_shows_on_the_big_screen,
            ),
            FeatureDescription(
                R.drawable.ic_record_broadcasts,
                R.string.record_broadcasts,
                R.string.save_your_favorite_shows_and_watch_anytime,
            ),
            FeatureDescription(
                R.drawable.ic_unlimited_sport_events,
                R.string.unlimited_sports_events,
                R.string.enjoy_all_sports_events_without_limits,
            ),
            FeatureDescription(
                R.drawable.ic_unified_paywall_no_ads,
                R.string.no_ads_all_caps,
                R.string.no_ads_just_your_content
            )
        )

        /**
         * Every review entry uses the same icon. The title slot holds the reviewer string and the
         * subtitle slot holds the review text.
         */
        private fun getReviews() = listOf(
            FeatureDescription(
                R.drawable.ic_user_review,
                R.string.lily_a,
                R.string.user_review_1
            ),
            FeatureDescription(R.drawable.ic_user_review, R.string.ethan_j, R.string.user_review_2),
            FeatureDescription(R.drawable.ic_user_review, R.string.emma_w, R.string.user_review_3)
        )
    }

    /**
     * Because these are data objects, comparing pages and printing them works by page type rather
     * than by list contents.
     */
    data object Features : FeaturePage(getFeatures())
    data object Reviews : FeaturePage(getReviews())
}
