/*
 * Reuses HelpPage unchanged under a separate class name.
 */
package com.zentalix.rock.gdtraffic.activity.supereyes;

import com.zentalix.rock.gdtraffic.activity.HelpPage;

public class HNSupereyeWSYHelpPage extends HelpPage {
}
