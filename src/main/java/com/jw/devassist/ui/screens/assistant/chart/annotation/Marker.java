/*
 * Declares no methods; implementing it only tags a type.
 */
package com.jw.devassist.ui.screens.assistant.chart.annotation;

public interface Marker {
}
