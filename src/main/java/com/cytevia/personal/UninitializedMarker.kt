/*
 * Holds one shared Any instance, distinct from every other object, usable as a sentinel.
 */
@file:JvmName("UninitializedMarker")

package com.cytevia.personal

val uninitialized = Any()
