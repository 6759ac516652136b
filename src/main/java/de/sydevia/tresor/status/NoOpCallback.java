package de.sydevia.tresor.status;

/**
 * Ignores every event, including the Throwable passed to b, so errors reported through it are
 * dropped.
 */
public class NoOpCallback<T> extends d.j<T> {
    @Override
    public void qD() {

    }

    @Override
    public void ab(T t) {

    }

    @Override
    public void b(Throwable e) {

    }
}
