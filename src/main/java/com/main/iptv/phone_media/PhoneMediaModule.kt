/*
 * Koin module that registers this package's annotated components by package scan.
 */
package com.main.iptv.phone_media

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan("com.main.iptv.phone_media")
class PhoneMediaModule
