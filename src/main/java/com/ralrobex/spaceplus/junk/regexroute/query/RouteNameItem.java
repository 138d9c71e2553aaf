/*
 * Per-route working state for name lookup: the route, its ID, its description, and the parsed name
 * and alert keys.
 */
package com.ralrobex.spaceplus.junk.regexroute.query;

import space.engine.model.RouteDir;

class RouteNameItem {
  public RouteDir route;
  public int type;
  public String desc;
  public String nameKey;
  public String alertKey;
}
