/*
 * Holds a route result with its display name, summary, type and label.
 */
package com.ralrobex.spaceplus.junk.residual;

import space.engine.data.ResidualRouteResult;

class RouteInfo {
	public ResidualRouteResult routeData ;
	
	public String name ;
	public String summary;
	public int type ;
	public String label ;
}
