/*
 * Top-level document URLs for the privacy and terms pages that WebType references.
 */
@file:JvmName("WebTypeKt")

package com.main.iptv.base.share_entities

val privacy = "https://docs.google.com/document/d/example-privacy-document/edit?usp=sharing"

val terms = "https://docs.google.com/document/d/example-terms-document/edit?usp=sharing"
