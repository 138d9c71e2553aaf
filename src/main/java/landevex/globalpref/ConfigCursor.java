/*
 * Presents a fixed set of string values as a Cursor whose columns are the requested keys;
 * SharedPrefStore.queryValues builds one per query from its cache.
 */
package landevex.globalpref;

import android.database.AbstractCursor;

import java.util.HashMap;

public class ConfigCursor extends AbstractCursor {
    private String[] columns = null;
    private HashMap<String, String> values = new HashMap<>();

    ConfigCursor(String[] colums, HashMap<String, String> vals) {
        fill(colums, vals);
    }

    /**
     * Copies the key array and only the requested entries of vals; a key absent from vals maps to
     * null.
     */
    private void fill(String[] colums, HashMap<String, String> vals) {
        columns = new String[colums.length];
        System.arraycopy(colums, 0, columns, 0, colums.length);
        for (int i = 0; i < colums.length; i++) {
            String key = colums[i];
            String value = vals.get(key);
            values.put(key, value);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public int getCount() {
        // The count equals the number of keys, so columns {"a", "b"} give 2.
        return columns != null ? columns.length : 0;
    }

    @Override
    public String[] getColumnNames() {
        return columns != null ? columns : null;
    }

    @Override
    public String getString(int column) {
        if (column >= columns.length) {
            new Exception("ConfigCursor Column Out Of Index");
        }
        // The value depends only on the column and not on the cursor position, so every row reads
        // the same string.
        String key = columns[column];
        return values.get(key);
    }

    /**
     * This and the other numeric getters return 0 whatever text is stored.
     */
    @Override
    public short getShort(int column) {
        return 0;
    }

    @Override
    public int getInt(int column) {
        return 0;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
