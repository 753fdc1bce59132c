package com.jw.base.annotations;

/**
 * Marks a class whose names a shrinker must keep.
 */
public @interface KeepNames {
}
