/*
 * Holds one quick-switch entry's id, title and two icon resources; it starts checked only when its
 * id, as a decimal string, is in the given selection.
 */
package com.ralrobex.spaceplus.setting.notifybar;

import java.util.List;

/**
 * notify item
 */
public class NotifyItem {
    public boolean checked;
    public int titleRes;
    public int iconRes;
    public int iconAltRes;

    public int id;

    public NotifyItem(int id, int titleRes, List<String> selectedIds,
                      int iconRes, int iconAltRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.iconAltRes = iconAltRes;
        if (selectedIds.contains(String.valueOf(this.id))) {
            this.checked = true;
        }
    }
}
