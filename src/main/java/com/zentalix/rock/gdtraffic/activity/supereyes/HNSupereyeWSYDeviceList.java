/*
 * Reuses the device list screen unchanged under a separate class name.
 */
package com.zentalix.rock.gdtraffic.activity.supereyes;

import com.zentalix.rock.gdtraffic.activity.gdunicom.GdUnicomDeviceList;

public class HNSupereyeWSYDeviceList extends GdUnicomDeviceList {
}
