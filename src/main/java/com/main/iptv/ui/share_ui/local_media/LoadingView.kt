/*
 * Declares an empty LoadingView class with no members.
 */
package com.main.iptv.ui.share_ui.local_media

class LoadingView
