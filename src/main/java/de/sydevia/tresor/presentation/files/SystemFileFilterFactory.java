/*
 * A stateless singleton Dagger factory. Every call to get or provideFilter builds a new
 * SystemFileFilter instead of reusing one.
 */
package de.sydevia.tresor.presentation.files;

import dagger.internal.Factory;

public final class SystemFileFilterFactory implements Factory<SystemFileFilter> {
    private static final SystemFileFilterFactory INSTANCE = new SystemFileFilterFactory();

    public static SystemFileFilter newInstance() {
        return new SystemFileFilter();
    }

    public static SystemFileFilterFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public SystemFileFilter get() {
        return provideFilter();
    }

    public SystemFileFilter provideFilter() {
        return newInstance();
    }
}
