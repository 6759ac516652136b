/*
 * Maps concrete classes to the interfaces the rest of the app asks for. Each provide method except
 * the last returns its argument unchanged, and the factories in this package reject a null result.
 */
package de.sydevia.tresor.data.cloud;

import org.cryptomator.cryptolib.api.CryptorProvider;
import org.cryptomator.cryptolib.Cryptors;
import de.sydevia.tresor.data.api.AccountManager;
import de.sydevia.tresor.model.service.EulaStore;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;
import java.security.SecureRandom;

/**
 * Provides the cloud layer
 * 
 */
public class CloudModule {

	public AuthService provideAuthService(AccountManager accountManager) {
		return accountManager;
	}

	public TresorService provideCloudRouter(CloudRouter cloud) {
		return cloud;
	}

	public EulaStore provideFlagStore(SettingsFlagStore store) {
		return store;
	}
	
	public TresorManager provideTresorManager(CacheClearingVault vault) {
		return vault;
	}
	
	/**
	 * A new SecureRandom is created on every call and seeds the version-1 cryptor provider.
	 */
	public CryptorProvider provideCryptorProvider() {
		return Cryptors.version1(new SecureRandom());
	}
}
