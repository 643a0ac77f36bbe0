// Stand-in for UMP's internal preferences key (the missing app.consent.PrefKey): a file name and a key in it.
package app.consent;

final class PrefKey {

    final String fileName;
    final String key;

    PrefKey(String fileName, String key) {
        this.fileName = fileName;
        this.key = key;
    }
}
