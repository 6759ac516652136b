/*
 * Turns the storage service's item operations into HTTP requests sent through one HttpClient.
 * Items are plain path objects built from a root and names, and a remote NodeUri is attached only
 * when an operation needs one. Listings, uploads and folder creation store the URIs the server
 * returns, while moves, renames and deletes drop the affected entries. The AccountConfig supplies
 * the root URI from which every uncached lookup starts.
 */
package de.sydevia.tresor.data.api;

import util.log.Log2;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.sydevia.tresor.data.transfer.ProgressInputStream;
import de.sydevia.tresor.data.transfer.ProgressOutputStream;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.status.ProgressListener;
import de.sydevia.tresor.model.usecase.files.ProgressKind;
import de.sydevia.tresor.usecase.UploadSource;
import de.sydevia.tresor.usecase.Progress;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.TresorException;

/**
 * TresorService for RESTFS. Items are mapped to remote NodeUris through NodeUriCache, and unknown
 * ones are found by searching down from the account root.
 */
class RestFsStore implements TresorService
{
    private final Context context;
    private final AccountConfig accountConfig;
    private final AccountSettings settings;
    private final int limit = Integer.MAX_VALUE;
    /**
     * Entries are added after listings, uploads, folder creation and lookups, removed after moves,
     * renames and deletes, and all cleared by removeTresor.
     */
    private final NodeUriCache cache;
    private final HttpClient client;

    /**
     * Every call sends a request setting the encryption type of the scope subfolder of the root, the
     * vault folder, and returns true when it fails. An unresolvable folder throws TresorException.
     */
    private final VaultMarker vaultMarker = new VaultMarker()
    {
        @Override public boolean markVaultEncrypted()
        {
            return !PropertySetter.builder()
                    .setNode(resolveUri(subfolder(resolveRoot(StorageType.RESTFS), settings.getScope())))
                    .build()
                    .execute(client)
                    .isSuccessful();
        }
    };


    RestFsStore(Context context,
                AccountConfig accountConfig,
                AccountSettings settings,
                NodeUriCache cache,
                HttpClient client)
    {
        this.context = context;
        this.accountConfig = accountConfig;
        this.settings = settings;
        this.cache = cache;
        this.client = client;
    }

    /**
     * Wraps the source so that reading its stream reports UPLOAD progress between 0 and the given
     * size; getSize passes straight through, and combine returns the fallback instead of this
     * wrapper. Example: size 1000 with onProgress(250) reports a point at 250 in the range 0 to
     * 1000.
     */
    private UploadSource withProgress(UploadSource uploadSource, ProgressListener<ProgressKind> progressListener, long size)
    {
        return new UploadSource()
        {
            @Override public UploadSource combine(UploadSource fallback)
            {
                return fallback;
            }

            @Override public Optional<Long> getSize(Context context)
            {
                return uploadSource.getSize(context);
            }

            @Override public InputStream openStream(Context context) throws IOException
            {
                return new ProgressInputStream(uploadSource.openStream(context))
                {
                    @Override public void onProgress(long read)
                    {
                        progressListener.onProgress(Progress.builder(ProgressKind.UPLOAD)
                                .setMin(0L)
                                .setMax(size)
                                .buildAt(read));
                    }
                };
            }
        };
    }

    /**
     * Containers become folders and every other entry becomes a file carrying the entry's size and
     * modification date, both placed under the given parent.
     */
    private RestFsItem toItem(RestFsFolder parent, FolderListing.FolderEntry entry)
    {
        return entry.isContainer() ?
                new RestFsFolder(parent, entry.getName()) :
                new RestFsFile(parent,
                        entry.getName(),
                        entry.getSize(),
                        Optional.of(entry.getModificationDate()));
    }

    /**
     * Searches for a child with the item's name under parentUri; the result may hold no node,
     * which lookUpUri turns into an empty Optional.
     */
    private SearchResult searchNode(NodeUri parentUri, RestFsItem item)
    {
        return NodeSearch.builder()
                .setRestFsUri(parentUri)
                .setName(item.getName())
                .build()
                .search(client);
    }

    /**
     * Compares parents and names to pick the requests: both differ calls move, only the parent
     * calls moveInto, only the name calls rename, and when neither differs no request is sent.
     * Example: a/x to b/y uses move, a/x to b/x uses moveInto, a/x to a/y uses rename.
     */
    private void moveOrRename(RestFsItem source, RestFsItem target) throws ItemException
    {
        boolean moved = !source.getParent().equals(target.getParent());
        boolean rename = !source.getName().equals(target.getName());
        if (moved && rename)
            move(source, target);
        else if (moved && !rename)
            moveInto(source, target);
        else if (rename && !moved)
            rename(source, target);
        // Both entries are dropped so neither the old nor the new path keeps a URI from before the
        // change; they are resolved again on next use. If a request throws, these lines are not
        // reached.
        cache.remove(source);
        cache.remove(target);
    }

    /**
     * Moves the node back into the source's parent, then restores the source name. Only the
     * rename's outcome decides the return value, and any exception, including one from resolving
     * the parent, yields false instead of propagating.
     */
    private boolean undoMove(NodeUri sourceUri, RestFsItem source, RestFsItem target)
    {
        try
        {
            MoveRequest.builder()
                    .source(sourceUri)
                    .target(resolveUri(source.getParent()))
                    .overwriteOption(MoveRequest.OverwriteOption.RENAME)
                    .build()
                    .execute(client);
            return RenameRequest.builder()
                    .node(sourceUri)
                    .name(source.getName())
                    .build()
                    .execute(client)
                    .isSuccessful();
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    /**
     * sourceUri is resolved once, before the move, and reused for the rename. Only the rename's
     * outcome is inspected; a failure there starts the undo and ends in ItemException.
     */
    private void move(RestFsItem source, RestFsItem target) throws ItemException
    {
        NodeUri sourceUri = resolveUri(source);
        MoveRequest.builder()
                .source(sourceUri)
                .target(resolveUri(target.getParent()))
                .overwriteOption(MoveRequest.OverwriteOption.RENAME)
                .build()
                .execute(client);
        if (!RenameRequest.builder()
                .node(sourceUri)
                .name(target.getName())
                .build()
                .execute(client)
                .isSuccessful())
        {
            // A failed undo is only logged; the caller gets ItemException for the target in both
            // cases.
            if (!undoMove(sourceUri, source, target))
                Log2.tag("RestFS").error("Undo moveAndRename(%s -> %s) failed", source.getPath(), target.getPath());
            throw new ItemException(target);
        }
    }

    /**
     * Moves without renaming and with overwrite option NONE; a conflicted response becomes
     * ItemException for the target.
     */
    private void moveInto(RestFsItem source, RestFsItem target) throws ItemException
    {
        MoveRequest request = MoveRequest.builder()
                .source(resolveUri(source))
                .target(resolveUri(target.getParent()))
                .overwriteOption(MoveRequest.OverwriteOption.NONE)
                .build();
        if (request.execute(client).isConflicted())
            throw new ItemException(target);
    }

    // Looks the node up in the cache first and caches what had to be resolved remotely
    private NodeUri resolveUri(RestFsItem source)
    {
        NodeUri nodeUri = cache.get(source);
        if (nodeUri == null)
        {
            nodeUri = lookUpUri(source)
                    .orElseThrow(() -> new TresorException("Resource not found: " + source));
            cache.put(source, nodeUri);
        }
        return nodeUri;
    }

    private void rename(RestFsItem source, RestFsItem target) throws ItemException
    {
        // A conflicted response becomes ItemException for the target; other outcomes are accepted.
        if (RenameRequest.builder()
                .node(resolveUri(source))
                .name(target.getName())
                .build()
                .execute(client)
                .isConflicted())
            throw new ItemException(target);
    }

    /**
     * Unlike resolveUri this returns empty instead of throwing, which lets lookUpUri walk up
     * through parents that may not exist.
     */
    private Optional<NodeUri> findUri(RestFsItem item)
    {
        return Optional.<NodeUri>ofNullable(cache.get(item))
                .or(() -> lookUpUri(item));
    }

    /**
     * The root maps to the account's root URI; any other item resolves its parent through findUri
     * and searches that parent for its own name, and every URI found is cached by peek. The item's
     * own cache entry is not consulted, so direct callers always search remotely. Example: for
     * /a/b with nothing cached, the root gives the root URI, a search under it finds a, and a
     * search under a finds b.
     */
    private Optional<NodeUri> lookUpUri(RestFsItem item)
    {
        return (item instanceof RestFsRootFolder ?
                Optional.of(accountConfig.getRootUri()) :
                findUri(item.getParent())
                        .flatMap(uri -> searchNode(uri, item).getNode()))
                .peek(uri -> cache.put(item, uri));
    }

    /**
     * The folder must be a RestFsFolder, and its URI must resolve or TresorException is thrown.
     */
    private Iterable<FolderListing.FolderEntry> loadEntries(FolderItem folder)
    {
        return FolderListRequest.builder()
                .folderUri(resolveUri((RestFsFolder) folder))
                .build()
                .execute(client)
                .getEntries();
    }

    @Override public FileItem moveFile(FileItem source, FileItem target) throws ItemException
    {
        return moveFileImpl(source, target);
    }

    @Override public FileItem uploadFile(FileItem file,
                                         UploadSource src,
                                         ProgressListener<ProgressKind> listener,
                                         boolean overwrite,
                                         long size) throws ItemException, FileException
    {
        return uploadFileImpl(file, src, listener, overwrite, size);
    }

    @Override public FileItem createFile(FolderItem folder, String name, Optional<Long> size)
    {
        return newFile(folder, name, size);
    }

    /**
     * Only builds the folder path from the name; no folder is created remotely here.
     */
    @Override public FolderItem createTresor(StorageType type, String name)
    {
        return resolvePath(type, name);
    }

    @Override public FolderItem moveFolder(FolderItem src, FolderItem target) throws ItemException
    {
        return moveFolderImpl(src, target);
    }

    /**
     * Clears the folder's cached children first, then caches each listed entry's server URI, so
     * later operations on these items resolve without a search.
     */
    @Override public List<TresorItem> listItems(FolderItem folder)
    {
        List<TresorItem> items = new ArrayList<>();
        cache.evictChildren((RestFsFolder) folder);
        for (FolderListing.FolderEntry entry : loadEntries(folder))
        {
            RestFsItem item = toItem((RestFsFolder) folder, entry);
            cache.put(item, entry.getUri());
            items.add(item);
        }
        return items;
    }

    /**
     * Sends no request; it only rejects sizes above Integer.MAX_VALUE, which uploadFileImpl uses
     * as its size check. Example: 2147483648 throws FileException, 2147483647 passes.
     */
    @Override public void truncateFile(FileItem file, long size) throws FileException
    {
        if (size > Integer.MAX_VALUE)
            throw new FileException(file);
    }

    /**
     * The URI is resolved before the try, so a lookup failure throws before any response exists;
     * once a response is obtained, finally closes it even if writing fails. An unknown file size
     * makes the progress maximum Long.MAX_VALUE.
     */
    @Override public void downloadFile(FileItem file,
                                       OutputStream output,
                                       ProgressListener<ProgressKind> listener)
    {
        DownloadResponse response = DownloadRequest.builder()
                .fileUri(resolveUri((RestFsFile) file))
                .build()
                .execute(client);
        try
        {
            long size = file.getSize().orElse(Long.MAX_VALUE);
            response.writeTo(new ProgressOutputStream(output)
            {
                @Override public void onProgress(long written)
                {
                    listener.onProgress(Progress.builder(ProgressKind.DOWNLOAD).setMin(0L).setMax(size).buildAt(written));
                }
            });
        }
        finally
        {
            response.close();
        }
    }

    /**
     * The root counts as accessible without a request; any other item is searched remotely from
     * its nearest cached ancestor, and a found URI is cached as a side effect.
     */
    @Override public boolean isAccessible(TresorItem item)
    {
        return item instanceof RestFsRootFolder || lookUpUri(((RestFsItem) item)).isPresent();
    }

    /**
     * The returned file sits under the target's parent and name but keeps the source's size and
     * modification date.
     */
    public RestFsFile moveFileImpl(FileItem src, FileItem target) throws ItemException
    {
        moveOrRename(((RestFsItem) src), ((RestFsItem) target));
        return new RestFsFile(((RestFsFolder) target.getParentFolder()), target.getName(), src.getSize(), src.getModified());
    }

    public RestFsFile uploadFileImpl(FileItem file,
                                     UploadSource src,
                                     ProgressListener<ProgressKind> listener,
                                     boolean overwrite,
                                     long size) throws ItemException, FileException
    {
        // The size check runs first, so an oversized upload fails before any URI is resolved or
        // stream opened.
        truncateFile(file, size);
        RestFsFile targetFile = ((RestFsFile) file);
        UploadResult result = UploadCommand.builder()
                .setContext(context)
                .setParentUri(resolveUri(targetFile.getParent()))
                .setFile(targetFile)
                .setReplace(overwrite)
                .setSize(size)
                .setData(withProgress(src, listener, size))
                .build()
                .upload(client);
        // The node returned by the upload is cached for the file; the returned item records the
        // given size and the device's current time, not a server date.
        cache.put(targetFile, result.getNode());
        return new RestFsFile(targetFile.getParent(),
                targetFile.getName(),
                Optional.of(size),
                Optional.of(new Date()));
    }

    public RestFsFile newFile(FolderItem folder, String name, Optional<Long> size)
    {
        return new RestFsFile((RestFsFolder) folder, name, size, Optional.empty());
    }

    /**
     * Builds a folder chain from the root without any request, dropping one leading slash before
     * splitting. Example: "/a/b" gives root, then a, then b; an empty path splits into one empty
     * name, giving a subfolder named "" under the root.
     */
    public RestFsFolder resolvePath(StorageType type, String path)
    {
        String[] split = (path.startsWith("/") ? path.substring(1) : path).split("/");
        RestFsFolder folder = resolveRoot(type);
        for (String folderName : split)
        {
            folder = subfolder(folder, folderName);
        }
        return folder;
    }

    /**
     * Returns the caller's target object itself; unlike moveFileImpl no new item is built.
     */
    public RestFsFolder moveFolderImpl(FolderItem src, FolderItem target) throws ItemException
    {
        moveOrRename(((RestFsItem) src), ((RestFsItem) target));
        return (RestFsFolder) target;
    }

    /**
     * Sends no request; it only forgets every cached URI, whatever the type.
     */
    @Override public void removeTresor(StorageType type)
    {
        cache.clear();
    }

    @Override public void deleteItem(TresorItem item)
    {
        RestFsItem restFsItem = (RestFsItem) item;
        DeleteRequest.builder()
                .uri(resolveUri(restFsItem))
                .build()
                .execute(client);
        // The cache entry is removed only after the delete request succeeds.
        cache.remove(restFsItem);
    }

    @Override public FolderItem openTresor(StorageType type)
    {
        return resolveRoot(type);
    }

    @Override public FolderItem createSubfolder(FolderItem parent, String name)
    {
        return subfolder(parent, name);
    }

    /**
     * Builds a file item with unknown size and date without asking the server; whether it exists
     * shows only when a request resolves it.
     */
    @Override public FileItem findFile(FolderItem parent, String name)
    {
        return newFileWithoutSize(parent, name);
    }

    @Override public RestFsFolder openFolder(FolderItem folder) throws ItemException
    {
        return createFolder(folder);
    }

    /**
     * Creates missing ancestors first by recursion, so for /a/b/c with only /a present, b is
     * created before c; the recursion ends at a parent that isAccessible finds, the root at the
     * latest. A response not marked created raises ItemException, otherwise the returned folder
     * URI is cached.
     */
    public RestFsFolder createFolder(FolderItem folder) throws ItemException
    {
        if (!isAccessible(folder.getParentFolder()))
            createFolder(folder.getParentFolder());
        RestFsFolder restFsFolder = (RestFsFolder) folder;
        CreateFolderResponse response = CreateFolderRequest.builder()
                .parent(resolveUri(restFsFolder.getParent()))
                .name(restFsFolder.getName())
                .build()
                .execute(client);
        if (!response.isCreated())
            throw new ItemException(folder);
        cache.put(restFsFolder, response.getFolderUri());
        return restFsFolder;
    }

    public RestFsFile newFileWithoutSize(FolderItem folder, String name)
    {
        return newFile(folder, name, Optional.<Long>empty());
    }

    /**
     * The type is ignored; each call returns a new root folder, which lookUpUri maps to the
     * account root URI.
     */
    public RestFsFolder resolveRoot(StorageType type)
    {
        return new RestFsRootFolder();
    }

    /**
     * Only builds the path object; nothing is checked or created remotely, and the parent must be
     * a RestFsFolder.
     */
    public RestFsFolder subfolder(FolderItem parent, String name)
    {
        return new RestFsFolder((RestFsFolder) parent, name);
    }

    @Override public Optional<VaultMarker> getVaultMarker()
    {
        // Returns the same VaultMarker instance on every call.
        return Optional.of(vaultMarker);
    }
}
