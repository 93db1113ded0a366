/*
 * Holds the contact form's email and description text plus an error state for each, as flows that
 * the UI reads and updates through the two change methods. sendEmail checks connectivity first,
 * then validates the trimmed fields and passes them to the mail sender. A toast reference is kept
 * between calls so that a new offline notice replaces the previous one.
 */
package com.main.iptv.ui.screens.contact_us_screen

import android.content.Context
import android.util.Log
import android.util.Patterns
import android.widget.Toast
import com.main.iptv.base.R
import com.main.iptv.base.share_entities.EditState
import com.main.iptv.base.utils.NetworkStatus
import com.main.iptv.utils.GMailSender
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.annotation.Factory

@Factory
class ContactUsViewModel(
    private val context: Context,
    private val gMailSender: GMailSender,
    private val networkStatus: NetworkStatus
) {

    private val _emailTextState = MutableStateFlow("")
    val emailTextState = _emailTextState

    private val _emailErrorState = MutableStateFlow(EditState.IDLE)
    val emailErrorState = _emailErrorState

    private val _descriptionTextState = MutableStateFlow("")
    val descriptionTextState = _descriptionTextState

    private val _descriptionErrorState = MutableStateFlow(EditState.IDLE)
    val descriptionErrorState = _descriptionErrorState

    /**
     * Any edit clears that field's error, so an error shown after a failed send disappears as soon
     * as the user types again.
     */
    fun changeEmailText(text: String) {
        _emailErrorState.value = EditState.IDLE
        _emailTextState.value = text
    }

    fun changeDescriptionText(text: String) {
        _descriptionErrorState.value = EditState.IDLE
        _descriptionTextState.value = text
    }

    /**
     * Returns true only when the device is online and both trimmed fields pass validation. True
     * means sendMail was called with them, and the untrimmed text stays in the flows.
     */
    fun sendEmail(): Boolean {
        val email = _emailTextState.value.trim()
        val description = _descriptionTextState.value.trim()
        return if (!networkStatus.isOnline()) {
            Log.d(TAG, "no internet connection")
            // Cancelling the earlier toast before making a new one stops repeated offline taps
            // from queuing several notices.
            _currentToast?.cancel()
            _currentToast =
                Toast.makeText(
                    context,
                    context.getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT
                )
            _currentToast?.show()
            false
        } else if (validateEmail(email) && validateDescription(description)) {
            gMailSender.sendMail(email, description)
            Log.d(TAG, "email sent")
            true
        } else {
            Log.d(TAG, "email is not valid")
            // Each field is checked again on its own, so both can be flagged at once. For example,
            // a blank email with a valid description marks only the email.
            if (!validateEmail(email)) _emailErrorState.value = EditState.ERROR
            if (!validateDescription(description)) _descriptionErrorState.value = EditState.ERROR
            false
        }
    }

    private fun validateEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun validateDescription(description: String): Boolean {
        // Counts trimmed characters and needs more than ten: "Hello there" (11) passes, while
        // "Need help!" (10) fails.
        return description.length > 10
    }

    /**
     * Only the offline branch of sendEmail sets this, so it stays null until the first attempt
     * made without a connection.
     */
    private var _currentToast: Toast? = null

    companion object {
        const val TAG = "ContactUsViewModel"
    }
}
