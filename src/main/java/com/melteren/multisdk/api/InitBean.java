/*
 * Holds a game's SDK configuration as public fields with getters and setters, filled from a
 * Properties source. The static factory inflactBean reads each property key, decodes the key-like
 * values through ZipCodec, and also writes the resulting identifiers into the SdkUtil preference
 * store, so later SdkUtil reads see them. When no properties are given it builds no bean and
 * stores only the identifiers the caller passed in.
 */
package com.melteren.multisdk.api;

import android.content.Context;

import com.melteren.multisdk.zip.ZipCodec;

import java.util.Properties;

public class InitBean {
	//本游戏相关
	public String merchantId;
	public String serverSeqNum;
	public String gameId;
	public String serverId;
	//汇率
	public String rate;
	public String gameName;
	public String channel;
	//是否横屏 1为true，默认false
	public int landScape;
	/**
	 * Defaults to 1 when the isFixed property is absent, unlike the other int flags, which default
	 * to 0.
	 */
	public int isFixed;
	public int usesdk=0;
	public int getLandScape() {
		return landScape;
	}

	public void setLandScape(int landScape) {
		this.landScape = landScape;
	}
	public String fgAppid="";
	public String fgAdKey="";
	public String fgAppKey="";
	public String appid="";
	public String appkey="";
	public int debug;
	

	/**
	 * Returns null when pps is null, after saving fgappid, fgAppkey and the ad key 10000 to
	 * preferences. Numeric keys go through Integer.parseInt, so a present but non-numeric value
	 * such as usesdk=yes throws NumberFormatException out of this method. A bad isFixed or debug
	 * value throws only after the three preference writes have already happened.
	 */
	public static InitBean inflactBean(Context context,Properties pps,String fgappid,String fgAppkey){
		InitBean bean=null;
		if(pps!=null){
			bean=new InitBean();
			if(pps.getProperty("usesdk")==null){
				bean.setUsesdk(0);
			}else{
				bean.setUsesdk(Integer.parseInt(pps.getProperty("usesdk")));	
			}
			// A missing appid or appkey becomes an empty string rather than null; present values
			// are decoded before storing.
			bean.setAppid(pps.getProperty("appid")!=null?ZipCodec.unzipDecode( pps.getProperty("appid")):"");
			bean.setAppkey(pps.getProperty("appkey")!=null?ZipCodec.unzipDecode( pps.getProperty("appkey")):"");
			bean.setMerchantId(pps.getProperty("merchantId"));
			bean.setServerSeqNum(pps.getProperty("serverSeqNum"));
			bean.setGameId(pps.getProperty("gameId"));
			bean.setServerId(pps.getProperty("serverId"));
			bean.setRate(pps.getProperty("rate"));
			bean.setGameName(pps.getProperty("gameName"));
			bean.setChannel(pps.getProperty("channel"));
			bean.setLandScape(Integer.parseInt(pps.getProperty("isLandScape")== null? "0" : pps.getProperty("isLandScape")));
			// When fgAppid or fgAppKey is absent, the bean's appid or appkey set above is passed
			// to unzipDecode instead, so those two setters must run before these lines.
			bean.setFgAppid(ZipCodec.unzipDecode(pps.getProperty("fgAppid")!=null?pps.getProperty("fgAppid"):bean.getAppid()));
			bean.setFgAppKey(ZipCodec.unzipDecode(pps.getProperty("fgAppKey")!=null?pps.getProperty("fgAppKey"):bean.getAppkey()));
			// The ad key comes from the fg.dat asset, not from the properties; readFgDat yields
			// 10000 when that asset is missing or blank.
			bean.setFgAdKey(SdkUtil.readFgDat(context));
			// saveAk re-encodes the key with ZipCodec.zipEncode before storing it, and getAk
			// decodes it again on read.
			SdkUtil.saveAppid(context, bean.getFgAppid());
			SdkUtil.saveAk(context, bean.getFgAppKey());
			SdkUtil.saveAdKey(context, bean.getFgAdKey());
			bean.setIsFixed(Integer.parseInt(pps.getProperty("isFixed")== null? "1" : pps.getProperty("isFixed")));
			bean.setDebug(Integer.parseInt(pps.getProperty("debug")== null? "0" : pps.getProperty("debug")));
		}else{
			SdkUtil.saveAppid(context, fgappid);
			SdkUtil.saveAk(context, fgAppkey);
			SdkUtil.saveAdKey(context, "10000");
		}
		
		return bean;
	}
	public String getFgAppid() {
		return fgAppid;
	}
	public void setFgAppid(String fgAppid) {
		this.fgAppid = fgAppid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getServerSeqNum() {
		return serverSeqNum;
	}

	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	
	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getFgAdKey() {
		return fgAdKey;
	}

	public void setFgAdKey(String fgAdKey) {
		this.fgAdKey = fgAdKey;
	}

	public String getFgAppKey() {
		return fgAppKey;
	}

	public void setFgAppKey(String fgAppKey) {
		this.fgAppKey = fgAppKey;
	}

	public int getUsesdk() {
		return usesdk;
	}

	public void setUsesdk(int usesdk) {
		this.usesdk = usesdk;
	}

	public int getIsFixed() {
		return isFixed;
	}

	public void setIsFixed(int isFixed) {
		this.isFixed = isFixed;
	}

	public int getDebug() {
		return debug;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}

	
	
}
