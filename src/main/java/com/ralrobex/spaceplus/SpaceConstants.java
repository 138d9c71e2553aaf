/*
 * Final class that declares no members, constants or constructors of its own.
 */
package com.ralrobex.spaceplus;

public final class SpaceConstants {
}
