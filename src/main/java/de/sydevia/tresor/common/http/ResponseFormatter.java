/*
 * Builds one log line from a response, taking method and URL from its originating request and then
 * the status code and reason, joined as "METHOD URL -> CODE MESSAGE".
 */
package de.sydevia.tresor.common.http;

import okhttp3.Response;

/**
 * One-line description of an HTTP response for the log: method, URL, status code and message.
 */
public final class ResponseFormatter {

    /**
     * Private, so the class is used only through the static format method.
     */
    private ResponseFormatter() {
    }

    public static String format(Response response) {
        return String.format("%s %s -> %d %s", response.request().method(), response.request().url(),
                response.code(), response.message());
    }
}
