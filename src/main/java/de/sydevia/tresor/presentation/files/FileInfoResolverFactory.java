/*
 * A Dagger factory that builds a new FileInfoResolver from the Context supplied by the injected
 * provider. create wraps a provider in a factory, and newResolver builds a resolver directly from
 * one.
 */
package de.sydevia.tresor.presentation.files;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileInfoResolverFactory implements Factory<FileInfoResolver> {
    private final Provider<Context> contextProvider;

    public FileInfoResolverFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FileInfoResolver newResolver(Provider<Context> contextProvider) {
        return new FileInfoResolver(contextProvider.get());
    }

    public static FileInfoResolverFactory create(Provider<Context> contextProvider) {
        return new FileInfoResolverFactory(contextProvider);
    }

    /**
     * Nothing is cached: each call fetches the Context again and returns a fresh resolver.
     */
    @Override
    public FileInfoResolver get() {
        return provideResolver();
    }

    public FileInfoResolver provideResolver() {
        return newResolver(contextProvider);
    }
}
