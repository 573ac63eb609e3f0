/*
 * Base for typed events, whose toString is the subclass's type key.
 */
package io.jalnetix.common.events;

public abstract class Event {

    @Override
    public String toString() {
        return getType();
    }

    public abstract String getType();
}
