/*
 * Declares KoinDefAndroidViewViewTreeObserverOnGlobalLayoutListener, an empty class without
 * members, state or runtime behavior.
 */
package org.koin.ksp.generated

class KoinDefAndroidViewViewTreeObserverOnGlobalLayoutListener
