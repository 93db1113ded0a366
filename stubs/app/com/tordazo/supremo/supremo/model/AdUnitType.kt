// Stand-in for the ads SDK com.tordazo.supremo (not served): the kinds of ad unit.
package com.tordazo.supremo.supremo.model

enum class AdUnitType { INTERSTITIAL, NATIVE, BANNER, BANNER_COLLAPSIBLE, BANNER_ADAPTIVE, OPEN }
