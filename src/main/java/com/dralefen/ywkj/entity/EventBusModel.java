package com.dralefen.ywkj.entity;

/**
 * An EventBus message: tag says what happened, data goes with it.
 */
public class EventBusModel<T> {
    private final int tag;
    private final T data;

    public EventBusModel(int tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public int getTag() {
        return tag;
    }
}
