/*
 * Holder pairing a residual package result with its name, its id and a time value.
 */
package com.ralrobex.spaceplus.junk.residual;

import space.engine.data.ResidualPackageResult;

class PackageInfo2 {
	ResidualPackageResult packageInfo ;
	long time ;
	String packageName ;
	int packageId ;
}
