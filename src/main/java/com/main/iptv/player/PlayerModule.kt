/*
 * Declares a Koin module that scans com.main.iptv.player for annotated components.
 */
package com.main.iptv.player

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan("com.main.iptv.player")
class PlayerModule
