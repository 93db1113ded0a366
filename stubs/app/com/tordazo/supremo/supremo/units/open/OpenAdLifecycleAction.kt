// Stand-in for the ads SDK com.tordazo.supremo (not served): when an app-open ad is shown.
package com.tordazo.supremo.supremo.units.open

enum class OpenAdLifecycleAction { ON_START, ON_RESUME }
