/*
 * Carries the server's latest version code, name, upgrade flag and file path; being Serializable,
 * it can be passed between components, for example in Intent extras.
 */
package com.veldanix.imanager.model;

import java.io.Serializable;

/**
 * 服务器上的最新版本信息
 */
public class AppVersion implements Serializable {

	private static final long serialVersionUID = 1L;
	private String VersionCode;
	private String VersionName;
	/**
	 * "0" 可选升级，其他为强制升级
	 */
	private String IsForcedUpdate;
	private String FilePath;

	public String getVersionCode() {
		return VersionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getIsForcedUpdate() {
		return IsForcedUpdate;
	}

	public String getFilePath() {
		return FilePath;
	}
}
