/*
 * Bundles the five dependencies the RestFS layer uses: account settings, account configuration,
 * session listener, auth client and Android context. Instances are made only through the builder.
 * Its build checks that all five were set, then copies them into final fields, and the getters
 * hand them out unchanged, for example to ContextFactory.
 */
package de.sydevia.tresor.data.api;

import android.content.Context;

public class RestFsComponent {
    private final AccountSettings settings;
    private final AccountConfig accountConfig;
    private final SessionListener sessionListener;
    private final AuthClient authClient;
    private final Context context;

    /**
     * The values are copied at construction, so a built component keeps them even if the builder
     * is changed and reused for later builds.
     */
    private  RestFsComponent(RestFsComponentBuilder builder) {
        this.settings = builder.settings;
        this.accountConfig = builder.accountConfig;
        this.sessionListener = builder.sessionListener;
        this.authClient = builder.authClient;
        this.context = builder.context;
    }
    public Context getContext() {
        return context;
    }
    public AccountSettings getSettings() {
        return settings;
    }
    public SessionListener getSessionListener() {
        return sessionListener;
    }
    public AccountConfig getAccountConfig() {
        return accountConfig;
    }
    public AuthClient getAuthClient() {
        return authClient;
    }
    public static RestFsComponentBuilder builder() {
        return new RestFsComponentBuilder();
    }
    public static class RestFsComponentBuilder {
        private SessionListener sessionListener;
        private AuthClient authClient;
        private AccountConfig accountConfig;
        private AccountSettings settings;
        private Context context;
        private  RestFsComponentBuilder() {
        }
        /**
         * The checks run in a fixed order, so when several fields are missing the exception names
         * the first of settings, accountConfig, sessionListener, authClient and context.
         */
        private void validate() {
            if (settings == null) {
            throw new IllegalStateException("settings" + " is required");
        }
            if (accountConfig == null) {
            throw new IllegalStateException("accountConfig" + " is required");
        }
            if (sessionListener == null) {
            throw new IllegalStateException("sessionListener" + " is required");
        }
            if (authClient == null) {
            throw new IllegalStateException("authClient" + " is required");
        }
            if (context == null) {
            throw new IllegalStateException("context" + " is required");
        }
        }
        public RestFsComponentBuilder sessionListener(SessionListener sessionListener) {this.sessionListener = sessionListener; return this;}
        public RestFsComponentBuilder authClient(AuthClient authClient) {this.authClient = authClient; return this;}
        public RestFsComponentBuilder accountConfig(AccountConfig accountConfig) {this.accountConfig = accountConfig; return this;}
        public RestFsComponentBuilder settings(AccountSettings settings) {this.settings = settings; return this;}

        public RestFsComponent build() {
            validate();
            return new RestFsComponent(this);
        }

        public RestFsComponentBuilder context(Context context) {
            this.context = context;
            return this;
        }
    }
}
