package com.ralrobex.spaceplus.setting.control.bean;

import java.io.Serializable;

/**
 * The display part of the cloud configuration. It is only stored (CloudControlPrefs) and its
 * arrival checked; no screen reads a field of it.
 */
public class CloudControlDisplayBean implements Serializable {
}
