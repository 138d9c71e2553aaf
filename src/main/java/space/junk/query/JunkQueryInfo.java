package space.junk.query;

import java.util.ArrayList;
import java.util.Collection;

/**
 * What a rule says of a folder: the installed apps it belongs to, and the id of its text.
 */
public class JunkQueryInfo {

    public Collection<String> pkgNames = new ArrayList<String>();
    /**
     * The rule's routeId, the key that queryDescription takes.
     */
    public int descriptionId;
}
