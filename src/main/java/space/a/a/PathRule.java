package space.a.a;

import java.util.Collection;

/**
 * A rule added to the path query at run time: a folder and the packages it belongs to.
 */
public class PathRule {
    public String path;
    public int resultType;
    public Collection<String> packageNames;
}
