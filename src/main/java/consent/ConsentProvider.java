package consent;

import android.content.Context;

import settings.ConsentSettings;
import storage.ConsentStorage;

/**
 * An interface to provide dependencies needed within the consent package.
 */
public interface ConsentProvider {

  /**
   * Callers in the consent package get every collaborator through these getters.
   */
  ConsentStore getConsentStore();

  ConsentCallback getConsentCallback();

  ConsentSettings getSettings();

  Context getContext();

  ConsentStorage getStorage();
}
