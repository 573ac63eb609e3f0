/*
 * Plain mutable bean with no logic: each field has one getter and one setter, nothing is checked
 * or derived, and a key missing from the reply leaves its field null.
 */
package io.jalnetix.retrofitsdk.oauth;

/**
 * OAuth令牌。The token fields are read from the authz/token reply (snake_case keys, as the
 * getter names give them); username and password are not in the reply and are carried over by
 * the caller when the token is refreshed.
 */
public class AccessToken {

    private String access_token;

    private String refresh_token;

    private String realm;

    private String user_id;

    private String username;

    /**
     * Held as given, next to the token; a mapper that serializes this bean through its getters,
     * such as Jackson, writes the password out too.
     */
    private String password;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
