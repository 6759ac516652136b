/*
 * Holds the one unlocked Cryptor in a volatile field, shared by every TresorStore built with this
 * vault. It also maps the vault onto RESTFS: the vault folder comes from the account scope through
 * createTresor, and the master key file and the data folder sit directly in it. initialize has to
 * run before unlock can find a master key file. unlock reads and parses that file, and lock
 * destroys the keys. Each public operation asks the RESTFS provider for a fresh delegate.
 */
package de.sydevia.tresor.data.cache.vault;

import org.cryptomator.cryptolib.Cryptors;
import org.cryptomator.cryptolib.api.Cryptor;
import org.cryptomator.cryptolib.api.CryptorProvider;
import org.cryptomator.cryptolib.api.KeyFile;

import java.io.ByteArrayOutputStream;

import de.sydevia.tresor.data.api.AccountSettings;
import de.sydevia.tresor.data.api.RestFsProvider;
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
import de.sydevia.tresor.usecase.ByteArrayFile;

/**
 * The tresor's keys. The vault is the RESTFS folder named by the scope; its master key file holds
 * the keys, protected by the password. While unlocked, the cryptor is kept here.
 */
public class LocalVault
{
    public static final String MASTERKEY_FILE = "masterkey.cryptomator";
    public static final String DATA_FOLDER = "d";
    /**
     * Written into new master key files and required again when reading them, so initialize and
     * unlock agree.
     */
    public static final int VAULT_VERSION = 6;

    private final RestFsProvider restFs;
    private final AccountSettings settings;
    private final CryptorProvider cryptorProvider;
    /**
     * volatile, so a lock on one thread is seen by readers on others; readers copy it into a local
     * first.
     */
    private volatile Cryptor cryptor;

    public LocalVault(RestFsProvider restFs, AccountSettings settings, CryptorProvider cryptorProvider)
    {
        this.restFs = restFs;
        this.settings = settings;
        this.cryptorProvider = cryptorProvider;
    }

    private TresorService restFs()
    {
        return restFs.createDelegate(StorageType.RESTFS);
    }

    private byte[] readMasterkey(TresorService restFs) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        restFs.downloadFile(masterkeyFile(restFs), out, ProgressListener.NOOP);
        return out.toByteArray();
    }

    private void writeMasterkey(TresorService restFs, byte[] masterkey, boolean overwrite) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        restFs.uploadFile(masterkeyFile(restFs), ByteArrayFile.of(masterkey), ProgressListener.NOOP, overwrite, masterkey.length);
    }

    private FileItem masterkeyFile(TresorService restFs) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        return restFs.findFile(vaultFolder(restFs), MASTERKEY_FILE);
    }

    private FolderItem vaultFolder(TresorService restFs) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // Resolved anew on every call from the current scope setting.
        return restFs.createTresor(StorageType.RESTFS, settings.getScope());
    }

    /**
     * The ciphertext folder of the directory id: d/XX/YYYY.. with the hashed id, under the vault
     * folder. Nothing is sent.
     */
    public FolderItem directoryFolder(TresorService restFs, Cryptor cryptor, String dirId) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        // The path depends on the cryptor's keys through the hash; for example, a hash "ABCDEF"
        // gives d/AB/CDEF.
        String hash = cryptor.fileNameCryptor().hashDirectoryId(dirId);
        FolderItem data = restFs.createSubfolder(vaultFolder(restFs), DATA_FOLDER);
        return restFs.createSubfolder(restFs.createSubfolder(data, hash.substring(0, 2)), hash.substring(2));
    }

    /**
     * Changes the password: the master key file is re-encrypted with the new password.
     */
    public void changePassword(String oldPassword, String newPassword) throws Exception
    {
        TresorService restFs = restFs();
        // The old password must match, or the library throws before anything is written. Only the
        // wrapping of the keys changes, so the open cryptor and existing data stay valid.
        byte[] masterkey = Cryptors.changePassphrase(cryptorProvider, readMasterkey(restFs), oldPassword, newPassword);
        writeMasterkey(restFs, masterkey, true);
    }

    /**
     * Initializes the tresor with the password: new keys, the root's ciphertext folder and the
     * master key file. The tresor stays locked.
     */
    public void initialize(String password) throws ItemException, EmptyDirException, UnknownException, FileException
    {
        TresorService restFs = restFs();
        // These keys exist only in memory until they are written; destroy in the finally block
        // wipes them whether or not the upload succeeds.
        Cryptor newCryptor = cryptorProvider.createNew();
        try
        {
            // The empty directory id belongs to the root, so this is the root's ciphertext folder.
            FolderItem root = directoryFolder(restFs, newCryptor, "");
            if (!restFs.isAccessible(root))
                restFs.openFolder(root);
            // Unlike changePassword, this passes overwrite false.
            writeMasterkey(restFs, newCryptor.writeKeysToMasterkeyFile(password, VAULT_VERSION).serialize(), false);
        }
        finally
        {
            newCryptor.destroy();
        }
    }

    /**
     * Unlocks the tresor; a wrong password throws InvalidPassphraseException.
     */
    public void unlock(String password) throws Exception
    {
        // Reading and parsing happen before lock, so a missing file or a wrong password leaves any
        // current cryptor in place.
        KeyFile keyFile = KeyFile.parse(readMasterkey(restFs()));
        Cryptor unlocked = cryptorProvider.createFromKeyFile(keyFile, password, VAULT_VERSION);
        // The old cryptor is destroyed only after the new one exists; while cryptor is briefly
        // null, getCryptor throws.
        lock();
        cryptor = unlocked;
    }

    public void lock()
    {
        // The field is cleared before destroy, so readers from then on see null rather than
        // destroyed keys.
        Cryptor old = cryptor;
        cryptor = null;
        if (old != null)
            old.destroy();
    }

    public boolean isOpen()
    {
        return cryptor != null;
    }

    /**
     * The master key file, present once the tresor is initialized.
     */
    public TresorItem getMasterkeyFile() throws ItemException, EmptyDirException, UnknownException, FileException
    {
        return masterkeyFile(restFs());
    }

    /**
     * The vault folder.
     */
    public FolderItem getVaultFolder() throws ItemException, EmptyDirException, UnknownException, FileException
    {
        return vaultFolder(restFs());
    }

    /**
     * Throws IllegalStateException while the tresor is locked.
     */
    public Cryptor getCryptor()
    {
        // A local copy means the null check and the return use the same value, even if lock runs
        // in between.
        Cryptor current = cryptor;
        if (current == null)
            throw new IllegalStateException("Tresor is locked");
        return current;
    }
}
