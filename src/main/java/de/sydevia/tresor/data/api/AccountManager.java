/*
 * Keeps the account in a single database row with id 1, holding the base URL, root and trash URIs,
 * username, and tokens encrypted through the CredentialsCryptor. Both login paths first require a
 * network connection and then call logout(). They then ask the AuthClient for an AccountConfig and
 * store it. findEntity() is the guarded read used by isAuthenticated, getUsername and
 * getAccountWithEntity: when the cryptor has no key, it deletes the stored row and reports
 * nothing. The token refresher (TokenHolder) calls onSessionEvent so that refreshed tokens are
 * written back into the same row.
 */
package de.sydevia.tresor.data.api;

import android.support.v4.util.Pair;

import de.sydevia.tresor.common.Mapper;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.crypto.CredentialsCryptor;
import de.sydevia.tresor.data.db.DataAccess;
import de.sydevia.tresor.data.db.entities.RestFsUserConfigurationEntity;
import de.sydevia.tresor.data.transfer.NetworkChecker;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.error.InvalidInputException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.error.AuthorizationCodeRequiredException;

public class AccountManager implements AuthService, SessionListener
{

    private final NetworkChecker networkChecker;
    private final DataAccess entityDatabase;
    private final AuthClient authClient;
    private final CredentialsCryptor crypto;

    public AccountManager(NetworkChecker networkChecker, DataAccess entityDatabase, AuthClient authClient, CredentialsCryptor crypto)
    {
        this.networkChecker = networkChecker;
        this.entityDatabase = entityDatabase;
        this.authClient = authClient;
        this.crypto = crypto;
    }

    /**
     * The stored root and trash values are the full URIs produced by AccountConfig, so they are
     * passed back in as paths. When they are absolute, resolving them against the base returns
     * them unchanged, and the round trip keeps them.
     */
    private AccountConfig toAccountConfig(RestFsUserConfigurationEntity configuration)
    {
        return AccountConfig.builder()
                .setUsername(configuration.getUsername())
                .setRestFsBaseUrl(configuration.getRestFsBaseUrl())
                .setRootPath(configuration.getRootUri())
                .setTrashPath(configuration.getTrashUri())
                .setTokenPair(toTokenPair(configuration))
                .build();
    }

    private void saveAccount(AccountConfig account)
    {
        RestFsUserConfigurationEntity configuration = new RestFsUserConfigurationEntity();
        // The fixed id means there is at most one account row, and insertOrReplace overwrites any
        // earlier one.
        configuration.setId(1L);
        configuration.setRestFsBaseUrl(account.getRestFsBaseUrl().toString());
        configuration.setRootUri(account.getRootUri().toString());
        configuration.setTrashUri(account.getTrashUri().toString());
        configuration.setUsername(account.getUsername());
        copyTokens(account.getTokenPair(), configuration);
        entityDatabase.insertOrReplace(configuration);
    }

    private void copyTokens(TokenPair tokenPair, RestFsUserConfigurationEntity entity)
    {
        entity.setAccessToken(crypto.encrypt(tokenPair.getAccessToken().toString()));
        // Access tokens built through TokenPairBuilder always carry an expiration, so get() has a
        // value here. The refresh token has no expiration, so only its encrypted text is stored.
        entity.setAccessTokenExpiration(tokenPair.getAccessToken().getExpiration().get());
        entity.setRefreshToken(crypto.encrypt(tokenPair.getRefreshToken().toString()));
    }

    private void deleteEntity(RestFsUserConfigurationEntity configuration)
    {
        entityDatabase.delete(configuration);
    }

    private TokenPair toTokenPair(RestFsUserConfigurationEntity configuration)
    {
        return TokenPair.builder()
                .setAccessToken(crypto.decrypt(configuration.getAccessToken()), configuration.getAccessTokenExpiration())
                .setRefreshToken(crypto.decrypt(configuration.getRefreshToken()))
                .build();
    }

    /**
     * Every read except logout goes through this method, so a missing key removes the account as a
     * side effect of the first lookup.
     */
    private Optional<RestFsUserConfigurationEntity> findEntity()
    {
        Optional<RestFsUserConfigurationEntity> entity = Optional.ofNullable(
                entityDatabase.find(RestFsUserConfigurationEntity.class, 1L));
        // stored tokens can't be decrypted without the key
        if (entity.isPresent() && !crypto.hasKey())
        {
            deleteEntity(entity.get());
            entity = Optional.empty();
        }
        return entity;
    }

    @Override
    public void onSessionEvent(TokenPair tokenPair)
    {
        // Expects a stored row. The row is also gone if findEntity has just deleted it for lack of
        // a key.
        RestFsUserConfigurationEntity entity = findEntity().get();
        copyTokens(tokenPair, entity);
        // merge updates the existing row, which keeps its username and URIs and replaces only the
        // token columns.
        entityDatabase.merge(entity);
    }

    @Override
    public boolean login(String username, String code, String verifier) throws UnknownException
    {
        // The connection check comes before logout, so the stored account is removed only after
        // the check has passed.
        networkChecker.requireConnection();

        // The old row is deleted before the attempt, so a rejected login that returns false leaves
        // no account stored.
        logout();
        try
        {
            saveAccount(authClient.loginWithCode(username, code, verifier));
            return true;
        }
        catch (InvalidInputException e)
        {
            // Only InvalidInputException becomes false. Other exceptions propagate after the old
            // account has already been removed.
            return false;
        }
    }

    /**
     * Same order as the code login. logout runs before the password login, and the credentials it
     * returns are then saved.
     */
    @Override
    public boolean login(String username, String password) throws UnknownException, AuthorizationCodeRequiredException
    {
        networkChecker.requireConnection();

        logout();
        try
        {
            // AuthorizationCodeRequiredException is not caught here, so it reaches the caller with
            // the previous account already deleted.
            saveAccount(authClient.login(username, password));
            return true;
        }
        catch (InvalidInputException e)
        {
            return false;
        }
    }

    @Override
    public void logout()
    {
        // Reads the row directly instead of through findEntity, so the row is deleted whether or
        // not the cryptor has a key.
        RestFsUserConfigurationEntity persistedEntity = entityDatabase.find(RestFsUserConfigurationEntity.class, 1L);
        if (persistedEntity != null)
        {
            entityDatabase.delete(persistedEntity);
        }
    }

    @Override
    public boolean isAuthenticated()
    {
        // Can delete the stored row when the key is missing, so it is not a pure query.
        return findEntity().isPresent();
    }

    @Override
    public Optional<String> getUsername()
    {
        return findEntity().map(new Mapper<RestFsUserConfigurationEntity, String>()
        {
            @Override
            public String apply(RestFsUserConfigurationEntity configurationEntity)
            {
                return configurationEntity.getUsername();
            }
        });
    }

    /**
     * Returns the decrypted AccountConfig together with the raw row, so that callers in this
     * package can work with both from one lookup.
     */
    Optional<Pair<AccountConfig, RestFsUserConfigurationEntity>> getAccountWithEntity()
    {
        return findEntity().map(new Mapper<RestFsUserConfigurationEntity, Pair<AccountConfig, RestFsUserConfigurationEntity>>()
        {
            @Override
            public Pair<AccountConfig, RestFsUserConfigurationEntity> apply(RestFsUserConfigurationEntity entity)
            {
                return new Pair<>(toAccountConfig(entity), entity);
            }
        });
    }
}
