/*
 * Logs a user in against an OAuth token endpoint and builds the AccountConfig the data layer uses.
 * login sends a password grant and loginWithCode an authorization-code grant with a PKCE verifier.
 * Both feed buildAccount, which maps the token response through extractToken, refreshes it once,
 * then fetches service info and the user's root aliases with the new access token. All token
 * requests share one Basic header and one encoded user-agent value, both computed in the
 * constructor. HTTP and I/O failures surface as unchecked TresorException, while OAuth error
 * bodies become typed exceptions.
 */
package de.sydevia.tresor.data.api;

import android.util.Base64;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import de.sydevia.tresor.common.Predicate;
import de.sydevia.tresor.common.TresorException;
import de.sydevia.tresor.model.error.InternalException;
import de.sydevia.tresor.model.error.InvalidInputException;
import de.sydevia.tresor.model.error.AuthorizationCodeRequiredException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

class AuthClient {
  private final AccountSettings settings;
  private final OkHttpClient client;
  /**
   * The encoder's output for the auth endpoint, sent as the userAgentB64 form field on password
   * and refresh grants.
   */
  private final String userAgentB64;
  private final String basicAuth;
  private final Base64Encoder encoder;

  AuthClient(AccountSettings settings, Base64Encoder encoder) {
    this.settings = settings;
    this.encoder = encoder;
    this.client = buildClient(settings);
    // Runs after settings and encoder are assigned, because basicAuthHeader reads both fields.
    this.basicAuth = basicAuthHeader();
    this.userAgentB64 = encoder.encode(settings.getAuthEndpoint());
  }

  // S256 code challenge for the given verifier.
  private String codeChallenge(String verifier) {
    try {
      // Hashes the verifier's ASCII bytes. A 43-character verifier from randomVerifier gives a
      // 32-byte digest, which base64 turns into a 43-character challenge.
      byte[] bytes = verifier.getBytes("US-ASCII");
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      byte[] digest = messageDigest.digest(bytes);
      return base64(digest);
    } catch (UnsupportedEncodingException ex) {
      throw new IllegalArgumentException("Invalid string encoding", ex);
    } catch (NoSuchAlgorithmException ex) {
      throw new IllegalArgumentException("Invalid digest algorithm", ex);
    }
  }

  private OkHttpClient buildClient(AccountSettings settings) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Only sandbox settings switch in the SandboxTls socket factory; otherwise OkHttp's default
    // TLS setup applies.
    if (settings.isSandbox()) {
      builder.sslSocketFactory(SandboxTls.socketFactory());
    }

    return builder.build();
  }

  /**
   * Password grant. An AuthorizationCodeRequiredException from here carries the verifier that must
   * be passed back to loginWithCode, together with the code obtained for its challenge.
   */
  public AccountConfig login(String name, String password) throws InvalidInputException, AuthorizationCodeRequiredException {
    return buildAccount(name, passwordResponse(name, password));
  }

  /**
   * An AuthorizationCodeRequiredException here means the server asked for a code grant again,
   * which this call already is, so it becomes an unchecked error.
   */
  public AccountConfig loginWithCode(String name, String code, String verifier) throws InvalidInputException {
    try {
      return buildAccount(name, codeResponse(code, verifier));
    } catch (AuthorizationCodeRequiredException ex) {
      throw new IllegalStateException("Already trying to login with authorization code", ex);
    }
  }

  private AccountConfig buildAccount(String username, TokenResponse response) throws InvalidInputException, AuthorizationCodeRequiredException {
    // refreshing is false, so login errors map to InvalidInputException or a code-grant demand
    // rather than the expired-refresh error.
    TokenPair token = extractToken(response, false);
    // The login token is exchanged at once through the refresh grant, and only the refreshed pair
    // is used for the follow-up calls and stored in the config.
    TokenPair tokenPair = refresh(token);
    ServiceInfo info = fetchServiceInfo(tokenPair.getAccessToken());
    // Needs the service URI from fetchServiceInfo, so these two calls must stay in this order.
    RootAliases aliases = fetchRootAliases(info, tokenPair.getAccessToken());
    return AccountConfig.builder()
        .setUsername(username)
        .setRestFsBaseUrl(info.getServiceUri())
        .setRootPath(aliases.getRootId())
        .setTrashPath(aliases.getTrashId())
        .setTokenPair(tokenPair).build();
  }

  /**
   * Maps OAuth errors. invalid_grant while refreshing becomes InternalException. A code-grant
   * demand becomes AuthorizationCodeRequiredException carrying a fresh verifier and challenge for
   * loginWithCode. A bad login becomes InvalidInputException, and anything else becomes
   * TresorException.
   */
  private TokenPair extractToken(TokenResponse response, boolean refreshing) throws InvalidInputException, AuthorizationCodeRequiredException {
    if (response.getError().isPresent()) {
      if ("invalid_grant".equals(response.getError().get())) {
        if (refreshing) {
          throw new InternalException("OAuth refresh token expired");
        }

        // Only this exact description starts the code-grant path; any other invalid_grant counts
        // as bad credentials.
        if ("Perm.USE_AUTHORIZATION_CODE_GRANT".equals(response.getErrorDescription().get())) {
          String verifier = randomVerifier();
          String challenge = codeChallenge(verifier);
          throw new AuthorizationCodeRequiredException("OAuth authentication requires authorization code", verifier, challenge);
        } else {
          throw new InvalidInputException("OAuth authentication failed");
        }
      } else if (!refreshing && response.getErrorDescription().isPresent()
          && response.getErrorDescription().get().contains("invalid parameters: username")) {
        throw new InvalidInputException("OAuth authentication failed");
      } else {
        throw new TresorException("OAuth login failed. Error: " + response.getError().get());
      }
    } else {
      return response.toToken();
    }
  }

  private RootAliases fetchRootAliases(ServiceInfo info, ExpiringToken access) {
    Request request = userInfoRequest(info, access);
    Response response = execute(request);
    if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
      // No user info yet: create it, then fetch it again.
      response.close();
      Request postRequest = userInfoPostRequest(info, access);
      // The creation POST must answer 201; its body is read and discarded.
      readBody(postRequest, CREATED);
      // The same GET is sent again, and readBody then requires a 200.
      response = execute(request);
    }

    return new RootAliases(readBody(response, OK));
  }

  private String readBody(Response response, Predicate<Response> test) {
    try {
      // string() consumes the body, so each Response can pass through here only once. On a failed
      // test the body text goes into the message, for example a 404 with body {} throws "Invalid
      // response (status: 404, body: {})".
      if (test.test(response)) {
        return response.body().string();
      } else {
        throw new TresorException(String.format("Invalid response (status: %s, body: %s)",
            response.code(), response.body().string()));
      }
    } catch (IOException ex) {
      throw new TresorException(ex);
    }
  }

  private String readBody(Request request, Predicate<Response> test) {
    return readBody(execute(request), test);
  }

  private Response execute(Request request) {
    try {
      // Synchronous call on the caller's thread; the Response is returned open for readBody to
      // consume.
      return client.newCall(request).execute();
    } catch (IOException ex) {
      throw new TresorException(ex);
    }
  }

  private Request userInfoRequest(ServiceInfo info, ExpiringToken token) {
    Request.Builder builder = new Request.Builder()
        .url(HttpUrl.parse(info.getServiceUri()).newBuilder().addPathSegment("userinfo").build()).get();
    // This client has no interceptors, so the bearer and user-agent headers are set on each
    // request through the interceptors' static helpers.
    BearerAuthInterceptor.setAuthorization(builder, token);
    UserAgentInterceptor.addHeaders(builder, settings);
    return builder.build();
  }

  private ServiceInfo fetchServiceInfo(ExpiringToken token) {
    String json = readBody(serviceInfoRequest(token), OK);
    return new ServiceInfo(json);
  }

  private String base64(byte[] buffer) {
    // URL-safe alphabet, no padding and no line breaks, as PKCE values need. For example, 32 input
    // bytes give 43 characters.
    return Base64.encodeToString(buffer, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }

  private Request serviceInfoRequest(ExpiringToken token) {
    // Calls the configured user-info endpoint, whose JSON holds the RestFS service URI that
    // ServiceInfo reads.
    Request.Builder builder = new Request.Builder()
        .url(settings.getUserInfoEndpoint())
        .header("Accept", "application/json")
        .get();
    BearerAuthInterceptor.setAuthorization(builder, token);
    UserAgentInterceptor.addHeaders(builder, settings);
    return builder.build();
  }

  private Request userInfoPostRequest(ServiceInfo info, ExpiringToken token) {
    // Same userinfo URL as userInfoRequest, but a POST carrying accountBody to create the record.
    Request.Builder builder = new Request.Builder()
        .url(HttpUrl.parse(info.getServiceUri()).newBuilder().addPathSegment("userinfo").build())
        .post(accountBody());
    BearerAuthInterceptor.setAuthorization(builder, token);
    UserAgentInterceptor.addHeaders(builder, settings);
    return builder.build();
  }

  private TokenResponse refreshResponse(TokenPair oldToken) {
    // TokenResponse receives the refresh token that was sent, along with the response body.
    return new TokenResponse(refreshBody(oldToken), oldToken.getRefreshToken());
  }

  public TokenPair refresh(TokenPair oldToken) throws InvalidInputException, AuthorizationCodeRequiredException {
    // refreshing is true, so an invalid_grant here becomes InternalException instead of a login
    // error.
    return extractToken(refreshResponse(oldToken), true);
  }

  private String refreshBody(TokenPair oldToken) {
    // 400 is accepted alongside 200 because OAuth token endpoints return error JSON with 400. That
    // body then reaches extractToken's mapping instead of the generic status error. Password and
    // code grants read their bodies the same way.
    return readBody(refreshRequest(oldToken), OK_OR_BAD_REQUEST);
  }

  private Request refreshRequest(TokenPair oldToken) {
    // Token requests authenticate the client with the shared Basic header built at construction.
    return new Request.Builder().url(tokenUrl())
        .header("User-Agent", settings.getAuthEndpoint())
        .header("Authorization", basicAuth)
        .header("Accept", "application/json")
        .post(refreshForm(oldToken)).build();
  }

  private TokenResponse passwordResponse(String name, String password) {
    return new TokenResponse(passwordBody(name, password));
  }

  private RequestBody refreshForm(TokenPair oldToken) {
    return new FormBody.Builder()
        .add("grant_type", "refresh_token")
        .add("refresh_token", oldToken.getRefreshToken().toString())
        .add("userAgentB64", userAgentB64)
        .build();
  }

  private TokenResponse codeResponse(String code, String verifier) {
    return new TokenResponse(codeBody(code, verifier));
  }

  private String passwordBody(String username, String password) {
    return readBody(passwordRequest(username, password), OK_OR_BAD_REQUEST);
  }

  private String codeBody(String code, String verifier) {
    return readBody(codeRequest(code, verifier), OK_OR_BAD_REQUEST);
  }

  private Request passwordRequest(String username, String password) {
    return new Request.Builder().url(tokenUrl())
        .header("User-Agent", settings.getAuthEndpoint())
        .header("Authorization", basicAuth)
        .header("Accept", "application/json")
        .post(passwordForm(username, password)).build();
  }

  private Request codeRequest(String code, String verifier) {
    return new Request.Builder().url(tokenUrl())
        .header("User-Agent", settings.getAuthEndpoint())
        .header("Authorization", basicAuth)
        .header("Accept", "application/json")
        .post(codeForm(code, verifier)).build();
  }

  private RequestBody passwordForm(String username, String password) {
    return new FormBody.Builder()
        .add("grant_type", "password")
        .add("username", username)
        .add("password", password)
        .add("userAgentB64", userAgentB64)
        .build();
  }

  private RequestBody codeForm(String code, String verifier) {
    // Unlike the password and refresh forms, this one sends redirect_uri, client_id and the PKCE
    // verifier, and has no userAgentB64 field.
    return new FormBody.Builder()
        .add("grant_type", "authorization_code")
        .add("code", code)
        .add("redirect_uri", settings.getRedirectUri())
        .add("client_id", settings.getClientId())
        .add("code_verifier", verifier)
        .build();
  }

  private String randomVerifier() {
    // 32 random bytes become a 43-character base64url verifier.
    byte[] bytes = new byte[32];
    SecureRandom random = new SecureRandom();
    random.nextBytes(bytes);
    return base64(bytes);
  }

  private String basicAuthHeader() {
    // Joins app name and locale with a colon, so app and de give app:de, then puts the encoded
    // form after the Basic prefix.
    String user = String.format("%s:%s", settings.getAppName(), settings.getLocale());
    return String.format("Basic %s", encoder.encode(user));
  }

  private HttpUrl tokenUrl() {
    return HttpUrl.parse(settings.getTokenEndpoint());
  }

  private RequestBody accountBody() {
    JsonBody.JsonObjectBody body = JsonBody.newObject();
    // Creates the userinfo record with lang set to de under the account object.
    body.getObject("account").put("lang", "de");
    return body;
  }

  /**
   * Status checks for readBody. OK and CREATED each match one exact code, while OK_OR_BAD_REQUEST
   * accepts 200 or 400.
   */
  private static final Predicate<Response> OK = new Predicate<Response>() {
    @Override
    public boolean test(Response response) {
      return response.code() == HttpURLConnection.HTTP_OK;
    }
  };

  private static final Predicate<Response> CREATED = new Predicate<Response>() {
    @Override
    public boolean test(Response response) {
      return response.code() == HttpURLConnection.HTTP_CREATED;
    }
  };

  private static final Predicate<Response> OK_OR_BAD_REQUEST = new Predicate<Response>() {
    @Override
    public boolean test(Response response) {
      return response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_BAD_REQUEST;
    }
  };
}
