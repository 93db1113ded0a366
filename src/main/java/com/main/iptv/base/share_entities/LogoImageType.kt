/*
 * Two-value enum, PREV or NON, that classifies a logo image.
 */
package com.main.iptv.base.share_entities

enum class LogoImageType {
    PREV, NON
}
