package io.jalnetix.chat.filesource;

/**
 * A LoadCallback whose task id is the file category code of the load, so the implementer can tell
 * the categories apart.
 */
public interface TypedLoadCallback<T> extends LoadCallback<T> {
}
