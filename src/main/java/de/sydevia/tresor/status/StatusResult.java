/*
 * Immutable, serializable result of a status check: a code plus a detail that stays null when
 * built through of or the one-argument constructor, so getDetail wraps it with ofNullable and
 * returns an empty Optional then.
 */
package de.sydevia.tresor.status;

import de.sydevia.tresor.common.Optional;

import java.io.Serializable;

public class StatusResult implements Serializable {
    private final StatusCode code;
    private final StatusDetail detail;

    public StatusResult(StatusCode code) {
        this(code, null);
    }

    public StatusResult(StatusCode code, StatusDetail detail) {
        this.code = code;
        this.detail = detail;
    }

    public static StatusResult of(StatusCode code) {
        return new StatusResult(code);
    }

    public StatusCode getCode() {
        return code;
    }

    public Optional<StatusDetail> getDetail() {
        return Optional.ofNullable(detail);
    }
}
