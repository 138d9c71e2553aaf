package com.ralrobex.spaceplus.hardware.model;

import java.io.Serializable;

/**
 * Base of the parts the device info list is built from.
 */
public class Segment implements Serializable {
}
