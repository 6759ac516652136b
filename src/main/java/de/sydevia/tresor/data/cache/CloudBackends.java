/*
 * Holds a fixed list of two entries: the RESTFS provider first, then an anonymous TRESOR backend,
 * and iteration keeps that order. The TRESOR backend builds a new TresorStore on each
 * createDelegate call. Each store pairs the shared LocalVault with a fresh RESTFS delegate taken
 * from the same provider.
 */
package de.sydevia.tresor.data.cache;

import android.content.Context;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import de.sydevia.tresor.data.api.RestFsProvider;
import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.data.cloud.CloudBackend;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.service.TresorService;

/**
 * The backends the router chooses from: RESTFS, and TRESOR, which keeps the encrypted tresor
 * inside RESTFS.
 */
public class CloudBackends implements Iterable<CloudBackend>
{
    private final List<CloudBackend> backends;

    public CloudBackends(final Context context, final RestFsProvider restFs, final LocalVault vault)
    {
        // Arrays.asList yields a fixed-size list, so backends cannot be added or removed after
        // construction.
        this.backends = Arrays.asList(restFs, new CloudBackend()
        {
            @Override public TresorService createDelegate(StorageType type)
            {
                // Any other type, RESTFS included, throws IllegalArgumentException, so callers
                // check supports first.
                if (!supports(type))
                    throw new IllegalArgumentException("Only TRESOR clouds are supported");
                // Every call yields a new store with its own empty directory-id cache.
                return new TresorStore(context, vault, restFs.createDelegate(StorageType.RESTFS));
            }

            @Override public boolean supports(StorageType storageType)
            {
                return storageType == StorageType.TRESOR;
            }
        });
    }

    @Override public Iterator<CloudBackend> iterator()
    {
        return backends.iterator();
    }
}
