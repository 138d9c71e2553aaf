/*
 * Has no members, so implementing it requires nothing of a class.
 */
package com.ralrobex.spaceplus.antivirus;

public interface Marker {
    //	空接口，无实际功能
}
