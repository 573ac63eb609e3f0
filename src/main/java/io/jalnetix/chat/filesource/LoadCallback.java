/*
 * Like Callback, except each call also carries the taskId of the request it answers.
 */
package io.jalnetix.chat.filesource;

public interface LoadCallback<T> {
    void onSuccess(int taskId,T result);
    void onError(int taskId,Exception e);
}
