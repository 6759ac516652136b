/*
 * Parses a token endpoint reply into either an error or a token pair. A present "error" field
 * selects the error branch and leaves all token fields null. Otherwise the token type must be
 * Bearer, and the access token, refresh token and lifetime are read. Malformed JSON or a missing
 * required field ends in TresorException.
 */
package de.sydevia.tresor.data.api;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.TresorException;

class TokenResponse {
  private final String accessToken;
  private final String refreshToken;
  private final Date expiresAt;
  private final Optional<String> error;
  private final Optional<String> errorDescription;

  public TokenResponse(String json) {
    this(json, null);
  }

  public TokenResponse(String json, ExpiringToken defaultRefreshToken) {
    try {
      JSONObject jsonObject = new JSONObject(json);

      if (hasError(jsonObject)) {
        this.error = Optional.of(jsonObject.getString("error"));
        // optString gives an empty string, not null, when error_description is absent.
        this.errorDescription = Optional.ofNullable(jsonObject.optString("error_description"));
        this.accessToken = null;
        this.refreshToken = null;
        this.expiresAt = null;

      } else {
        if (hasUnexpectedTokenType(jsonObject)) {
          throw new TresorException(String.format("Unexpected token type: %s", jsonObject.optString("token_type")));
        }

        this.accessToken = jsonObject.getString("access_token");
        // With no fallback, the reply must carry refresh_token or parsing fails; with a fallback,
        // a reply without one keeps the old refresh token's text.
        this.refreshToken = defaultRefreshToken == null ?
            jsonObject.getString("refresh_token") :
            jsonObject.optString("refresh_token", defaultRefreshToken.toString());
        // expires_in is in seconds and the expiry is fixed at parse time: 3600 parsed at time t ms
        // gives t + 3,600,000 ms. The 1000L makes the product a long.
        this.expiresAt = new Date(System.currentTimeMillis() + jsonObject.getInt("expires_in") * 1000L);
        this.error = Optional.empty();
        this.errorDescription = Optional.empty();
      }

    } catch (JSONException e) {
      throw new TresorException(e);
    }
  }

  private boolean hasUnexpectedTokenType(JSONObject jsonObject) {
    return !"Bearer".equals(jsonObject.optString("token_type"));
  }

  private boolean hasError(JSONObject jsonObject) {
    return jsonObject.opt("error") != null;
  }

  public Optional<String> getError() {
    return error;
  }

  public Optional<String> getErrorDescription() {
    return errorDescription;
  }

  public TokenPair toToken() {
    // On an error reply this throws IllegalStateException instead of building a pair from null
    // fields.
    if (error.isPresent()) {
      throw new IllegalStateException("No token present");
    }
    return TokenPair.builder()
        .setAccessToken(accessToken, expiresAt)
        .setRefreshToken(refreshToken)
        .build();
  }
}
