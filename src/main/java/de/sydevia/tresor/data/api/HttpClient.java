/*
 * Wraps an OkHttpClient for authenticated API calls and carries the AccountConfig it was built
 * for. Every request passes the bearer-auth and then the user-agent interceptor, with 30-second
 * connect, read and write timeouts, and sandbox settings switch in the SandboxTls socket factory.
 * execute defaults the Accept header to JSON and turns IOExceptions into TresorException.
 */
package de.sydevia.tresor.data.api;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import de.sydevia.tresor.common.TresorException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class HttpClient {
  private final OkHttpClient client;
  private final AccountConfig accountConfig;

  public HttpClient(AccountSettings settings,
                    BearerAuthInterceptor bearerAuthInterceptor,
                    UserAgentInterceptor userAgentInterceptor,
                    AccountConfig accountConfig) {
    this.accountConfig = accountConfig;
    this.client = buildClient(settings, bearerAuthInterceptor, userAgentInterceptor);
  }

  private OkHttpClient buildClient(AccountSettings settings, BearerAuthInterceptor bearerAuthInterceptor, UserAgentInterceptor userAgentInterceptor) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .addInterceptor(bearerAuthInterceptor)
        .addInterceptor(userAgentInterceptor)
        .connectTimeout(30_000, TimeUnit.MILLISECONDS)
        .readTimeout(30_000, TimeUnit.MILLISECONDS)
        .writeTimeout(30_000, TimeUnit.MILLISECONDS);

    if (settings.isSandbox()) {
      builder.sslSocketFactory(SandboxTls.socketFactory());
    }

    return builder.build();
  }

  private Request ensureAccept(Request request) {
    // A caller-set Accept header is kept; only a request without one gets application/json.
    if (request.header("Accept") == null) {
      return request.newBuilder().addHeader("Accept", "application/json").build();
    } else {
      return request;
    }
  }

  public Response execute(Request request) {
    try {
      // The Response is returned open, so the caller must read or close it.
      return client.newCall(ensureAccept(request)).execute();
    } catch (IOException ex) {
      throw new TresorException(ex);
    }
  }

  public AccountConfig accountConfig() {
    return accountConfig;
  }
}
