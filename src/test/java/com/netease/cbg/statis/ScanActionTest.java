/*
 * Checks that a copy of the shared ScanAction.recoHome template keeps its name, a position
 * parameter and a tag after it is put in an Intent, written to a Parcel and read back. It also
 * checks that the shared guessLike template throws IllegalStateException when asked to change.
 */
package com.netease.cbg.statis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanActionTest {
    @Test
    public void aCopyCarriesItsListPositionThroughAnIntent() {
        // copy() comes first so that withPosition changes the copy; the last assertion checks that
        // the template gained no pos key.
        ScanAction action = ScanAction.recoHome.copy().withPosition(5).withTag("hot");
        Intent intent = new Intent().putExtra("key_scan_action", action);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is rewound to 0 because writing left it at the end of the data.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader the extras read from the parcel could not resolve the
        // ScanAction class.
        delivered.setExtrasClassLoader(ScanAction.class.getClassLoader());

        ScanAction received = delivered.getParcelableExtra("key_scan_action");
        assertEquals("reco_home", received.getName());
        // The position is kept as a string parameter under pos, so 5 reads back as "5".
        assertEquals("5", received.getParams().get("pos"));
        assertEquals("hot", received.getTag());
        assertFalse(ScanAction.recoHome.getParams().containsKey("pos"));
    }

    @Test
    public void theSharedTemplateRefusesChanges() {
        try {
            ScanAction.guessLike.withPosition(1);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
