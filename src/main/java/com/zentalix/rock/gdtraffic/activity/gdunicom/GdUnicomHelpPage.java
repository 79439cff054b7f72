/*
 * Reuses HelpPage unchanged under a separate class name.
 */
package com.zentalix.rock.gdtraffic.activity.gdunicom;

import com.zentalix.rock.gdtraffic.activity.HelpPage;

public class GdUnicomHelpPage extends HelpPage {
}
