/*
 * Concrete activity that adds nothing to SupportActivityBase; all its behaviour is inherited.
 */
package org.lanraro.turbocharge;

import org.lanraro.turbocharge.presentation.ui_component.activity.SupportActivityBase;

public class SupportActivity extends SupportActivityBase {
}
