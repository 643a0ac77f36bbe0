/*
 * Deprecated base settings: test and debug flags, a keyword set and a major version number.
 */
package ads.mediation;

import java.util.Set;

@Deprecated
public interface MediationSettings {

  @Deprecated
  boolean isTestMode();

  boolean isDebugEnabled();

  Set<String> getKeywords();

  int getMajorVersion();
}
