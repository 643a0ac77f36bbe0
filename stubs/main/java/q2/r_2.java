// Stand-in for Play Games' SnapshotsClient (com.google.android.gms.games.SnapshotsClient), obfuscated name q2.r_2.
package q2;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

// There is no Play Games service to ask, so every request fails with API_NOT_CONNECTED.
public final class r_2 {
    r_2() {
    }

    // open(name, createIfNotFound, conflictPolicy)
    public O2.i_2<a_2<x2.a_2>> i(String name, boolean createIfNotFound, int conflictPolicy) {
        return notConnected();
    }

    // resolveConflict(conflictId, snapshot)
    public O2.i_2<a_2<x2.a_2>> e(String conflictId, x2.a_2 snapshot) {
        return notConnected();
    }

    // commitAndClose(snapshot, metadataChange)
    public O2.i_2<x2.e_2> d(x2.a_2 snapshot, x2.g_2 change) {
        return notConnected();
    }

    private static <T> O2.i_2<T> notConnected() {
        O2.j_2<T> source = new O2.j_2<>();
        q2.i_2.a(source, 17);
        return source.a();
    }

    // DataOrConflict: either the data or a conflict to resolve.
    public static final class a_2<T> {
        private final T data;
        private final b_2 conflict;

        public a_2(T data, b_2 conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        // isConflict
        public boolean c() {
            return this.conflict != null;
        }

        // getData
        public T b() {
            return this.data;
        }

        // getConflict
        public b_2 a() {
            return this.conflict;
        }
    }

    // SnapshotConflict: two versions of one snapshot and the contents to resolve them with.
    public static final class b_2 {
        private final x2.a_2 snapshot;
        private final String conflictId;
        private final x2.a_2 conflictingSnapshot;
        private final x2.c_2 resolutionContents;

        public b_2(x2.a_2 snapshot, String conflictId, x2.a_2 conflictingSnapshot, x2.c_2 resolutionContents) {
            this.snapshot = snapshot;
            this.conflictId = conflictId;
            this.conflictingSnapshot = conflictingSnapshot;
            this.resolutionContents = resolutionContents;
        }

        // getConflictId
        public String a() {
            return this.conflictId;
        }

        // getConflictingSnapshot
        public x2.a_2 b() {
            return this.conflictingSnapshot;
        }

        // getSnapshot
        public x2.a_2 c() {
            return this.snapshot;
        }
    }

    // SnapshotContentUnavailableApiException: the snapshot's contents could not be read; carries its metadata.
    public static final class c_2 extends ApiException {
        private final x2.e_2 metadata;

        public c_2(Status status, x2.e_2 metadata) {
            super(status);
            this.metadata = metadata;
        }
    }
}
