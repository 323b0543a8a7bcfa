/*
 * Checks three things. InitBean.inflactBean fills a bean from the asset channel.properties and
 * stores the ids in preferences that SdkUtil reads back. Missing properties give a null bean while
 * the passed ids are still stored. SdkUtil keeps the token and user name and produces MD5 hex
 * digests.
 */
package com.melteren.multisdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitBeanTest {
    /**
     * The test application's context, so assets and preferences come from the Robolectric
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theChannelPropertiesFromAssetsFillTheBeanAndThePreferences() {
        Properties properties = SdkUtil.loadAssetProperties(context, "channel.properties");
        // The two id arguments do not reach the bean or the preferences when properties are given;
        // every value asserted below comes from the file.
        InitBean bean = InitBean.inflactBean(context, properties, "unused", "unused");

        assertEquals("10001", bean.getAppid());
        assertEquals("local-app-key", bean.getAppkey());
        assertEquals("10001", bean.getFgAppid());
        assertEquals("local-app-key", bean.getFgAppKey());
        assertEquals("5gwan", bean.getChannel());
        assertEquals("1", bean.getRate());
        assertEquals(0, bean.getUsesdk());
        assertEquals(1, bean.getLandScape());
        assertEquals(1, bean.getIsFixed());
        // No fg.dat in the assets: the default ad key.
        assertEquals("10000", bean.getFgAdKey());
        assertEquals("10001", SdkUtil.getAppid(context));
        assertEquals("local-app-key", SdkUtil.getAk(context));
        assertEquals("10000", SdkUtil.getAdKey(context));
    }

    @Test
    public void withoutPropertiesTheGivenIdsAreKept() {
        assertNull(SdkUtil.loadAssetProperties(context, "none.properties"));
        // Null properties give no bean, but the given id and key are still saved and read back
        // through getAppId and getAppKey. The ad key falls back to 10000 here too.
        assertNull(InitBean.inflactBean(context, null, "20002", "key2"));
        assertEquals("20002", SdkUtil.getAppId(context));
        assertEquals("key2", SdkUtil.getAppKey(context));
        assertEquals("10000", SdkUtil.getAdKey(context));
    }

    @Test
    public void sdkUtilKeepsTheUserAndDigests() {
        SdkUtil.saveToken(context, "t1");
        SdkUtil.saveUsername(context, "u1");
        assertEquals("t1", SdkUtil.getToken(context));
        assertEquals("u1", SdkUtil.getUsername(context));
        // The well-known lowercase hex MD5 of "abc"; digest must give the same string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SdkUtil.md5("abc"));
        assertEquals(SdkUtil.md5("abc"), SdkUtil.digest("abc"));
    }
}
