/*
 * Names the in-app web pages, each tied to its document URL.
 */
package com.main.iptv.base.share_entities

enum class WebType(val url : String){
    PRIVACY(privacy),
    TERMS(terms)
}
