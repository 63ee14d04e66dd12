/*
 * Immutable event that carries one int colour.
 */
package com.model;

public class EventBusColor {
    public final int color;

    public EventBusColor(int color) {
        this.color = color;
    }
}
