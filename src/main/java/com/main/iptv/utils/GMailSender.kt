package com.main.iptv.utils

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Properties
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

/**
 * Sends the contact form by SMTP, signing in as the account it is set up with. The server and the
 * account are settings (system properties): contact.smtp.host (default Gmail's smtp.gmail.com),
 * contact.smtp.port (default 465; that port speaks SSL, others plain SMTP), contact.smtp.user and
 * contact.smtp.password (no default: without an account the server refuses the mail) and
 * contact.mail.to (the address the form goes to, default the account's own).
 */
class GMailSender(private val context: Context) : Authenticator() {

    private val host get() = System.getProperty("contact.smtp.host") ?: "smtp.gmail.com"
    private val port get() = System.getProperty("contact.smtp.port") ?: "465"
    private val user get() = System.getProperty("contact.smtp.user") ?: ""
    private val password get() = System.getProperty("contact.smtp.password") ?: ""

    override fun getPasswordAuthentication() = PasswordAuthentication(user, password)

    /**
     * Sends off the main thread; a failure is logged, as the caller does not wait for the answer.
     */
    fun sendMail(email: String, description: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val properties = Properties().apply {
                    put("mail.smtp.host", host)
                    put("mail.smtp.port", port)
                    put("mail.smtp.auth", "true")
                    if (port == "465") put("mail.smtp.ssl.enable", "true")
                }
                val message = MimeMessage(Session.getInstance(properties, this@GMailSender)).apply {
                    setFrom(InternetAddress(user.ifEmpty { email }))
                    replyTo = arrayOf(InternetAddress(email))
                    setRecipients(Message.RecipientType.TO, InternetAddress.parse(System.getProperty("contact.mail.to") ?: user))
                    subject = "${context.applicationInfo.loadLabel(context.packageManager)}: $email"
                    setText(description)
                }
                Transport.send(message)
                Log.d(TAG, "mail sent")
            } catch (e: Exception) {
                Log.e(TAG, "mail not sent", e)
            }
        }
    }

    companion object {
        private const val TAG = "GMailSender"
    }
}
