/*
 * Groups a list of route strings under one residual rule.
 */
package com.ralrobex.spaceplus.junk.residual;

import java.util.ArrayList;

class RouteGroup {
	ResidualRule rule ;
	ArrayList<String> routes ;
}
