/*
 * Declares getType, an int type code; BaseLogListener returns 0.
 */
package landevex.core;

public interface Versioned {
    int getType();
}
