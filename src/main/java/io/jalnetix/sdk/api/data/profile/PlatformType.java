/*
 * Four platform kinds; GENERIC comes first, at ordinal 0.
 */
package io.jalnetix.sdk.api.data.profile;

public enum PlatformType {
	GENERIC, ANDROID, IOS, WEB
}
