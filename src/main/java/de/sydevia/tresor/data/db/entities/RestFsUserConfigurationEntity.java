/*
 * Mutable holder for one stored account configuration: user name, base URL, root and trash URIs,
 * access and refresh token strings and the access token's expiry.
 * RestFsUserConfigurationEntityDao.readEntity builds it with the all-field constructor, and the
 * setters let the in-place read and updateKeyAfterInsert fill an existing instance. With the
 * no-argument constructor every field starts null, and the DAO's binding needs every string field
 * and the expiry to be set before the row is written.
 */
package de.sydevia.tresor.data.db.entities;

import java.util.Date;

/**
 * Row of REST_FS_USER_CONFIGURATION_ENTITY: the logged-in account with its (encrypted) tokens.
 */
public class RestFsUserConfigurationEntity extends BaseEntity {

    /**
     * Null until greenDAO inserts the row and writes the generated key back.
     */
    private Long id;
    private String username;
    private String restFsBaseUrl;
    private String rootUri;
    private String trashUri;
    private String accessToken;
    private String refreshToken;
    /**
     * Held as a Date but stored as its millisecond value by the DAO's binding.
     */
    private Date accessTokenExpiration;

    public RestFsUserConfigurationEntity() {
    }

    public RestFsUserConfigurationEntity(Long id, String username, String restFsBaseUrl, String rootUri, String trashUri, String accessToken, String refreshToken, Date accessTokenExpiration) {
        this.id = id;
        this.username = username;
        this.restFsBaseUrl = restFsBaseUrl;
        this.rootUri = rootUri;
        this.trashUri = trashUri;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpiration = accessTokenExpiration;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRestFsBaseUrl() {
        return restFsBaseUrl;
    }

    public void setRestFsBaseUrl(String restFsBaseUrl) {
        this.restFsBaseUrl = restFsBaseUrl;
    }

    public String getRootUri() {
        return rootUri;
    }

    public void setRootUri(String rootUri) {
        this.rootUri = rootUri;
    }

    public String getTrashUri() {
        return trashUri;
    }

    public void setTrashUri(String trashUri) {
        this.trashUri = trashUri;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Date getAccessTokenExpiration() {
        return accessTokenExpiration;
    }

    public void setAccessTokenExpiration(Date accessTokenExpiration) {
        this.accessTokenExpiration = accessTokenExpiration;
    }
}
