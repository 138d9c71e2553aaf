/*
 * Pairs a ResidualRule with the Pattern compiled from its regex.
 */
package com.ralrobex.spaceplus.junk.residual;

import java.util.regex.Pattern;

class CompiledRule {
	ResidualRule rule ;
	Pattern pattern ;
}
