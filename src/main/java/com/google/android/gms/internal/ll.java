/*
 * Fixes the parent's value type to String, passing key and value straight through.
 */
package com.google.android.gms.internal;

final class ll
extends lh<String> {
    ll(String key, String value) {
        super(key, value);
    }
}
