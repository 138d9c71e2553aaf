/*
 * Declares an empty package-private class that has no members.
 */
package com.ralrobex.spaceplus.junk.engine.task;

class CacheScanTask$1
{
}
