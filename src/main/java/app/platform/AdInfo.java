package app.platform;

/**
 * Two strings from the platform: the device's audio output sample rate and the save-file key.
 */
public interface AdInfo {
   String getAudioSampleRate();

   String getStorageKey();
}
