/*
 * Tests that the side menu's licence entry opens LicenseActivity, and that both its back button
 * and system back start home and close the licence screen.
 */
package com.samsung.knoxkm.ui;

import com.samsung.knoxkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.samsung.knoxkm.ui.Screens.click;
import static com.samsung.knoxkm.ui.Screens.handedOn;
import static com.samsung.knoxkm.ui.Screens.open;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    @Test
    public void licenseItemOpensThePageAndBackReturnsHome() {
        MainActivity home = open(MainActivity.class);
        click(home, R.id.sm_license);
        // The licence screen is opened with the same intent home produced.
        LicenseActivity license = open(LicenseActivity.class, handedOn(home, LicenseActivity.class));
        click(license, R.id.btn_back);
        handedOn(license, MainActivity.class);

        // Opened here without going through home, which shows that back leads home in either case.
        license = open(LicenseActivity.class);
        license.onBackPressed();
        handedOn(license, MainActivity.class);
    }
}
