package com.main.iptv.sport_events.ui.dialogs

import androidx.compose.runtime.Composable

/**
 * Shown when an unpaid user asks for a second reminder: the buy-premium prompt.
 */
@Composable
fun MessageLimitNotificationDialog() = ComposableSingletonsNotificationDialogKt.lambda_2()
