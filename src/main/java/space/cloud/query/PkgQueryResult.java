package space.cloud.query;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of one package; status 3 once the rules have answered (an empty list then means the
 * rules know no folder of it).
 */
public class PkgQueryResult {

    public static final int STATUS_ANSWERED = 3;

    /**
     * Zero until the rules answer; STATUS_ANSWERED is set even when no route matches.
     */
    public int status;
    public List<PkgQueryItem> items = new ArrayList<PkgQueryItem>();
}
