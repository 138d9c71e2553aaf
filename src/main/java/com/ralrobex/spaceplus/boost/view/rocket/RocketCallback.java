/*
 * Declares callbacks for streamed results: raw data, key-value pairs, string lists, per-item
 * outcomes paired with a ResultCallback, and completion.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import java.util.List;

public interface RocketCallback {
    
    public void onData(Object data);

    public void onPair(String key, String value);

    public void onList(List<String> values);

    public void onItem(boolean yes, ResultCallback resultCallback, int index);

    public void onItemDetailed(boolean yes, ResultCallback resultCallback,
                               int totalCount, boolean noSecondData, int appCount);
    
    public void onComplete();

}
