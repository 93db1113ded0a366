/*
 * Declares three holder shapes that share one source slot: a PagingData flow, a fixed value, or a
 * StateFlow. The slot is a MutableStateFlow of a nullable SourceHelper subtype.
 */
package com.main.iptv.base.share_interfaces.paging

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface DataHolder <T: Any>{

    interface PagingDataHolder<T: Any> : DataHolder<T>{
        val flow : Flow<PagingData<T>>
    }

    interface StaticDataHolder<T: Any> : DataHolder<T>{
        val data : T
    }

    interface FlowDataHolder<T: Any> : DataHolder<T>{
        val flow : StateFlow<T>
    }

    val source : MutableStateFlow<out SourceHelper?>
}
