package com.jw.base.annotations;

/**
 * Marks a class that a shrinker must not obfuscate.
 */
public @interface KeepNotObfuscated {
}
