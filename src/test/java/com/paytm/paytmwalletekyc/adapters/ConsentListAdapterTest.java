/*
 * Checks how the consent adapter records ticks. Each row's box records its position in the shared
 * TnCListBean. Consent counts as given only when every row is ticked. A reused row view shows the
 * state of its new position rather than its old one.
 */
package com.paytm.paytmwalletekyc.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.TnCListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConsentListAdapterTest {

    @Test
    public void rowBoxesTickTheirTnCAndConsentNeedsEveryOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(ctx);
        TnCListBean bean = new TnCListBean();
        // The adapter writes tick changes into this bean, and the test reads every effect back
        // through it.
        ConsentListAdapter adapter = new ConsentListAdapter(ctx, Arrays.asList("T1", "T2"), bean);
        CheckBox box0 = (CheckBox) adapter.getView(0, null, parent).findViewById(R.id.custom_consent_chk_box);
        android.view.View row1 = adapter.getView(1, null, parent);
        assertEquals("T2", ((TextView) row1.findViewById(R.id.custom_consent_txtView)).getText().toString());
        CheckBox box1 = (CheckBox) row1.findViewById(R.id.custom_consent_chk_box);

        box1.setChecked(true);
        // One box ticked out of two is not enough for consent.
        assertFalse(bean.isConsentChecked());
        box0.setChecked(true);
        assertTrue(bean.isConsentChecked());
        box1.setChecked(false);
        // Unticking a box removes that row's index, which leaves only position 0.
        assertEquals(Arrays.asList(0), bean.getIsCheckedList());
        assertFalse(bean.isConsentChecked());
        // A recycled row shows the state of the row it now holds.
        assertFalse(((CheckBox) adapter.getView(1, box0.getRootView(), parent)
                .findViewById(R.id.custom_consent_chk_box)).isChecked());
        // Setting the reused box to position 1's unticked state must not reach the bean through
        // the old row's listener. If it did, position 0 would be dropped from the list.
        assertEquals(Arrays.asList(0), bean.getIsCheckedList());
    }
}
