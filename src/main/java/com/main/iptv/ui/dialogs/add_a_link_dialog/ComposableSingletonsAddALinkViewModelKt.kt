package com.main.iptv.ui.dialogs.add_a_link_dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.main.iptv.ui.dialogs.RateUsDialog

/**
 * The object initializes the lambda once, so every caller and recomposition reuses one instance
 * instead of allocating it again.
 */
object `ComposableSingletons$AddALinkViewModelKt` {
    // Cached composable lambda that shows the rate-us dialog with its default arguments.
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1567656127, false,
        @Composable {
            RateUsDialog()
        }
    ) as Function2<Composer, Int, Unit>
}
