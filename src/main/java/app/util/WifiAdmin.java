/*
 * Wraps WifiManager to join a network by SSID and password, scan nearby networks and report the
 * connection. The constructor captures the manager and the connection info once, so
 * getConnectedSsid reflects construction time. scan fills the SSID-to-capabilities map that
 * getSecurityType reads, so security lookups need a prior scan. connect reuses a matching saved
 * configuration and otherwise builds one through createConfiguration.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理WIFI工具
 */
public class WifiAdmin {
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	private List<ScanResult> scanResults = null;
	/**
	 * Maps each SSID from the latest scan to its capability string. When several access points
	 * share an SSID, the last one seen is kept.
	 */
	private Map<String,String> ssidCapabilities = new HashMap<>();
	private List<WifiConfiguration> configuredNetworks;

	/**
	 * 构造方法
	 */
	public WifiAdmin(Context context) {
		// A null application context leaves wifiManager and wifiInfo unset.
		Context appContext = context.getApplicationContext();
		if (appContext==null){
			return;
		}
		this.wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		this.wifiInfo = this.wifiManager.getConnectionInfo();
	}

	/**
	 * 检查特定WIFI的网络配置是否存在
	 * @param targetSsid 检查的WIFI的名称
	 * @return 返回网络配置。有可能为null，如果没有找到该网络的配置
	 */
	private WifiConfiguration findConfiguredNetwork(String targetSsid) {
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		WifiConfiguration config = null;
		if (existingConfigs != null && existingConfigs.size() > 0) {
			for (WifiConfiguration wifiConfig : existingConfigs) {
				// Saved configurations hold the SSID wrapped in double quotes, so the target is
				// quoted before comparing, and the first match wins.
				if (wifiConfig.SSID.equals("\"" + targetSsid + "\"")) {
					config = wifiConfig;
					break;
				}
			}
		}
		return config;
	}

	/**
	 * 连接特定的WIFI
	 * @param ssid WIFI的名称
	 * @param password WIFI的密码
	 * @param securityType WIFI的加密方式
	 * @return 连接结果。成功则返回true，否则为false
	 */
	public boolean connect(String ssid, String password, int securityType) {
		boolean connected = false;
		// 0: 无效的加密方式
		if (securityType == 0) {
			return false;
		}

		// Polls in 100 ms steps while Wi-Fi is still turning on, ignoring interrupts.
		while (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			try {
				Thread.currentThread().sleep(100);
			} catch (InterruptedException ie) {
			}
		}
		WifiConfiguration config = this.findConfiguredNetwork(ssid);
		if (config != null) {
			LogUtils.info("WifiAdmin", "WifiConfiguration " + config.toString());
			// A saved network that fails to enable is removed, so the code below adds a fresh
			// configuration with the given password.
			connected = this.enableConfiguration(config);
			if (connected) {
				return true;
			} else {
				this.wifiManager.removeNetwork(config.networkId);
			}
		}
		config = this.createConfiguration(ssid, password, securityType);
		if (config == null) {
			return false;
		} else {
			wifiManager.disconnect();
			// addNetwork returns the new network id, or -1 on failure, and enableNetwork receives
			// that id as is.
			int netID = wifiManager.addNetwork(config);
			connected = wifiManager.enableNetwork(netID, true);
			LogUtils.info("WifiAdmin", "Connect " + " SSID " + ssid + " Result " + connected);
			return connected;
		}
	}

	/**
	 * 构造要连接的WIFI网络配置
	 * @param ssid WIFI的名称
	 * @param password WIFI的密码
	 * @param securityType WIFI的加密方式。0-3有效（无效、无加密、WEP、WPA/WAPI）
	 * @return 返回构造的网络配置；如果加密方式无效，则为null
	 */
	public WifiConfiguration createConfiguration(String ssid, String password, int securityType) {
		WifiConfiguration newConfig = new WifiConfiguration();
		// The bit sets are cleared first so that only the chosen security type's key management
		// and ciphers are set.
		newConfig.allowedAuthAlgorithms.clear();
		newConfig.allowedGroupCiphers.clear();
		newConfig.allowedKeyManagement.clear();
		newConfig.allowedPairwiseCiphers.clear();
		newConfig.allowedProtocols.clear();
		newConfig.SSID = "\"" + ssid + "\"";

		if (securityType == 1) { // 无加密
			newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (securityType == 2) { // 加密方式WEP
			// The WEP branch stores the password as a quoted key in wepKeys[0].
			newConfig.wepKeys[0] = "\"" + password + "\"";

			// WEP networks are marked hidden and allowed shared-key authentication with WEP, TKIP
			// and CCMP group ciphers, transmitting with key 0.
			newConfig.hiddenSSID = true;
			newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			newConfig.wepTxKeyIndex = 0;
		} else if (securityType == 3) { // 加密方式WPA/WAPI
			newConfig.preSharedKey = "\"" + password + "\"";
			newConfig.hiddenSSID = false;
			newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			newConfig.status = WifiConfiguration.Status.ENABLED;
		} else {
			return null;
		}

		return newConfig;
	}

	/**
	 * 停用所有已配置的WIFI连接，启用指定的配置
	 * @param configuration 指定的WIFI连接配置
	 * @return 成功则返回true，否则为false
	 */
	public boolean enableConfiguration(WifiConfiguration configuration) {
		// Enabling with true also asks the system to disable the other networks, so only the
		// chosen one stays active.
		List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
		// disable every wifi configuration.
		for (WifiConfiguration config : configuredNetworks) {
				this.wifiManager.disableNetwork(config.networkId);
		}
		wifiManager.disconnect();
		return wifiManager.enableNetwork(configuration.networkId, true);
	}

	/**
	 * 检查当前连接的特定WIFI是否需要密码
	 * @param targetSsid WIFI名称；为空时检查当前连接的WIFI
	 * @return 需要密码或未找到当前连接则返回true，无加密或出错则为false
	 */
	public boolean isOpenNetwork(String targetSsid){
		// Only the saved network whose status is CURRENT is checked, with surrounding quotes
		// stripped from its SSID, and a non-empty target must match that name ignoring case. The
		// result is true when that network's key management is not NONE, true when nothing
		// matches, and false on any exception.
		try{
			List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
			if (existingConfigs != null && existingConfigs.size() > 0) {
				for (WifiConfiguration wifiConfig : existingConfigs) {
					if (wifiConfig != null && wifiConfig.status == WifiConfiguration.Status.CURRENT ){
						String ssid = null;
						if (!TextUtils.isEmpty(wifiConfig.SSID)){
							ssid = wifiConfig.SSID;
							if (ssid.startsWith("\"") && wifiConfig.SSID.endsWith("\"")){
								ssid = wifiConfig.SSID.substring(1,wifiConfig.SSID.length()-1);
							}
						}
						if (!TextUtils.isEmpty(targetSsid) && !targetSsid.equalsIgnoreCase(ssid))
							continue;
						return !wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 获取当前WIFI的名称
	 * @return WIFI名称
	 */
	public String getCurrentSsid(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext==null){
			return null;
		}
		if (wifiManager == null) {
			wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		// Values longer than three characters lose their first and last characters to drop the
		// quotes that WifiInfo normally adds. Shorter values come back untouched.
		if (info.getSSID().length() > 3)
			return info.getSSID().substring(1, info.getSSID().length() - 1);
		else
			return info.getSSID();
	}

	/**
	 * 根据上一次扫描结果获取特定WIFI的加密方式
	 * @return 0-无效、1-无加密、2-WEP、3-WPA/WPS
	 */
	public int getSecurityType(String cssid){
		// Returns 0 for SSIDs absent from the last scan. A WPA or WPS mention outranks WEP and
		// anything else counts as open, so "[wpa2-psk-ccmp][ess]" gives 3.
		String security;
		try{
			if (ssidCapabilities.get(cssid)==null)
				return 0;
			security = ssidCapabilities.get(cssid).toLowerCase();
		}catch (Exception e){
			return 0;
		}
		boolean wpa = security.contains("wpa");
		boolean wps = security.contains("wps");
		boolean wep = security.contains("wep");

		if (wpa || wps){
			return 3;
		}else if (wep){
			return 2;
		}
		return 1;
	}

	/**
	 * 检查当前是否已连接WIFI
	 * @param context
	 * @return 是则返回true，否则为false
	 */
	public boolean isWifiConnected(Context context) {
		// Only the CONNECTED state counts; connecting or suspended states give false.
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo.State wifi = wifiNetworkInfo.getState();
		if (android.net.NetworkInfo.State.CONNECTED == wifi) {
			return true;
		}
		return false;
	}

	/**
	 * 扫描周边存在的WIFI
	 */
	public void scan() {
		// Waits a fixed two seconds after requesting a scan, then reads whatever results the
		// system holds, which may still be from an earlier scan.
		boolean result = this.wifiManager.startScan();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		LogUtils.info("WifiAdmin", "startScan result:" + result);

		//得到扫描结果
		if (scanResults!=null)
			this.scanResults.clear();
		if (ssidCapabilities!=null)
			this.ssidCapabilities.clear();
		// The capability map was emptied above and is rebuilt from these results, so
		// getSecurityType only knows SSIDs from this scan.
		scanResults = this.wifiManager.getScanResults();
		configuredNetworks = this.wifiManager.getConfiguredNetworks();
		if (scanResults != null) {
			LogUtils.info("WifiAdmin", "startScan result:" + scanResults.size());

			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult sr = this.scanResults.get(i);
				ssidCapabilities.put(sr.SSID,sr.capabilities);
				LogUtils.info("WifiAdmin", "startScan result[" + i + "]" + sr.SSID + "," + sr.BSSID);
			}
			LogUtils.info("WifiAdmin", "startScan result end.");
		} else {
			LogUtils.info("WifiAdmin", "startScan result is null.");
		}
	}

	/**
	 * 返回WIFI名称
	 * @return WIFI名称
	 */
	public String getConnectedSsid(){
		// Reads the info captured in the constructor rather than making a fresh query, without the
		// quote stripping that getCurrentSsid applies.
		return wifiInfo.getSSID();
	}

	/**
	 * 返回前一次扫描的WIFI结果列表
	 * @return WIFI列表
	 */
	public List<ScanResult> getScanResults() {
		return scanResults;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}
}
