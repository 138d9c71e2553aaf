package space.a.a;

/**
 * A file a folder's query result names, with its kind.
 */
public class FileInfo {
    public String name;
    public int fileType;
}
