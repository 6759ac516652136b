package de.sydevia.tresor.presentation.files;

import dagger.internal.Factory;

/**
 * Stateless singleton factory; every get() still returns a new DotUnderscoreFolderFilter.
 */
public final class FolderFilterFactory implements Factory<DotUnderscoreFolderFilter> {
    private static final FolderFilterFactory INSTANCE = new FolderFilterFactory();

    public static DotUnderscoreFolderFilter newInstance() {
        return new DotUnderscoreFolderFilter();
    }

    public static FolderFilterFactory getInstance() {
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
