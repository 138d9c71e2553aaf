package space.a.a;

import java.util.Collection;

/**
 * The file rules of a folder's query result: name patterns (regular expressions) of the files
 * that count, and how deep below the folder they are looked for.
 */
public class FileCheckerData {
    public Collection<String> namePatterns;
    public int maxDepth;
}
