/*
 * Keeps four zero-argument composable lambdas in one internal singleton; each one calls a single
 * dialog composable with no parameters. Because the fields are var, any of them can be reassigned
 * at runtime.
 */
package com.main.iptv.ui.dialogs

import androidx.compose.runtime.Composable
import com.main.iptv.ui.dialogs.add_a_link_dialog.AddALinkDialog
import com.main.iptv.ui.dialogs.single_stream_dialog.SingleStreamDialog
import com.main.iptv.ui.dialogs.xtream_dialog.XtreamDialog

internal object ComposableSingletonsAddNewPlayListDialogKt {
  
  
  /**
   * RateUsDialog is in this package, while the other three dialogs are imported from their own
   * subpackages.
   */
  internal var lambda_1:  @Composable () -> Unit = {
        RateUsDialog()
    }

  
  
  internal var lambda_2:  @Composable () -> Unit = {
        AddALinkDialog()
    }

  
  
  internal var lambda_3:  @Composable () -> Unit = {
        XtreamDialog()
    }

  
  
  internal var lambda_4:  @Composable () -> Unit = {
        SingleStreamDialog()
    }
}
