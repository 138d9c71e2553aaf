/*
 * Orders ResidualPackageResult objects by key, then by language when the keys tie. Objects that
 * are equal compare as 0 without any fields being read. The raw Comparator casts, so arguments of
 * any other type throw ClassCastException.
 */
package com.ralrobex.spaceplus.junk.residual;

import java.util.Comparator;

import space.engine.data.ResidualPackageResult;

class PackageComparator implements Comparator {
	@Override
	public int compare(Object r1, Object r2) {
		return this.comparePackages((ResidualPackageResult)r1, (ResidualPackageResult)r2) ;
	}
	
	public int comparePackages(ResidualPackageResult r1, ResidualPackageResult r2) {
		int res = 0 ;
		if (!r1.equals(r2)) {
			res = r1.key.compareTo(r2.key) ;
			if (res == 0) {
				res = r1.language.compareTo(r2.language) ;
			}
		}
		
		return res ;
	}
}
