/*
 * Single-result asynchronous callback: onSuccess receives the value, onError receives the failure.
 */
package io.jalnetix.chat.filesource;

public interface Callback<T> {
    void onSuccess(T result);
    void onError(Exception e);
}
