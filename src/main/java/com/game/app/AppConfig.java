/*
 * Holds app-wide settings in static fields and fills them at startup. loadConfig reads the device
 * id and line number from TelephonyManager. It then parses the config.xml asset and copies the
 * attributes of its first sp_config element into the sp fields, passing a non-empty sp_sev_url on
 * to NetworkConfig. A parse failure is printed and swallowed, and once the asset stream is open it
 * is closed in every case.
 */
package com.game.app;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import engine.core.net.NetworkConfig;

public abstract class AppConfig {
    /**
     * Fixed design dimensions of 800 by 480; loadConfig never changes them.
     */
    public static short designWidth = 800;
    public static short designHeight = 480;
    public static byte designScale = 50;

    /**
     * Both are read from TelephonyManager before the asset is opened, so they are set even when
     * config.xml is missing.
     */
    public static String phoneNumber;
    public static String deviceId;
    /**
     * A missing attribute yields the empty string from DOM getAttribute. A field stays null if
     * parsing fails before it is assigned.
     */
    public static String spName;
    public static String spUrl;
    public static String spId;
    public static String spDialog;
    public static String spSevUrl;

    public static void loadConfig(Activity activity) {
        final TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        phoneNumber = telephonyManager.getLine1Number();

        InputStream in = Assets.open("config.xml");
        // No config asset: returns with the sp fields untouched.
        if (in == null) return;
        try {
            final DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            final Document dom = db.parse(in);
            final Element root = dom.getDocumentElement();
            final NodeList ld = root.getElementsByTagName("sp_config");
            if (ld != null) {
                // Only the first sp_config below the root is read. With none, item(0) is null and
                // the resulting exception lands in the catch below.
                final Element sp_config = (Element) ld.item(0);
                spName = sp_config.getAttribute("sp_name");
                spId = sp_config.getAttribute("sp_id");
                spUrl = sp_config.getAttribute("sp_url");
                spDialog = sp_config.getAttribute("sp_dialog");
                spSevUrl = sp_config.getAttribute("sp_sev_url");
                // An empty sp_sev_url leaves NetworkConfig as it was.
                if (spSevUrl != null && spSevUrl.length() > 0) {
                    NetworkConfig.getInstance().setSevUrl(spSevUrl);
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
