/*
 * Hands Koin-resolved instances to a composable subtree through a CompositionLocal.
 * ViewModelProvider reuses an instance stored in mapHolder under a key taken from its call site,
 * and resolves from the Koin scope and stores the result only on a miss. ProvideInstance resolves
 * from the scope directly, without the map.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Shared by every ViewModelProvider call, so a call site that composes again finds its earlier
 * instance.
 */
val mapHolder = mutableMapOf<String, Any?>()

fun <T> getViewModelFromHolder(hash:String):T?{
    // The cast is unchecked: a stored value of another type fails where it is used as T, not here.
    return mapHolder.get(hash)as T?
}

/**
 * Version von viewModels() aus Android, nur für compose
 */
@Composable
inline fun <reified T : Any> ViewModelProvider(
    qualifier: Qualifier? = null,
    keyExtension: String = "default",
    scope: Scope = currentKoinScope(),
    noinline parameters: ParametersDefinition? = null,
    providableCompositionLocal: ProvidableCompositionLocal<T>,
    crossinline content: @Composable () -> Unit
) {
    // Example: keyExtension "default" and composite key hash 100 give "default_2s", since 100 is
    // 2s in base 36.
    val viewModelKey = "${keyExtension}_${currentCompositeKeyHash.toString(36)}"
    val viewModel = remember {
        getViewModelFromHolder<T>(viewModelKey)
    } ?:
        run {
            remember(qualifier, scope) {
                scope.get<T>(qualifier, parameters)
            }
                .also {
                    mapHolder[viewModelKey] = it
                }
        }

    CompositionLocalProvider(providableCompositionLocal provides viewModel) {
        content()
    }
}

/**
 * version von viewModels(), nur für compose
 */
@Composable
inline fun <reified T : Any> ProvideInstance(
    qualifier: Qualifier? = null,
    keyExtension: String,
    scope: Scope = currentKoinScope(),
    noinline parameters: ParametersDefinition? = null,
    providableCompositionLocal: ProvidableCompositionLocal<T>,
    crossinline content: @Composable () -> Unit
) {
    // The resolved instance is kept across recompositions until qualifier or scope changes.
    val viewModel = remember(qualifier, scope) {
        scope.get<T>(qualifier, parameters)
    }

    CompositionLocalProvider(providableCompositionLocal provides viewModel) {
        content()
    }
}
