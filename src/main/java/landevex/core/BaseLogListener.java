/*
 * Supplies default do-nothing callbacks, no extra parameters and a type code of 0.
 */
package landevex.core;

import java.util.Map;

public abstract class BaseLogListener implements LandeVexListener {
    public void onResult(int httpCode) {

    }

    public void onComplete() {

    }

    public Map<String, byte[]> getExtraParams() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
