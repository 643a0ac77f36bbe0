/*
 * Holds a 3×3 matrix of doubles in a column-major array and starts it as the identity.
 * Multiplication works in place, with the argument on the left, and returns this so calls can be
 * chained. toString prints the matrix row by row. Vector3.transform reads the same array.
 */
package vecmath;

import java.io.Serializable;

public class Matrix3 implements Serializable{
    // Column-major: index = row + 3 * column.
    public double[] values = new double[9];
    private double[] scratch = new double[9];

    /**
     * A new matrix is the identity, so multiplying onto it first gives the other matrix unchanged.
     */
    public Matrix3 () {
        setIdentity();
    }

    public Matrix3 setIdentity () {
        values[0] = 1;
        values[1] = 0;
        values[2] = 0;
        values[3] = 0;
        values[4] = 1;
        values[5] = 0;
        values[6] = 0;
        values[7] = 0;
        values[8] = 1;

        return this;
    }

    public Matrix3 multiply (Matrix3 matrix) {
        // Replaces this matrix with matrix * this, in place.

        double l00 = matrix.values[0] * values[0] + matrix.values[3] * values[1] + matrix.values[6] * values[2];
        // Each lRC is row R, column C of the product. The array index is R + 3C, so l01 goes to
        // index 3 and l02 to index 6.
        double l01 = matrix.values[0] * values[3] + matrix.values[3] * values[4] + matrix.values[6] * values[5];
        double l02 = matrix.values[0] * values[6] + matrix.values[3] * values[7] + matrix.values[6] * values[8];

        double l10 = matrix.values[1] * values[0] + matrix.values[4] * values[1] + matrix.values[7] * values[2];
        double l11 = matrix.values[1] * values[3] + matrix.values[4] * values[4] + matrix.values[7] * values[5];
        double l12 = matrix.values[1] * values[6] + matrix.values[4] * values[7] + matrix.values[7] * values[8];

        double l20 = matrix.values[2] * values[0] + matrix.values[5] * values[1] + matrix.values[8] * values[2];
        double l21 = matrix.values[2] * values[3] + matrix.values[5] * values[4] + matrix.values[8] * values[5];
        double l22 = matrix.values[2] * values[6] + matrix.values[5] * values[7] + matrix.values[8] * values[8];

        // All nine results are computed before any write because every product entry reads a whole
        // column of this. Writing early would corrupt the later sums, and so would passing this as
        // the argument. For example, with matrix as the identity each lRC equals the old entry,
        // and the matrix is unchanged.
        values[0] = l00;
        values[3] = l01;
        values[6] = l02;
        values[1] = l10;
        values[4] = l11;
        values[7] = l12;
        values[2] = l20;
        values[5] = l21;
        values[8] = l22;

        return this;
    }

    @Override
    public String toString() {
        // Each printed line walks one row, so the indices step by 3 across the columns.
        return
                "[" + values[0] + "|" + values[3] + "|" + values[6] + "]\n" +
                        "[" + values[1] + "|" + values[4] + "|" + values[7] + "]\n" +
                        "[" + values[2] + "|" + values[5] + "|" + values[8] + "]";
    }


}
