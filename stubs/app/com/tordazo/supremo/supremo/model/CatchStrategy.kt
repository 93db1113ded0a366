// Stand-in for the ads SDK com.tordazo.supremo (not served): how a unit preloads its ad.
package com.tordazo.supremo.supremo.model

enum class CatchStrategy { DEFAULT, NONE }
