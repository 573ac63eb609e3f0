/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package io.jalnetix.common.custom;

public class ActorBinder {
}
