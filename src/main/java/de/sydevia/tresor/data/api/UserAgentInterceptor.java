package de.sydevia.tresor.data.api;

import okhttp3.Response;
import okhttp3.Request;
import okhttp3.Interceptor;
import java.io.IOException;

class UserAgentInterceptor implements Interceptor {
  private final AccountSettings settings;

  public UserAgentInterceptor(AccountSettings settings) {
    this.settings = settings;
  }

  /**
   * Settings are read on each request, not copied when the interceptor is constructed.
   */
  private Request attachHeaders(Request request) {
    Request.Builder builder = request.newBuilder();
    addHeaders(builder, settings);
    return builder.build();
  }

  /**
   * User-Agent and X-UI-App both take getAuthEndpoint(). Accept is always "application/json".
   */
  public static void addHeaders(Request.Builder builder, AccountSettings settings) {
    builder
        .B("User-Agent", settings.getAuthEndpoint())
        .B("X-UI-App", settings.getAuthEndpoint())
        .B("X-UI-API-KEY", settings.getApiKey())
        .B("Accept", "application/json");
  }

  @Override
  public Response a(Interceptor.Chain chain) throws IOException {
    return chain.e(attachHeaders(chain.request()));
  }

}
