/*
 * Closed set of app settings, each fixing its value type; AppPropertiesHolder finds registered
 * implementations by these direct superclasses.
 */
package com.main.iptv.base.app_properties

sealed class AppProperties<T> : Property<T> {

    abstract class PremiumNotPurchased : AppProperties<Boolean>()
    abstract class ShowTutorial : AppProperties<Boolean>()
    abstract class ShowOnBoarding : AppProperties<Boolean>()
    abstract class LaunchCount : AppProperties<Int>()
    abstract class DemoPlaylistIsLoaded : AppProperties<Boolean>()

}
