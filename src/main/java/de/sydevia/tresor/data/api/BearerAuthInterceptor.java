package de.sydevia.tresor.data.api;

import okhttp3.Response;
import okhttp3.Request;
import okhttp3.Interceptor;
import java.io.IOException;
import java.net.HttpURLConnection;

class BearerAuthInterceptor implements Interceptor {
  private final TokenHolder tokenHolder;

  public BearerAuthInterceptor(TokenHolder tokenHolder) {
    this.tokenHolder = tokenHolder;
  }

  /**
   * The token is read from the holder on every call. The retry after invalidate() therefore uses
   * whatever the holder returns at that moment.
   */
  private Request attachAuth(Request request) {
    Request.Builder builder = request.newBuilder();
    setAuthorization(builder, tokenHolder.getAccessToken());
    return builder.build();
  }

  /**
   * For example, a token whose toString() is "abc" yields "Bearer abc".
   */
  public static String bearerHeader(ExpiringToken token) {
    return String.format("Bearer %s", token.toString());
  }

  public static void setAuthorization(Request.Builder builder, ExpiringToken token) {
    builder.header("Authorization", bearerHeader(token));
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    Response response = chain.proceed(attachAuth(request));

    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
      // Token rejected: close the rejected response, invalidate the token and retry the request once
      response.close();
      tokenHolder.invalidate();
      // The retry's response is returned as is, even if it is again a 401.
      return chain.proceed(attachAuth(request));
    } else {
      return response;
    }
  }

}
