package space.cloud.query;

/**
 * Asked while a query waits, to give up when the caller has stopped.
 */
public interface QueryCancelChecker {
    /**
     * Polled again at least every 200 ms while waitForResult waits.
     */
    boolean isCancelled();
}
