package com.model;

/** The colour a page's banner gives the host's title bar. */
public class EventBusColor {
    public final int color;

    public EventBusColor(int color) {
        this.color = color;
    }
}
