/*
 * Two-state status enum that separates an idle edit from one in error.
 */
package com.main.iptv.base.share_entities

enum class EditState { IDLE, ERROR }
