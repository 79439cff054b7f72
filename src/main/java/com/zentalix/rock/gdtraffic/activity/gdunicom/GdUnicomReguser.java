/*
 * Reuses the Reguser screen unchanged under a separate class name.
 */
package com.zentalix.rock.gdtraffic.activity.gdunicom;

import com.zentalix.rock.gdtraffic.activity.Reguser;

public class GdUnicomReguser extends Reguser {
}
