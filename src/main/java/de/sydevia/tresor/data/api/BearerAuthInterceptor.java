package de.sydevia.tresor.data.api;

import java.io.IOException;
import java.net.HttpURLConnection;

class BearerAuthInterceptor implements b.u {
  private final TokenHolder session;

  public BearerAuthInterceptor(TokenHolder session) {
    this.session = session;
  }

  /**
   * The token is read from session on every call. The retry after invalidate() therefore uses
   * whatever session returns at that moment.
   */
  private b.z attachAuth(b.z request) {
    b.z.a_2 builder = request.xP();
    setAuthorization(builder, session.getAccessToken());
    return builder.xT();
  }

  /**
   * For example, a token whose toString() is "abc" yields "Bearer abc".
   */
  public static String bearerHeader(ExpiringToken token) {
    return String.format("Bearer %s", token.toString());
  }

  public static void setAuthorization(b.z.a_2 builder, ExpiringToken token) {
    builder.B("Authorization", bearerHeader(token));
  }

  @Override
  public b.ab a(b.u.a_2 chain) throws IOException {
    b.z request = chain.ot();
    b.ab response = chain.e(attachAuth(request));

    if (response.xU() == HttpURLConnection.HTTP_UNAUTHORIZED) {
      // Token rejected: invalidate it and retry the request once
      session.invalidate();
      // The retry's response is returned as is, even if it is again a 401.
      return chain.e(attachAuth(request));
    } else {
      return response;
    }
  }

}
