/*
 * Shows a dialog where the user picks how long before a sport event a reminder should fire, and
 * then schedules it. The chosen row is kept in remembered state as a position into
 * notificationList, seeded from the notification stored for the event's id. Tapping a row runs
 * schEvents.check in a coroutine and sets, clears or reloads that selection according to the Resp
 * it returns. The Done button passes the selected NotificationItem to schEvents.call and reacts
 * with a toast, the settings screen, closing the dialog, or a limit dialog.
 */
package com.main.iptv.sport_events.ui.dialogs

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.SupremoKey
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.sport_events.R
import com.main.iptv.sport_events.SportViewModel
import com.main.iptv.sport_events.db.EventNotificationRepository
import com.main.iptv.sport_events.domain.entities.events_data.EventDataItem
import com.main.iptv.sport_events.domain.use_case.Resp
import com.main.iptv.sport_events.domain.use_case.ScheduleSportEventNotification
import com.main.iptv.sport_events.utils.NotificationPermission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Lead times offered, in milliseconds, for example 1000 * 60 * 60 * 2 = 7,200,000 for two hours.
 * Each item's first argument equals its index in the list. The dialog relies on that: it stores
 * the id as the selection, compares it with the row index, and indexes the list with it.
 */
val notificationList = listOf(
    NotificationItem(0, R.string.fiv_mins_before, 1000L * 60 * 5),
    NotificationItem(1, R.string.ten_mins_before, 1000L * 60 * 10),
    NotificationItem(2, R.string.m_15_before, 1000L * 60 * 15),
    NotificationItem(3, R.string.m_30_before, 1000L * 60 * 30),
    NotificationItem(4, R.string.h_1_before, 1000L * 60 * 60 * 1),
    NotificationItem(5, R.string.h_2_before, 1000L * 60 * 60 * 2),
    NotificationItem(6, R.string.d_1_before, 1000L * 60 * 60 * 24),
    NotificationItem(7, R.string.d_2_before, 1000L * 60 * 60 * 24 * 2),
    NotificationItem(8, R.string.w_1_before, 1000L * 60 * 60 * 24 * 7),
)

/**
 * The event's id keys the stored notification, and the whole item is handed to both check and
 * call.
 */
@Composable
fun NotificationDialog(item: EventDataItem) {

    // All four collaborators are resolved from Koin on each composition rather than passed in.
    val navigation: AppNavigation = koinInject()
    val schEvents: ScheduleSportEventNotification = koinInject()
    val viewModel: SportViewModel = koinInject()
    val eventRepository: EventNotificationRepository = koinInject()
    val context = LocalContext.current
    // The activity supplies strings, is the context for every toast, and is passed to the settings
    // helper.
    val activity: AppCompatActivity = context.findActivity()
    // Null means no row is selected. The repository is read only on first composition; remember
    // has no key, so later recompositions keep the in-memory value.
    val item_ = remember {
        mutableStateOf(eventRepository.getById(item.id)?.position)
    }
    // Coroutines launched from clicks run in this scope, which is cancelled when the dialog leaves
    // composition.
    val scope_ = rememberCoroutineScope()

    Column(
        Modifier
            .width(320.dp)
            .background(
                ThemeValues.colors.onBackgroundColor,
                RoundedCornerShape(7)
            )
            .padding(18.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        DpPaddingH(15) { }
        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            DpPaddingH(30) {
                Text(
                    activity.getString(R.string.add_notification),
                    color = ThemeValues.colors.textColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }

            // This Box is drawn over the title and fills the full header width. A tap anywhere
            // across the header therefore closes the dialog, while the icon sits at the end.
            Box(Modifier.fillMaxWidth().viewClick {
                navigation.closeAndroidDialog()
            }, contentAlignment = Alignment.CenterEnd) {
                Image(
                    painterResource(com.main.iptv.base.R.drawable.ic_close), "",
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor3)
                )
            }
        }
        DpPadding(8)
        // One row is created per lead time, and _i is both the row index and the position stored
        // in item_.
        notificationList.forEachIndexed { _i, notificationItem ->
            Row(
                Modifier.fillMaxWidth().viewClick {
                    scope_.launch {
                        // The check result decides what the row tap does. PermissionEnabled
                        // selects this row, NotificationDeleted clears the selection and says so,
                        // and IncorrectTime only shows a toast. Any other result reloads the
                        // stored position, so the radio buttons mirror the repository.
                        val enabled =
                            schEvents.check(item, notificationList[_i])
                        when (enabled) {
                            Resp.PermissionEnabled -> {
                                item_.value = notificationList[_i].id
                            }

                            Resp.IncorrectTime -> {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.timer_cant_be_set_for_the_past),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            Resp.NotificationDeleted -> {
                                item_.value = null
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.notification_deleted),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            else -> {
                                item_.value =
                                    eventRepository.getById(item.id)?.position
                            }
                        }
                    }

                }
                    .padding(vertical = 11.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    stringResource(notificationItem.resId),
                    modifier = Modifier.weight(1f),
                    color = ThemeValues.colors.textColor
                )
                // Only the row whose index equals the selection shows the "on" image; a null
                // selection matches no row.
                if (item_.value != _i)
                    Image(
                        painterResource(R.drawable.ic_radiobutton_off),
                        contentDescription = "",
                    )
                else
                    Image(
                        painterResource(R.drawable.ic_radiobutton_on), "",
                    )
            }
        }

        DpPadding(10)

        Box(
            Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(ThemeValues.colors.accentColor, RoundedCornerShape(26))
                .viewClick(
                    supremoKey = SupremoKey.INTER_PRESCREEN
                ) {
                    scope_.launch {
                        // With nothing selected, Done just closes the dialog without calling
                        // schEvents.call. Because of this check, the ?: 0 fallback below never
                        // picks the first row.
                        if (item_.value == null) {
                            navigation.closeAndroidDialog()
                            return@launch
                        }
                        // Set the notification
                        when (schEvents.call(item, notificationList[item_.value ?: 0])) {
                            // This result leaves the dialog open and gives no feedback.
                            Resp.PermissionEnabled -> {
                            }

                            // This is the only result that confirms success and closes the dialog.
                            Resp.NotificationAdded -> {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.the_notification_has_been),
                                    Toast.LENGTH_SHORT
                                ).show()
                                navigation.closeAndroidDialog()
                            }

                            // Clearing the selection turns every row off and keeps the dialog
                            // open, so a further Done tap simply closes it.
                            Resp.NotificationDeleted -> {
                                item_.value = null
                            }

                            Resp.IncorrectTime -> {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.timer_cant_be_set_for_the_past),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            // The dialog stays open while the system settings screen is shown, so
                            // the user can return and press Done again.
                            Resp.GoToSettings -> {
                                NotificationPermission.goToSettings(activity)
                            }

                            // The user is only told to enable notifications; the selection is
                            // kept.
                            Resp.PermissionDenied -> {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.please_enable_notifications),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            // This runs in a new Main scope rather than scope_, so it is not bound
                            // to this dialog's composition. It closes this dialog, waits 100 ms,
                            // then shows the limit dialog.
                            Resp.NoPremLimitReached -> CoroutineScope(Dispatchers.Main).launch {
                                navigation.closeAndroidDialog()
                                delay(100)
                                navigation.showAndroidDialog { MessageLimitNotificationDialog() }
                            }
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The label uses the background colour so it contrasts with the accent-filled button.
            Text(
                stringResource(com.main.iptv.base.R.string.done), color = ThemeValues.colors.backgroundColor,
                fontSize = 17.sp, fontWeight = FontWeight.Bold
            )
        }
    }
}
