/*
 * Single-method check that running work can poll to learn whether it should stop.
 */
package space.a.a;

public interface CancelChecker {
    boolean isCancelled();
}
