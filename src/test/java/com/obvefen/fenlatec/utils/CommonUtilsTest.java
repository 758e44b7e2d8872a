/*
 * Covers CommonUtils' double-back exit check and its contact and full-width helpers under
 * Robolectric.
 */
package com.obvefen.fenlatec.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.obvefen.fenlatec.Device;
import com.obvefen.fenlatec.beans.ContactInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void backTwiceWithinTheWindowExitsTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting a minute ahead of the clock keeps the first press from falling inside the
        // window of any earlier press.
        long now = System.currentTimeMillis() + 60000;
        // The first press only shows the toast. A press 2500 ms later is outside the 2000 ms
        // window, so it again only warns. 500 ms after that is inside the window, so it exits by
        // starting an activity with exitApp set to true.
        assertFalse(CommonUtils.canClickExit(activity, now, 2000, "再按一次退出程序"));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.canClickExit(activity, now + 2500, 2000, "再按一次退出程序"));
        assertTrue(CommonUtils.canClickExit(activity, now + 3000, 2000, "再按一次退出程序"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("exitApp", false));
    }

    @Test
    public void contactsAreReadFromThePhoneAndFullWidthTextIsNarrowed() {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Device.setUp and the granted READ_CONTACTS permission let initContactInfos read the
        // first phone contact.
        List<ContactInfoBean> contacts = CommonUtils.initContactInfos(app);
        assertEquals("张伟", contacts.get(0).name);
        assertEquals("13800138000", contacts.get(0).telNum);
        // ToDBC turns the ideographic space and the full-width digits into their ASCII forms.
        assertEquals("王芳 010", CommonUtils.ToDBC("王芳　０１０"));
    }
}
