package de.sydevia.tresor.data.api;

import java.io.IOException;

class UserAgentInterceptor implements b.u {
  private final AccountSettings settings;

  public UserAgentInterceptor(AccountSettings settings) {
    this.settings = settings;
  }

  /**
   * Settings are read on each request, not copied when the interceptor is constructed.
   */
  private b.z attachHeaders(b.z request) {
    b.z.a_2 builder = request.xP();
    addHeaders(builder, settings);
    return builder.xT();
  }

  /**
   * User-Agent and X-UI-App both take getAuthEndpoint(). Accept is always "application/json".
   */
  public static void addHeaders(b.z.a_2 builder, AccountSettings settings) {
    builder
        .B("User-Agent", settings.getAuthEndpoint())
        .B("X-UI-App", settings.getAuthEndpoint())
        .B("X-UI-API-KEY", settings.getApiKey())
        .B("Accept", "application/json");
  }

  @Override
  public b.ab a(b.u.a_2 chain) throws IOException {
    return chain.e(attachHeaders(chain.ot()));
  }

}
