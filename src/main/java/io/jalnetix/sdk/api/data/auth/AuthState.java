/*
 * Lists the stages an authentication flow can be in, from AUTH_START through LOGGED_IN, plus NULL.
 */
package io.jalnetix.sdk.api.data.auth;

public enum AuthState {


  AUTH_START,
  AUTH_EMAIL,
  AUTH_PHONE,
  AUTH_CUSTOM,
  CODE_VALIDATION_PHONE,
  CODE_VALIDATION_EMAIL,
  PASSWORD_VALIDATION,
  PASSWORD_VALIDATION_WITH_CAPTCHA,

  NEED_TWO_FACTOR,
  // OAuth only
  GET_OAUTH_PARAMS,
  COMPLETE_OAUTH,

  SIGN_UP,
  LOGGED_IN,
  NULL;
}
