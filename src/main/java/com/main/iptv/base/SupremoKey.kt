/*
 * Names each ad placement and holds the string id under which SupremoInit registers it with the ad
 * builder.
 */
package com.main.iptv.base

/**
 * Entries are grouped by format: interstitials come after APP_ID, followed by the banner, open and
 * native entries.
 */
enum class SupremoKey(val id: String) {
    /**
     * SupremoInit does not register this entry as an ad unit.
     */
    APP_ID(id = "YOUR_SUPREMO_APP_ID"),
    INTER_SPLASH("IPTV7_SplashInter_1707308606823"),
    INTER_PLAY_LIST_OPEN("IPTV7_inter_playlist_open_1707308976395"),
    INTER_TAB_BAR("IPTV7_inter_tapbar_1707309081826"),

    INTER_PREM_CLOSE("IPTV7_inter_prem_close_1707309106157"),
    INTER_PRESCREEN("IPTV7_interprescreen_1716379103925"),
    INTER_BURGER("IPTV7_InterBurger_1716379238517"),
    INTER_CHANNELS_SELECT_CHANNEL("IPTV7_Inter_Channels_SelectChannel_1716379432585"),
    INTER_FAVORITES_SELECT_CHANNEL("IPTV7_Inter_Favorites_SelectChannel_1716379470116"),
    INTER_PLAYER_PHONE_VIDEO("IPTV7_Inter_player_phonevideo_1716379520989"),
    INTER_PLAYER_TV_PLAYLIST_SELECT_CHANNEL("IPTV7_Inter_player_tvplaylist_selectchannel_1716379552180"),
    INTER_PLAYLISTS_ADD_LINK_SAVE("IPTV7_Inter_Playlists_AddLink_Save_1716379406713"),
    INTER_MR_SELECT_FILM("IPTV7_inter_MR_selectfilm_1723648344312"),

    /**
     * Only the id strings reach the builder, so editing a string changes the key a unit is
     * registered under, while renaming the constant does not.
     */
    BANNER("IPTV7_banner_1707308335903"),
    OPEN_ADS("IPTV7_openads_1707308859854"),
    NATIVE("IPTV7_native_1707308206857"),
}
