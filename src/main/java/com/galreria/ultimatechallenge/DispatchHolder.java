package com.galreria.ultimatechallenge;

/**
 * Holds a captured object together with a selector.
 */
public final class DispatchHolder {

    /**
     * Both fields are final, so the pairing cannot change after construction.
     */
    public final int selector;
    public final Object target;

    public DispatchHolder(Object target, int selector) {
        this.target = target;
        this.selector = selector;
    }
}
