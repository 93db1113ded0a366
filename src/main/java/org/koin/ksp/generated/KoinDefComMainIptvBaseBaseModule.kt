/*
 * Declares KoinDefComMainIptvBaseBaseModule, an empty class with no members, state or behavior.
 */
package org.koin.ksp.generated

class KoinDefComMainIptvBaseBaseModule
