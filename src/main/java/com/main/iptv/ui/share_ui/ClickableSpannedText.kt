/*
 * Renders text in which given substrings are styled and clickable, each with its own callback.
 * Each substring gets a span style and a string annotation carrying it. A click reads the
 * annotation at the tapped offset and runs the matching pair's callback.
 */
package com.main.iptv.ui.share_ui

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

@Composable
fun ClickableSpannedText(
    modifier: Modifier = Modifier,
    spanStyle: SpanStyle = SpanStyle(),
    textStyle: TextStyle = TextStyle(),
    text: String,
    vararg args: Pair<String, () -> Unit>,
) {
    val annotatedString = buildAnnotatedString {
        append(text)
        args.forEach {
            // indexOf returns the first match, so only the first occurrence of each substring is
            // styled and annotated.
            addStyle(
                spanStyle,
                text.indexOf(it.first),
                text.indexOf(it.first) + it.first.length,
            )
            addStringAnnotation(
                tag = it.first,
                annotation = it.first,
                text.indexOf(it.first),
                text.indexOf(it.first) + it.first.length
            )
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = textStyle
    ) { offset ->
        // Run the callback whose key matches the clicked annotation
        annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let {
            // The match is made on the substring text, so if two pairs share a key, the earlier
            // pair's callback runs.
            args.first { pairs ->
                pairs.first == it.item
            }.second.invoke()
        }
    }
}
