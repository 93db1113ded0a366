/*
 * Room entity holding one boolean flag, prIdNeeded, which defaults to true.
 */
package com.main.iptv.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Prem(
    @PrimaryKey(autoGenerate = true)
    var id: Int=0,
    var prIdNeeded : Boolean = true,
)
