// Stand-in for UMP's com.google.android.ump.ConsentRequestParameters and its Builder (obfuscated P2.d_2, P2.d_2.a_2).
package P2;

/**
 * Holds only the under-age tag; UMP's also holds debug settings.
 */
public class d_2 {

    final boolean tagForUnderAgeOfConsent;

    d_2(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class a_2 {

        private boolean tagForUnderAgeOfConsent;

        /** setTagForUnderAgeOfConsent. */
        public a_2 b(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        /** build. */
        public d_2 a() {
            return new d_2(tagForUnderAgeOfConsent);
        }
    }
}
