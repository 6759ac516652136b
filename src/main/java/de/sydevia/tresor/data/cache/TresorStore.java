/*
 * Translates each operation on the cleartext tree into RESTFS calls. Every Node and FileNode
 * carries its ciphertext FileItem, and resolve turns a folder into its directory id and ciphertext
 * folder, downloading the directory file on first use and caching the result. Names are encrypted
 * with the parent's directory id as associated data, so the same name yields different ciphertext
 * in different folders. File contents pass through temporary files in the app cache directory:
 * they are encrypted before upload and decrypted after download. Every operation needs an unlocked
 * vault, since cryptor() throws otherwise.
 */
package de.sydevia.tresor.data.cache;

import android.content.Context;

import org.cryptomator.cryptolib.Cryptors;
import org.cryptomator.cryptolib.DecryptingReadableByteChannel;
import org.cryptomator.cryptolib.EncryptingWritableByteChannel;
import org.cryptomator.cryptolib.api.CryptoException;
import org.cryptomator.cryptolib.api.Cryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.TresorException;
import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.status.ProgressListener;
import de.sydevia.tresor.model.usecase.files.ProgressKind;
import de.sydevia.tresor.usecase.ByteArrayFile;
import de.sydevia.tresor.usecase.UploadSource;

/**
 * TresorService for TRESOR. Cleartext folders and files are mapped onto ciphertext ones in the
 * vault folder through the RESTFS service: each folder has a directory id and a ciphertext folder
 * named by the id's hash; children are stored there under names encrypted with the directory id,
 * subfolders as small directory files ("0" + encrypted name) that hold their directory id.
 */
class TresorStore implements TresorService
{
    /**
     * Marks directory files among ciphertext names: directoryFile prepends it and listItems strips
     * it before decrypting.
     */
    private static final String DIR_PREFIX = "0";

    private final Context context;
    private final LocalVault vault;
    private final TresorService restFs;
    /**
     * Directory ids for Nodes that lack one. Only removeTresor clears the cache; folder deletes
     * and folder moves drop single entries.
     */
    private final NodeCache cache = new NodeCache();

    TresorStore(Context context, LocalVault vault, TresorService restFs)
    {
        this.context = context;
        this.vault = vault;
        this.restFs = restFs;
    }

    /**
     * Fetched from the vault on every use rather than stored, so locking or re-unlocking takes
     * effect at once; throws IllegalStateException while locked.
     */
    private Cryptor cryptor()
    {
        return vault.getCryptor();
    }

    /**
     * The directory id's UTF-8 bytes are the associated data, so a ciphertext name decrypts only
     * with the id of the folder that holds it.
     */
    private String encryptName(String name, String dirId)
    {
        return cryptor().fileNameCryptor().encryptFilename(name, dirId.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Throws for names not produced with this id; listItems catches that to skip foreign entries.
     */
    private String decryptName(String ciphertextName, String dirId)
    {
        return cryptor().fileNameCryptor().decryptFilename(ciphertextName, dirId.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The directory id and ciphertext folder of a folder. An unknown id is read from the
     * directory file once and then kept in the cache.
     */
    private NodeCache.CachedNode resolve(Node folder) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // A Node that already carries its id needs no download and is not put in the cache.
        if (folder.getDirId() != null)
            return new NodeCache.CachedNode(folder.getDirId(), vault.directoryFolder(restFs, cryptor(), folder.getDirId()));
        NodeCache.CachedNode cached = cache.get(folder);
        if (cached == null)
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            restFs.downloadFile(folder.getFile(), out, ProgressListener.NOOP);
            // The whole content of the directory file is the id as UTF-8 text.
            String dirId = new String(out.toByteArray(), StandardCharsets.UTF_8);
            if (dirId.isEmpty())
                throw new EmptyDirException(folder.getName(), folder.getFile().getName());
            // Only ids that were read successfully are cached, so a failed or empty download
            // leaves no entry and the next call reads the file again.
            cached = cache.put(folder, new NodeCache.CachedNode(dirId, vault.directoryFolder(restFs, cryptor(), dirId)));
        }
        return cached;
    }

    private FileItem directoryFile(Node parent, String name) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        NodeCache.CachedNode dir = resolve(parent);
        // Adds DIR_PREFIX, so a folder and a file with the same cleartext name map to different
        // ciphertext names.
        return restFs.findFile(dir.getNode(), DIR_PREFIX + encryptName(name, dir.getId()));
    }

    private FileItem ciphertextFile(Node parent, String name) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        NodeCache.CachedNode dir = resolve(parent);
        return restFs.findFile(dir.getNode(), encryptName(name, dir.getId()));
    }

    private TresorItem ciphertextItem(TresorItem item)
    {
        // Any item that is not a FileNode is cast to Node; other TresorItem types throw
        // ClassCastException.
        return item instanceof FileNode ? ((FileNode) item).getFile() : ((Node) item).getFile();
    }

    private Optional<Long> cleartextSize(Optional<Long> ciphertextSize)
    {
        // With header size h and ciphertext size c, where c >= h, the cleartext size is
        // Cryptors.cleartextSize(c - h). An unknown size, or c < h, gives empty rather than a
        // negative value.
        int headerSize = cryptor().fileHeaderCryptor().headerSize();
        if (!ciphertextSize.isPresent() || ciphertextSize.get() < headerSize)
            return Optional.empty();
        return Optional.of(Cryptors.cleartextSize(ciphertextSize.get() - headerSize, cryptor()));
    }

    private static long copy(ReadableByteChannel in, WritableByteChannel out) throws IOException
    {
        long total = 0;
        // 32 KiB buffer; each read is written out fully before the buffer is cleared. The total
        // counts bytes read from in; for example, reads of 32768 and 100 bytes return 32868.
        ByteBuffer buffer = ByteBuffer.allocate(32 * 1024);
        while (in.read(buffer) != -1)
        {
            total += buffer.position();
            buffer.flip();
            while (buffer.hasRemaining())
                out.write(buffer);
            buffer.clear();
        }
        return total;
    }

    private File tempFile() throws IOException
    {
        // Created in the app cache directory; every caller deletes it in a finally block.
        return File.createTempFile("tresor", ".tmp", context.getCacheDir());
    }

    /**
     * Lets the encrypted temporary file act as the upload source for RESTFS.
     */
    private UploadSource fileSource(final File file)
    {
        return new UploadSource()
        {
            @Override public UploadSource combine(UploadSource fallback)
            {
                // Returns the fallback unchanged, so this source is never merged with another.
                return fallback;
            }

            @Override public Optional<Long> getSize(Context context)
            {
                // The size is read when asked, after encryption has finished writing the file.
                return Optional.of(file.length());
            }

            @Override public InputStream openStream(Context context) throws IOException
            {
                return new FileInputStream(file);
            }
        };
    }

    @Override public FolderItem openTresor(StorageType storageType)
    {
        // Called only for its check: it throws while the vault is locked, so no root is returned
        // in that state.
        cryptor();
        return new RootNode();
    }

    @Override public boolean isAccessible(TresorItem item) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // The root always counts as accessible; any other item is checked through its ciphertext
        // item.
        return item instanceof RootNode || restFs.isAccessible(ciphertextItem(item));
    }

    @Override public FolderItem createTresor(StorageType storageType, String path) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        FolderItem folder = openTresor(storageType);
        // "/a//b" splits into "", "a", "" and "b"; only "a" and "b" are used, each created under
        // the previous one.
        for (String name : path.split("/"))
            if (!name.isEmpty())
                folder = createSubfolder(folder, name);
        return folder;
    }

    @Override public void removeTresor(StorageType storageType)
    {
        // Only the cached directory ids are dropped; nothing in RESTFS is removed.
        cache.clear();
    }

    /**
     * Entries whose names do not decrypt, such as files of other apps, are left out.
     */
    @Override public List<TresorItem> listItems(FolderItem directory) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // directory must be a Node; the listed Nodes carry a null id and are resolved only when
        // first used.
        Node folder = (Node) directory;
        NodeCache.CachedNode dir = resolve(folder);
        List<TresorItem> items = new ArrayList<>();
        for (TresorItem item : restFs.listItems(dir.getNode()))
        {
            // Anything that is not a file, such as a folder, is skipped.
            if (!(item instanceof FileItem))
                continue;
            FileItem file = (FileItem) item;
            try
            {
                // The prefix decides the kind before decryption: a prefixed name becomes a Node,
                // any other name a FileNode with its cleartext size and the ciphertext file's
                // modification time.
                if (file.getName().startsWith(DIR_PREFIX))
                    items.add(new Node(folder, decryptName(file.getName().substring(DIR_PREFIX.length()), dir.getId()), null, file));
                else
                    items.add(new FileNode(folder, decryptName(file.getName(), dir.getId()), cleartextSize(file.getSize()), file.getModified(), file));
            }
            catch (CryptoException | IllegalArgumentException e)
            {
                // not a tresor entry
            }
        }
        return items;
    }

    /**
     * A folder goes with all its contents: subfolders first, then its ciphertext folder and its
     * directory file.
     */
    @Override public void deleteItem(TresorItem item) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        if (item instanceof Node)
        {
            Node folder = (Node) item;
            // Only subfolders need a recursive call, because files are removed with the ciphertext
            // folder that holds them.
            for (TresorItem child : listItems(folder))
                if (child instanceof Node)
                    deleteItem(child);
            // For a folder with no id, listItems above has already cached it, so resolve needs no
            // second download.
            restFs.deleteItem(resolve(folder).getNode());
            // Dropping the entry keeps a later folder with the same name from reusing the old id.
            cache.remove(folder);
        }
        // Deletes the folder's directory file, or for a FileNode its ciphertext file.
        restFs.deleteItem(ciphertextItem(item));
    }

    /**
     * The ciphertext is downloaded to a temporary file, then decrypted into the stream.
     */
    @Override public void downloadFile(FileItem file, OutputStream outputStream, ProgressListener<ProgressKind> listener) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // Stays null until tempFile succeeds, so the finally block deletes only a file that was
        // actually created.
        File ciphertext = null;
        try
        {
            ciphertext = tempFile();
            // The file stream is closed before decryption starts, so every downloaded byte is on
            // disk by then.
            try (OutputStream out = new FileOutputStream(ciphertext))
            {
                restFs.downloadFile(((FileNode) file).getFile(), out, listener);
            }
            // The true flag makes the channel check each chunk's authentication while it decrypts.
            try (ReadableByteChannel in = new DecryptingReadableByteChannel(new FileInputStream(ciphertext).getChannel(), cryptor(), true))
            {
                // outputStream is wrapped but not closed here; the caller keeps ownership of it.
                copy(in, Channels.newChannel(outputStream));
            }
        }
        catch (IOException e)
        {
            // An IOException from the temporary file or the channels becomes the unchecked
            // TresorException.
            throw new TresorException(e);
        }
        finally
        {
            if (ciphertext != null)
                ciphertext.delete();
        }
    }

    @Override public FileItem createFile(FolderItem parent, String fileName, Optional<Long> size) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // The modified time is empty and the size is as given; the ciphertext reference comes from
        // the parent's resolved ciphertext folder.
        return new FileNode((Node) parent, fileName, size, Optional.<Date>empty(), ciphertextFile((Node) parent, fileName));
    }

    /**
     * Only a reference; openFolder creates the folder.
     */
    @Override public FolderItem createSubfolder(FolderItem parentFolder, String folderName) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // The id stays null; openFolder supplies one when it actually creates the folder.
        return new Node((Node) parentFolder, folderName, null, directoryFile((Node) parentFolder, folderName));
    }

    /**
     * Creates the folder: a new directory id, its ciphertext folder, then the directory file. An
     * existing folder or file of that name throws ItemException.
     */
    @Override public FolderItem openFolder(FolderItem directory) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        Node folder = (Node) directory;
        // Either a directory file or a plain file with the same cleartext name blocks creation.
        if (restFs.isAccessible(folder.getFile()) || restFs.isAccessible(ciphertextFile(folder.getParent(), folder.getName())))
            throw new ItemException(folder);
        // A random UUID string is the new id; directoryFolder hashes it into the ciphertext
        // folder's path.
        String dirId = UUID.randomUUID().toString();
        byte[] content = dirId.getBytes(StandardCharsets.UTF_8);
        // The ciphertext folder is created before the directory file is written, so a written
        // directory file never names a folder that was not yet made.
        restFs.openFolder(vault.directoryFolder(restFs, cryptor(), dirId));
        FileItem file = restFs.uploadFile(folder.getFile(), ByteArrayFile.of(content), ProgressListener.NOOP, false, content.length);
        // The returned Node carries the id, so its first use needs no download.
        return new Node(folder.getParent(), folder.getName(), dirId, file);
    }

    /**
     * The content is encrypted to a temporary file, which is then uploaded.
     */
    @Override public FileItem uploadFile(FileItem item, UploadSource source, ProgressListener<ProgressKind> listener, boolean overwrite, long contentLength) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        FileNode file = (FileNode) item;
        File ciphertext = null;
        try
        {
            ciphertext = tempFile();
            // Counts the cleartext bytes read from the source. The upload length is the length of
            // the ciphertext file, which also includes the header.
            long size;
            try (ReadableByteChannel in = Channels.newChannel(source.openStream(context));
                 WritableByteChannel out = new EncryptingWritableByteChannel(new FileOutputStream(ciphertext).getChannel(), cryptor()))
            {
                // Closing the encrypting channel at the end of this block completes the ciphertext
                // file before it is uploaded.
                size = copy(in, out);
            }
            FileItem uploaded = restFs.uploadFile(file.getFile(), fileSource(ciphertext), listener, overwrite, ciphertext.length());
            // The modified time is the local clock when the upload finishes.
            return new FileNode(file.getParent(), file.getName(), Optional.of(size), Optional.of(new Date()), uploaded);
        }
        catch (ItemException e)
        {
            // Rethrown so that the error names the cleartext file instead of its ciphertext file.
            throw new ItemException(file);
        }
        catch (IOException e)
        {
            throw new TresorException(e);
        }
        finally
        {
            if (ciphertext != null)
                ciphertext.delete();
        }
    }

    @Override public FileItem findFile(FolderItem parentFolder, String name) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // Same as createFile with an unknown size.
        return createFile(parentFolder, name, Optional.<Long>empty());
    }

    /**
     * Moves or renames a file; the target is a reference from findFile or createFile.
     */
    @Override public FileItem moveFile(FileItem sourceFile, FileItem targetFile) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        FileNode source = (FileNode) sourceFile;
        FileNode target = (FileNode) targetFile;
        FileItem moved;
        try
        {
            // target.getFile was built with the target folder's id, so the ciphertext name is
            // re-encrypted for its new place.
            moved = restFs.moveFile(source.getFile(), target.getFile());
        }
        catch (ItemException e)
        {
            // Rethrown so that the error names the cleartext target.
            throw new ItemException(target);
        }
        // Keeps the source's cleartext size and modified time, since the content is unchanged.
        return new FileNode(target.getParent(), target.getName(), source.getSize(), source.getModified(), moved);
    }

    /**
     * Moves or renames a folder by moving its directory file; its ciphertext folder stays. The
     * target is a reference from createSubfolder.
     */
    @Override public FolderItem moveFolder(FolderItem sourceFolder, FolderItem targetFolder) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        Node source = (Node) sourceFolder;
        Node target = (Node) targetFolder;
        // Resolved before the move, because afterwards the source's directory file is no longer at
        // its old place to be read.
        String dirId = resolve(source).getId();
        FileItem moved;
        try
        {
            moved = restFs.moveFile(source.getFile(), target.getFile());
        }
        catch (ItemException e)
        {
            throw new ItemException(target);
        }
        // The source's cache entry would now be stale; the new Node carries the id directly.
        cache.remove(source);
        return new Node(target.getParent(), target.getName(), dirId, moved);
    }

    @Override public void truncateFile(FileItem file, long length) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // length is passed unchanged to the ciphertext file.
        restFs.truncateFile(((FileNode) file).getFile(), length);
    }

    @Override public Optional<VaultMarker> getVaultMarker()
    {
        // TRESOR stores have no vault marker.
        return Optional.empty();
    }
}
