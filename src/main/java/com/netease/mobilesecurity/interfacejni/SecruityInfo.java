/*
 * Exposes device security data from the SecInfoProvider held by SecurityCore through thin
 * wrappers. Each wrapper returns an empty string when no provider was obtained. Otherwise it calls
 * the provider while holding the SecruityInfo.class lock that SecretTransfer also takes, so these
 * calls never overlap each other or signing. The overloads differ only in which provider arguments
 * they fill with defaults: zero coordinates and an empty type string.
 */
package com.netease.mobilesecurity.interfacejni;

import android.content.Context;

import com.netease.mobilesecurity.c.SecurityCore;
import com.netease.mobilesecurity.c.e.SecInfoProvider;

public class SecruityInfo {
	SecurityCore	secCore 	= null;
    SecInfoProvider infoProvider= null;
    public SecruityInfo(Context context) {
    	
    	secCore = SecurityCore.getInstance(context);
    	if (secCore != null)
    		infoProvider = secCore.getSecInfoProvider();
    }

    /**
     * The int goes into the provider's fourth argument, the same slot the four-argument overload
     * fills with its wait value, while the type string is left empty.
     */
    public String getSecInfo(double longtitude, double latitude, int type) {
    	String ret = "";
		if (infoProvider != null) {
			synchronized(SecruityInfo.class) {
				ret = infoProvider.getSecInfo(longtitude, latitude, "", type);
			}
		} 
		return ret;
    }
    
    public String getSecInfo(double longtitude, double latitude, String type, int timeToWAit) {
    	String ret = "";
		if (infoProvider != null) {
			synchronized(SecruityInfo.class) {
				ret = infoProvider.getSecInfo(longtitude, latitude, type, timeToWAit);
			}
		}
		return ret;
    }
    
    public String getSecInfo(String type, int timeToWait) {
    	String ret = "";
		if (infoProvider != null) {
			synchronized(SecruityInfo.class) {
				ret = infoProvider.getSecInfo(0, 0, type, timeToWait);
			} 
		}
		return ret;
    }

    public String getSecInfo(int type) {
    	String ret = "";
		if (infoProvider != null) {
			synchronized(SecruityInfo.class) {
				ret = infoProvider.getSecInfo(0, 0, "", type);
			} 
		}
		return ret;
    }

    public String getUUID(int version) {
    	String ret = "";
		if (infoProvider != null) {
			synchronized(SecruityInfo.class) {
				ret = infoProvider.getUUID(version);
			} 
		}
		return ret;
    }

	public String getSigHash() {
    	String ret = "";
		if (infoProvider != null) {
			synchronized(SecruityInfo.class) {
				ret = infoProvider.getSigHash();
			} 
		}
		return ret;
    }
}
