/*
 * Resolves string resource ids from their names at runtime, with a companion shortcut that pulls
 * the Koin single for callers without injection.
 */
package com.main.iptv.base.utils

import android.content.Context
import org.koin.core.annotation.Single
import org.koin.mp.KoinPlatformTools

@Single
class AndroidResources(
    private val context: Context,
) {

    var res = context.resources

    fun getResId(resName: String): Int {
        // Returns 0 when the package has no string resource of that name.
        return res.getIdentifier(resName, "string", context.packageName)
    }

    companion object {
        fun getRes(resName: String): Int {

         return  KoinPlatformTools.defaultContext().get()
                .get<AndroidResources>()
                .getResId(resName)
        }
    }
}
