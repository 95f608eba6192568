/*
 * Holds crash-report settings that callers fill in through setters and the reporting code reads
 * back: identity strings, tags, monitoring switches, user key/value parameters, callbacks and a
 * bounded breadcrumb log. String setters other than setVersionSuffix ignore null and keep the ""
 * default. userId, scene and userTag are also cut with StringUtils.truncate. appendTrackLog and
 * getTrackLog both synchronize on this instance around the breadcrumb list, and setBreadcrumbCount
 * limits how many lines it keeps. setDelayTime writes to the BugRptConfig singleton rather than to
 * this object.
 */
package com.netease.nis.bugrpt.user;

import android.content.Context;
import android.os.Process;

import com.netease.nis.bugrpt.util.AppInfoUtils;
import com.netease.nis.bugrpt.util.BugRptConfig;
import com.netease.nis.bugrpt.util.StringUtils;
import com.netease.nis.bugrpt.util.ParamMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class UserStrategy {
	/**
	 * The Context argument is not used; only the parameter map and the breadcrumb list are created
	 * here.
	 */
	public UserStrategy(Context context){
		userDefinedParams=new ParamMap<>();
		trackLogs=new LinkedList<>();
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		if (channel==null)
			return;
		this.channel = channel;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		if (userId==null)
			return;
		// Passed through StringUtils.truncate with a limit of 64.
		this.userId = StringUtils.truncate(userId,64);
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		if (scene==null)
			return;
		this.scene = StringUtils.truncate(scene,48);
	}
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		if (appId==null)
			return;
		this.appId = appId;
	}

	public void setDelayTime(long delayTime){
		// Multiplies by 1000, so 5 becomes 5000 in delayMillis; the value lives on
		// BugRptConfig.getInstance(), not on this instance.
		BugRptConfig.getInstance().delayMillis = 1000*delayTime;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		if (userTag==null)
			return;
		if (this.userTag==null||this.userTag.equals("")){            // 无用户Tag
			this.userTag=userTag;
		}else{                                 								// 有用户Tag
			// Tags accumulate, separated by spaces, and a new tag is skipped when it already
			// appears as a substring. With "vip" stored, adding "ip" changes nothing, while adding
			// "new" gives "vip new".
			if (!this.userTag.contains(userTag)){                              // 尝试加多个用户Tag
				this.userTag=this.userTag + " " + userTag;
			}
		}
		// The 48-character cut comes after joining, so the most recently added tags are the first
		// to be cut off.
		this.userTag=StringUtils.truncate(this.userTag,48);
	}

	public String getTrackLog() {
		StringBuilder result = new StringBuilder();
		// Takes the same lock as appendTrackLog, so the list is not read while lines are added or
		// evicted; each entry already ends in a newline.
		synchronized (this) {
			for (String trackLog:trackLogs)
				result.append(trackLog);
		}
		return result.toString();
	}

	public void appendTrackLog(String log){
		synchronized (this) {
			// log must be non-null because split is called on it; each line of it becomes its own
			// entry.
			for (String str:log.split("\n")){
				let:{
					// break let acts as a continue: empty lines are skipped, and a breadcrumbCount
					// of 0 turns recording off.
					if ( StringUtils.isEmpty(str) || str==null || trackLogs==null || breadcrumbCount<=0){
						break let;
					}
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
					String date = sdf.format(new Date());
					int pid = Process.myPid();
					int tid = Process.myTid();
					StringBuilder tempLog = new StringBuilder();
					tempLog.append(date).append(" ").append(pid).append(" ").append(tid).append(" I bugrpt:").append(StringUtils.truncate(str,200)).append("\n");
					// Evicts the oldest entry once the limit is reached, so the list keeps the
					// newest lines; with the limit at 500, the 501st line drops the first.
					if (trackLogs.size()>=breadcrumbCount){
						trackLogs.removeFirst();
					}
					trackLogs.add(tempLog.toString());
				}
			}
		}
	}

	public boolean isAnrMonitored() {
		return anrMonitored;
	}

	public void setAnrMonitorStatus(boolean monitorStatus){
		anrMonitored = monitorStatus;
	}

    public boolean isNdkCrashMonitored() {
    	return ndkCrashMonitored;
    }
    
    public void setCollectNdkCrash(boolean b){
        ndkCrashMonitored = b;
    }

	public void addUserDefinedParam(String key,String value) {
		// Null keys or values and keys longer than 50 characters are dropped silently.
		if (userDefinedParams==null||key==null||value==null||key.length()>50)
			return;
		// The character class allows letters, digits, underscore and hyphen, so "user_id-2" passes
		// and "user id" (with a space) is rejected.
		if (!key.matches("[a-zA-Z[0-9]_-]+"))
			return;
		value=StringUtils.truncate(value,200);
		userDefinedParams.put(key,value);
	}

    /**
    * get the user define extra infomation
    */
    public JSONObject getUserDefineParam(){
    	JSONObject userDefineParam  = new JSONObject();
        try {
            if(userDefinedParams!=null) {
                // Copies entries in the map's iteration order; an exception is swallowed and the
                // partly filled object is returned.
                for (Map.Entry<String, String> entry:userDefinedParams.entrySet()) {
                    userDefineParam.put(entry.getKey(), entry.getValue());
                }
            }
            }catch(Exception e){
        
        }
        return userDefineParam;

}

	public void setVersionSuffix(String versionSuffix) {
		this.versionSuffix=versionSuffix;
	}

	public String getVersionSuffix() {
		return versionSuffix;
	}
	
	public void setUserUncaughtExceptionCallback(IExceptionCallback callback) {
		// A null argument is ignored, so a registered callback cannot be cleared this way.
		if(callback!=null){
			this.uncaughtCallback = callback;
		}
	}

	public void setNdkCrashCallback(INdkCrashCallback callback) {
		if(callback!=null){
			this.ndkCrashCallback = callback;
		}
	}
	
	public void dealUserUncaughtExceptionCallback(Thread thread, Throwable ex) {
		if(this.uncaughtCallback != null){
			this.uncaughtCallback.uncaughtException(thread, ex);
		}
	}

	public void dealNdkCrashCallback(String crashStack) {
		if(this.ndkCrashCallback != null){
			this.ndkCrashCallback.uncaughtException(crashStack);
		}
	}

	public String getAppVersion(Context context) {
		String version="";
		try {
			StringBuilder sb=new StringBuilder();
			new AppInfoUtils();
			sb.append(AppInfoUtils.getVersionName(context));
			String versionSuffix=getVersionSuffix();
			// Version name "1.2.0" with suffix "beta" gives "1.2.0_beta"; a null or empty suffix
			// leaves the name alone. On an exception the result stays "".
			if (versionSuffix!=null && !versionSuffix.equals("")){
				sb.append("_").append(versionSuffix);
			}
			version=sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public String getAppID(Context context) {
		String appId=getAppId();
		// appId cannot be null here, because it starts as "" and setAppId ignores null. An unset
		// id falls back to AppInfoUtils.getAppId.
		if (appId.equals("")){
			new AppInfoUtils();
			appId=AppInfoUtils.getAppId(context);
		}
		return appId;
	}
	
	private String channel = "";
	private String userId = "";
	private String userTag = "";          //用户tag,最长48
	private String scene = "";
	private String appId = "";
	private String versionSuffix = "";
	private IExceptionCallback uncaughtCallback=null;
	private INdkCrashCallback ndkCrashCallback=null;
	private boolean anrMonitored=true;
	private boolean ndkCrashMonitored = true;
	private boolean startupMonitored=true;
	private Map<String,String> userDefinedParams=null;
	private LinkedList<String> trackLogs=null;
	private int breadcrumbCount = 500;

	public void setBreadcrumbCount(int size){
		// Only lowers the limit: starting from 500, setting 100 works, but a later 200 is ignored
		// because it is not below 100; negative values are ignored.
		if (size>=0 && size<breadcrumbCount){
			breadcrumbCount =size;
		}
	}

	public void setStartupMonitor(boolean monitor){
		this.startupMonitored=monitor;
	}
	public boolean isStartupInfoMonitored(){
		return startupMonitored;
	}


}
