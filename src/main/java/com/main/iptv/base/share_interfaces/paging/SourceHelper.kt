/*
 * Suspending lookups of the ids after and before a given one, each nullable.
 */
package com.main.iptv.base.share_interfaces.paging

interface SourceHelper {

    suspend fun getNextId(currentId : Long) : Long?
    suspend fun getPrevId(currentId : Long) : Long?

}
