/*
 * OkHttp interceptor that adds client identification, API key and Accept: application/json headers
 * from the account settings to each request before passing it on. addHeaders is public and static
 * and works on any request builder.
 */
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

  private Request attachHeaders(Request request) {
    Request.Builder builder = request.newBuilder();
    addHeaders(builder, settings);
    return builder.build();
  }

  public static void addHeaders(Request.Builder builder, AccountSettings settings) {
    // header() replaces any earlier value of the same name, so a value the caller already set is
    // overwritten, not duplicated.
    builder
        .header("User-Agent", settings.getAuthEndpoint())
        .header("X-UI-App", settings.getAuthEndpoint())
        .header("X-UI-API-KEY", settings.getApiKey())
        .header("Accept", "application/json");
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    return chain.proceed(attachHeaders(chain.request()));
  }

}
