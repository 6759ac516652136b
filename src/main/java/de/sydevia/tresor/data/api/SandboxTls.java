/*
 * Returns the runtime's default SSLSocketFactory, cast from the SocketFactory type that getDefault
 * declares.
 */
package de.sydevia.tresor.data.api;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS socket factory for connections to the sandbox server.
 */
class SandboxTls {

    static SSLSocketFactory socketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
