/*
 * Supplies DotUnderscoreFolderFilter instances through one shared factory. get() and
 * provideFilter() both reach newInstance(). ActivityComponent passes getInstance() as the file
 * browser's folder filter provider.
 */
package de.sydevia.tresor.presentation.files;

import dagger.internal.Factory;

/**
 * Stateless singleton factory; every get() still returns a new DotUnderscoreFolderFilter.
 */
public final class DotUnderscoreFolderFilterFactory implements Factory<DotUnderscoreFolderFilter> {
    /**
     * Created eagerly at class load and has no fields.
     */
    private static final DotUnderscoreFolderFilterFactory INSTANCE = new DotUnderscoreFolderFilterFactory();

    public static DotUnderscoreFolderFilter newInstance() {
        return new DotUnderscoreFolderFilter();
    }

    public static DotUnderscoreFolderFilterFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public DotUnderscoreFolderFilter get() {
        return provideFilter();
    }

    public DotUnderscoreFolderFilter provideFilter() {
        return newInstance();
    }
}
