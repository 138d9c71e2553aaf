/*
 * Decides whether a file path matches the rules held in a FileCheckerData.
 */
package space.a.a;

public interface FileChecker {
	public boolean isFileMatched(String path, FileCheckerData fileCheckerData);
}
