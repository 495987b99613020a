/*
 * Concrete activity that adds nothing to MainActivityBase; all its behaviour is inherited.
 */
package org.lanraro.turbocharge;

import org.lanraro.turbocharge.presentation.ui_component.activity.MainActivityBase;

public class MainActivity extends MainActivityBase {
}
