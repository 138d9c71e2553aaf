package com.ralrobex.spaceplus.main.bean;

import java.io.Serializable;

/**
 * Base of the rows read from the cloud databases.
 */
public class Bean implements Serializable {
}
