/*
 * Pairs a package query result with the package name read for it.
 */
package com.ralrobex.spaceplus.junk.scan.callback;

import space.engine.data.PackageQueryResult;

class ResultEntry
{
  PackageQueryResult item;
  String label;
}
