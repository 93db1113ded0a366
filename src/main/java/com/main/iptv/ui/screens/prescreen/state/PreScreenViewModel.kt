/*
 * Rebuilds both menu lists in a StateFlow each time the stored PremiumNotPurchased flag emits;
 * only that collector writes the state.
 */
package com.main.iptv.ui.screens.prescreen.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem
import com.main.iptv.ui.screens.prescreen.PreScreenMenuItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class PreScreenViewModel : ViewModel() {

    /**
     * Starts with empty lists, so collectors see an empty menu until the flag's first value
     * arrives.
     */
    private val _uiState = MutableStateFlow(PreScreenState())
    val uiState: StateFlow<PreScreenState> = _uiState.asStateFlow()

    init {
        // The collection runs until the ViewModel is cleared, since collecting a StateFlow never
        // completes on its own.
        viewModelScope.launch {
            launch {
                // Both lists change in one atomic update; a flag of true passes false to each
                // builder.
                AppPropertiesHolder
                    .getStoreProp(AppProperties.PremiumNotPurchased::class.java)
                    .stateFlow
                    .collect { visible ->
                        _uiState.update { uiState ->
                            uiState.copy(
                                burgerMenuItems = BurgerMenuItem.getBurgerMenuItems(!visible),
                                preScreenMenuItems = PreScreenMenuItem.getBurgerMenuItems(!visible)
                            )
                        }
                    }
            }
        }
    }
}
