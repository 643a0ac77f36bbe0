// Stand-in for Google Play services' DataHolder (com.google.android.gms.common.data.DataHolder): a status code and the rows (one object per row) that the data buffers read.
package com.google.android.gms.common.data;

import java.io.Closeable;

public final class DataHolder implements Closeable {
    private final int statusCode;
    private Object[] rows;

    public DataHolder(int statusCode, Object[] rows) {
        this.statusCode = statusCode;
        this.rows = rows;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public int getCount() {
        return this.rows == null ? 0 : this.rows.length;
    }

    public Object getRow(int index) {
        return this.rows[index];
    }

    // Releases the rows; a closed holder has none.
    @Override
    public void close() {
        this.rows = null;
    }
}
