/*
 * Maps int keys to objects using two parallel arrays kept sorted by key. Lookups go through
 * SparseHelper.search, and inserts shift later entries right. The index-based accessors keyAt,
 * valueAt and size first compact DELETED entries via gc(), so positions count live entries only.
 * get and put work on the uncompacted arrays.
 */
package util.sparse;

public class SparseMap<E> implements Cloneable
{
    // Marker for removed entries; skipped and compacted by gc().
    private static final Object DELETED = new Object();

    /**
     * True while DELETED markers may sit inside the first size slots.
     */
    private boolean garbage = false;

    private int[] keys;

    private int size;

    private Object[] values;

    public SparseMap()
    {
        this(10);
    }

    /**
     * Slides each live entry left over the DELETED ones in a single pass, keeping key order and
     * nulling vacated value slots. Example: keys [1, 3, 5] with 3 deleted become [1, 5] and size
     * 2.
     */
    private void gc()
    {
        int size = this.size;
        int[] keys = this.keys;
        Object[] values = this.values;
        int writeIndex = 0;

        for (int readIndex = 0; readIndex < size; ++readIndex)
        {
            Object value = values[readIndex];
            if (value != DELETED)
            {
                if (readIndex != writeIndex)
                {
                    keys[writeIndex] = keys[readIndex];
                    values[writeIndex] = value;
                    values[readIndex] = null;
                }
                ++writeIndex;
            }
        }

        this.garbage = false;
        this.size = writeIndex;
    }

    /**
     * Nulls value slots so they hold no references; keys are left in place because size bounds
     * every read.
     */
    public void clear()
    {
        int size = this.size;
        Object[] values = this.values;

        for (int index = 0; index < size; ++index)
        {
            values[index] = null;
        }

        this.size = 0;
        this.garbage = false;
    }

    /**
     * Copies both arrays so inserts into the clone never change this map; the stored values are
     * shared, since array clone is shallow.
     */
    public SparseMap<E> clone()
    {
        try
        {
            SparseMap clone = (SparseMap) super.clone();
            clone.keys = (int[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        }
        catch (CloneNotSupportedException exception)
        {
            throw new AssertionError(exception);
        }
    }

    public E get(int key)
    {
        return getOrDefault(key, null);
    }

    /**
     * A key whose slot holds DELETED reads as absent and returns defaultValue.
     */
    public E getOrDefault(int key, E defaultValue)
    {
        int index = SparseHelper.search(this.keys, this.size, key);
        if (index >= 0)
        {
            Object value = this.values[index];
            if (value != DELETED)
            {
                return (E) value;
            }
        }

        return defaultValue;
    }

    public int keyAt(int index)
    {
        if (this.garbage)
        {
            gc();
        }

        return this.keys[index];
    }

    public void put(int key, E value)
    {
        // A negative search result is treated as the complement of the insertion point.
        int index = SparseHelper.search(this.keys, this.size, key);
        if (index >= 0)
        {
            this.values[index] = value;
        } else
        {
            index = ~index;
            // A DELETED slot at the insertion point is reused in place, and key order holds
            // because the key lies between its neighbours. Example: for keys [2, 4 (deleted), 9],
            // put(3) lands in slot 1.
            if (index < this.size && this.values[index] == DELETED)
            {
                this.keys[index] = key;
                this.values[index] = value;
            } else
            {
                if (this.garbage && this.size >= this.keys.length)
                {
                    gc();

                    // Search again because indices may have changed.
                    index = ~SparseHelper.search(this.keys, this.size, key);
                }

                // When full, the arrays grow to SparseHelper.idealSize(size + 1) and the old
                // contents are copied over.
                if (this.size >= this.keys.length)
                {
                    int size = SparseHelper.idealSize(this.size + 1);
                    int[] keys = new int[size];
                    Object[] values = new Object[size];

                    System.arraycopy(this.keys, 0, keys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, values, 0, this.values.length);

                    this.keys = keys;
                    this.values = values;
                }

                // Example: for keys [2, 9], put(5) gets insertion point 1; 9 moves to slot 2 and 5
                // is written at slot 1.
                if (this.size - index != 0)
                {
                    System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
                    System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
                }

                this.keys[index] = key;
                this.values[index] = value;
                ++this.size;
            }
        }
    }

    public int size()
    {
        if (this.garbage)
        {
            gc();
        }

        return this.size;
    }

    public E valueAt(int index)
    {
        if (this.garbage)
        {
            gc();
        }

        return (E) this.values[index];
    }

    public String toString()
    {
        // size() compacts first, so the loop below sees only live entries.
        if (this.size() <= 0)
        {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');

        for (int index = 0; index < this.size; ++index)
        {
            if (index > 0)
            {
                buffer.append(", ");
            }

            int key = this.keyAt(index);
            buffer.append(key);
            buffer.append('=');
            Object value = this.valueAt(index);
            // A map stored in itself prints as "(this Map)" instead of recursing without end.
            if (value != this)
            {
                buffer.append(value);
            } else
            {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Capacity 0 uses the shared EMPTY_INTS and EMPTY_OBJECTS arrays instead of allocating; other
     * capacities are passed through idealSize.
     */
    public SparseMap(int initialCapacity)
    {
        if (initialCapacity == 0)
        {
            this.keys = SparseHelper.EMPTY_INTS;
            this.values = SparseHelper.EMPTY_OBJECTS;
        } else
        {
            int size = SparseHelper.idealSize(initialCapacity);
            this.keys = new int[size];
            this.values = new Object[size];
        }
    }
}
