/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.cim;

import java.math.BigInteger;

/** An unsigned 64-bit CIM value. */
public class UnsignedInteger64 {

    private final BigInteger mValue;

    /** Creates the value from its decimal digits. */
    public UnsignedInteger64(final String value) {
        // Negative or oversized values pass here; JSR 48 rejects them.
        mValue = new BigInteger(value);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof UnsignedInteger64 && ((UnsignedInteger64) other).mValue.equals(mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }

    @Override
    public String toString() {
        return mValue.toString();
    }
}
