/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.cim;

/** An unsigned 16-bit CIM value. */
public class UnsignedInteger16 {

    private final int mValue;

    /** Creates the value. */
    public UnsignedInteger16(final int value) {
        // No range check; JSR 48 throws outside 0 to 65535.
        mValue = value;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof UnsignedInteger16 && ((UnsignedInteger16) other).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return mValue;
    }

    @Override
    public String toString() {
        return Integer.toString(mValue);
    }
}
