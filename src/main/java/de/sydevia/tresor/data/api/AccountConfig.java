/*
 * Holds the settings of one signed-in account: the username, the base URL, the root and trash
 * addresses derived from it, and the token pair. The nested builder collects raw values. build()
 * runs validate(), which requires all five to be non-null, and then the private constructor turns
 * the root and trash paths into full addresses against the base URL. The object cannot change once
 * it is built.
 */
package de.sydevia.tresor.data.api;

class AccountConfig
{

    private final String username;

    private final NodeUri restFsBaseUrl;

    private final NodeUri rootUri;

    private final NodeUri trashUri;

    private final TokenPair tokenPair;

    private AccountConfig(AccountConfigBuilder builder)
    {
        username = builder.username;
        restFsBaseUrl = builder.restFsBaseUrl;
        rootUri = builder.restFsBaseUrl.resolve(builder.rootPath);
        trashUri = builder.restFsBaseUrl.resolve(builder.trashPath);
        tokenPair = builder.tokenPair;
    }

    public static AccountConfigBuilder builder()
    {
        return new AccountConfigBuilder();
    }

    public String getUsername()
    {
        return username;
    }

    public NodeUri getRestFsBaseUrl()
    {
        return restFsBaseUrl;
    }

    public NodeUri getRootUri()
    {
        return rootUri;
    }

    public NodeUri getTrashUri()
    {
        return trashUri;
    }

    public TokenPair getTokenPair()
    {
        return tokenPair;
    }

    public static class AccountConfigBuilder
    {
        private String username;
        private NodeUri restFsBaseUrl;
        private String rootPath;
        private String trashPath;
        private TokenPair tokenPair;

        private AccountConfigBuilder()
        {
        }

        public AccountConfigBuilder setUsername(String username)
        {
            this.username = username;
            return this;
        }

        public AccountConfigBuilder setRestFsBaseUrl(String restFsBaseUrl)
        {
            // The string is parsed here rather than in build(), so a malformed URL fails at this
            // call with URI.create's IllegalArgumentException.
            this.restFsBaseUrl = NodeUri.parse(restFsBaseUrl);
            return this;
        }

        public AccountConfigBuilder setRootPath(String rootPath)
        {
            this.rootPath = rootPath;
            return this;
        }

        public AccountConfigBuilder setTrashPath(String trashPath)
        {
            this.trashPath = trashPath;
            return this;
        }

        public AccountConfigBuilder setTokenPair(TokenPair tokenPair)
        {
            this.tokenPair = tokenPair;
            return this;
        }

        public AccountConfig build()
        {
            validate();
            return new AccountConfig(this);
        }

        /**
         * Checks the fields in declaration order and reports only the first missing one.
         */
        private void validate()
        {
            if (username == null)
            {
                throw new IllegalStateException("username is required");
            }
            if (restFsBaseUrl == null)
            {
                throw new IllegalStateException("restFsBaseUrl is required");
            }
            if (rootPath == null)
            {
                throw new IllegalStateException("rootPath is required");
            }
            if (trashPath == null)
            {
                throw new IllegalStateException("trashPath is required");
            }
            if (tokenPair == null)
            {
                throw new IllegalStateException("tokenPair is required");
            }
        }
    }
}
