package app.platform;

/**
 * Two strings describing an ad: its unit and its source.
 */
public interface AdInfo {
   String getAdUnit();

   String getSource();
}
