/*
 * Residual rule data: a type, a regex and its keywords.
 */
package com.ralrobex.spaceplus.junk.residual;

public class ResidualRule {
	public int type ;
	public String regex ;
	public String[] keywords ;
}
