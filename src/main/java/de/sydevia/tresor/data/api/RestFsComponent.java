package de.sydevia.tresor.data.api;

import android.content.Context;

/**
 * Holds the five dependencies the RestFs layer needs. The constructor is private, so every
 * instance comes from RestFsComponentBuilder.build(), and every getter returns non-null.
 */
public class RestFsComponent {
    private final AccountSettings appConfiguration;
    private final AccountConfig restFsUserConfiguration;
    private final SessionListener accessTokenStorage;
    private final AuthClient authService;
    private final Context context;

    private  RestFsComponent(RestFsComponentBuilder builder) {
        this.appConfiguration = builder.appConfiguration;
        this.restFsUserConfiguration = builder.restFsUserConfiguration;
        this.accessTokenStorage = builder.accessTokenStorage;
        this.authService = builder.authService;
        this.context = builder.context;
    }
    public Context getContext() {
        return context;
    }
    public AccountSettings getAppConfiguration() {
        return appConfiguration;
    }
    public SessionListener getAccessTokenStorage() {
        return accessTokenStorage;
    }
    public AccountConfig getRestFsUserConfiguration() {
        return restFsUserConfiguration;
    }
    public AuthClient getAuthService() {
        return authService;
    }
    public static RestFsComponentBuilder builder() {
        return new RestFsComponentBuilder();
    }
    public static class RestFsComponentBuilder {
        private SessionListener accessTokenStorage;
        private AuthClient authService;
        private AccountConfig restFsUserConfiguration;
        private AccountSettings appConfiguration;
        private Context context;
        private  RestFsComponentBuilder() {
        }
        /**
         * Checks run in a fixed order and report only the first missing field. The setters accept
         * null, so a null passed in is caught here, not when it is set.
         */
        private void validate() {
            if (appConfiguration == null) {
            throw new IllegalStateException("appConfiguration" + " is required");
        }
            if (restFsUserConfiguration == null) {
            throw new IllegalStateException("restFsUserConfiguration" + " is required");
        }
            if (accessTokenStorage == null) {
            throw new IllegalStateException("accessTokenStorage" + " is required");
        }
            if (authService == null) {
            throw new IllegalStateException("authService" + " is required");
        }
            if (context == null) {
            throw new IllegalStateException("context" + " is required");
        }
        }
        public RestFsComponentBuilder accessTokenStorage(SessionListener accessTokenStorage) {this.accessTokenStorage = accessTokenStorage; return this;}
        public RestFsComponentBuilder authService(AuthClient authService) {this.authService = authService; return this;}
        public RestFsComponentBuilder restFsUserConfiguration(AccountConfig restFsUserConfiguration) {this.restFsUserConfiguration = restFsUserConfiguration; return this;}
        public RestFsComponentBuilder appConfiguration(AccountSettings appConfiguration) {this.appConfiguration = appConfiguration; return this;}

        /**
         * Throws IllegalStateException rather than produce a component with a null dependency.
         */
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
