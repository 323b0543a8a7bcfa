/*
 * Static helpers shared across the SDK: an MD5 hex digest, a small key-value store in the private
 * fg_prefs SharedPreferences file, asset readers, and telephony and Wi-Fi lookups that build a
 * device fingerprint. Each getter returns an empty string when its key was never saved. Only the
 * ak entry is stored ZipCodec-encoded and decoded on read, so it must be written through saveAk.
 * InitBean.inflactBean fills the appid, ak and adkey entries that PayHandler later reads back.
 */
package com.melteren.multisdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.melteren.multisdk.zip.ZipCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkUtil {

	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes; each byte is zero-padded, so
	 * 0x0A becomes 0a rather than a. A null input throws NullPointerException from getBytes.
	 */
	public static String md5(String string) {  
		  byte[] hash;
		  try {
		   hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		  } catch (NoSuchAlgorithmException e) {
		   throw new RuntimeException("Huh, MD5 should be supported?", e);
		  } catch (UnsupportedEncodingException e) {
		   throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		  }
		  StringBuilder hex = new StringBuilder(hash.length * 2);
		  for (byte b : hash) {
		   if ((b & 0xFF) < 0x10) hex.append("0");
		   hex.append(Integer.toHexString(b & 0xFF));
		  }
		  return hex.toString();
	}

	public static String digest(String string) {
		return md5(string);
	}
	
	public static String getToken(Context context){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		String usertoken=prefs.getString("token", "");
		return usertoken;
	}
	
	public static void saveToken(Context context,String token){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		Editor edt = prefs.edit();
		edt.putString("token", token);
		// commit blocks until the write finishes, so a read made right after this call sees the
		// new value; the other save methods follow the same pattern.
		edt.commit();
	}
	
	public static String getAppid(Context context){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		String usertoken=prefs.getString("appid", "");
		return usertoken;
	}
	
	public static String getAppId(Context context){
		return getAppid(context);
	}
	
	public static void saveAppid(Context context,String token){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		Editor edt = prefs.edit();
		edt.putString("appid", token);
		edt.commit();
	}
	
	public static String getUsername(Context context){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		String usertoken=prefs.getString("username", "");
		return usertoken;
	}
	
	public static void saveUsername(Context context,String name){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		Editor edt = prefs.edit();
		edt.putString("username", name);
		edt.commit();
	}
	
	public static String getAk(Context context){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		// Decodes the value that saveAk encoded, so an ak entry written without zipEncode is not
		// returned as it was stored.
		String usertoken=ZipCodec.unzipDecode(prefs.getString("ak", ""));
		return usertoken;
	}
	
	public static String getAppKey(Context context){
		return getAk(context);
	}
	
	public static void saveAk(Context context,String name){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		Editor edt = prefs.edit();
		edt.putString("ak", ZipCodec.zipEncode(name));
		edt.commit();
	}
	
	public static String getAdKey(Context context){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		String usertoken=prefs.getString("adkey", "");
		return usertoken;
	}
	
	public static void saveAdKey(Context context,String token){
		SharedPreferences prefs = context.getSharedPreferences("fg_prefs",Context.MODE_PRIVATE);
		Editor edt = prefs.edit();
		edt.putString("adkey", token);
		edt.commit();
	}

	/**
	 * Returns the trimmed first line of the fg.dat asset. It returns 10000 when the asset cannot
	 * be opened, when it is empty (readLine gives null, which fails on trim and is caught), or
	 * when the line holds only whitespace.
	 */
	public static String readFgDat(Context context){
		String fg="10000";
		try {  
            InputStream in = context.getResources().getAssets().open("fg.dat");  
            InputStreamReader isr = new InputStreamReader(in);  
            BufferedReader br = new BufferedReader(isr); 
            fg = br.readLine();
            br.close();  
            return fg.trim().equals("")?"10000":fg.trim();  
        } catch (Exception e) {
        	return "10000";
        } 
	}

	/**
	 * Returns null rather than an empty Properties when the asset cannot be opened or parsed;
	 * InitBean.inflactBean treats that null as having no configuration.
	 */
	public static Properties loadAssetProperties(Context context, String name) {
		InputStream in;
		Properties pps = null;
		try {
			in = context.getResources().getAssets().open(name);
			pps = new Properties();
	        pps.load(in);
		} catch (IOException e) {
			pps = null;
		}   
        return pps;
	}
	/**
	 * 获取手机设备号
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
        // A null from the system becomes an empty string, so callers can concatenate the result
        // and compare it with equals.
        return telephonyManager.getDeviceId()!=null?telephonyManager.getDeviceId():"";  
	}
	
	/**
	 * 获取SIMSerial号
	 * @param context
	 * @return
	 */
	public static String getSimSerial(Context context){
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
        return telephonyManager.getSimSerialNumber()!=null?telephonyManager.getSimSerialNumber():"";  
	}
	
	/**
	 * 获取SubScriberId号
	 * @param context
	 * @return
	 */
	public static String getSubscriberId(Context context){
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
        return telephonyManager.getSubscriberId()!=null?telephonyManager.getSubscriberId():"";  
	}
	
	/**
	 * 获取除去特殊符号的MacAddress
	 * @param context
	 * @return
	 */
	public static String getCleanMacAddress(Context context){
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Strips ASCII and full-width punctuation and spaces, including the colons in a MAC
		// address, so aa:bb:cc:11:22:33 becomes aabbcc112233.
		Pattern pattern=Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？]");
		Matcher matcher=pattern.matcher(info.getMacAddress()!=null?info.getMacAddress():"");
		return matcher!=null?matcher.replaceAll("").trim():"";
	}
	
	/**
	 * 获取设备指纹
	 * @param context
	 * @return
	 */
	public static String getDeviceFingerprint(Context context){
		// Prefers device ID plus subscriber ID. If the subscriber ID is empty it tries the cleaned
		// MAC address, then the SIM serial. It returns an empty string when all three are empty,
		// even if a device ID exists.
		String deviceId=getDeviceId(context);
		String subscriberId=getSubscriberId(context);
		String fingerprint="";
		//输出结果格式：IMEI+IMSI
		if(!subscriberId.equals("")){
			fingerprint=deviceId+subscriberId;
			return fingerprint;
		}
		String macAddress=getCleanMacAddress(context);
		if(!macAddress.equals("")){
			fingerprint=deviceId+macAddress;
			return fingerprint;
		}
		String simSerial=getSimSerial(context);
		if(!simSerial.equals("")){
			fingerprint=deviceId+simSerial;
			return fingerprint;
		}
		return fingerprint;
	}
	
	
}
