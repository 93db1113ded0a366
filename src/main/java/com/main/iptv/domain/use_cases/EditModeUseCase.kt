/*
 * Holds the one shared edit-mode state. An on/off click flag is combined with the current item
 * type into a SelectState whose type is non-null only while editing. Every toggle rebuilds
 * SelectState with an empty selection, so selections are cleared whenever edit mode flips.
 * itemClick toggles ids in a copy of the list and publishes it again.
 */
package com.main.iptv.domain.use_cases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single

@Single
class EditModeUseCase {

    /**
     * Starts as CHANNEL, and no method of this class reassigns it.
     */
    private val stateListener: MutableStateFlow<ItemType?> = MutableStateFlow(ItemType.CHANNEL)

    private val _localScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val clickFlow = MutableStateFlow(false)
    private val _selectStateFlow = MutableStateFlow(SelectState(null, mutableListOf()))
    val selectStateFlow: StateFlow<SelectState> = _selectStateFlow

    init {
        _localScope.launch {
            stateListener
                .combine(clickFlow) { stateType, click ->
                    SelectState(if (click) stateType else null, mutableListOf())
                }
                .collect {
                    _selectStateFlow.value = it
                }
        }
    }

    fun editClick() {
        // Flips the flag, so two calls bring back the starting state.
        clickFlow.value = !clickFlow.value
    }

    fun disable() {
        clickFlow.value = false
    }

    /**
     * Returns true when the id was already selected and is now removed, and false when it was
     * added. Clicking "5" twice gives false, then true.
     */
    fun itemClick(id: String): Boolean {
        // Works on a copy, so the list held by the published SelectState is not changed in place.
        val set = _selectStateFlow.value.selectItems.toMutableList()
        return set.remove(id)
            .also {
                if (!it) {
                    set.add(id)
                }
            }
            .also {
                _selectStateFlow.value = _selectStateFlow.value.copy(selectItems = set)
            }
    }

    fun checkItem(id: String): Boolean {
        return _selectStateFlow.value.selectItems.contains(id)
    }

    fun getSelectedId(): List<String> {
        return _selectStateFlow.value.selectItems
    }
}
