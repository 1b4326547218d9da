/*
 * Holds two version strings, for Android and iOS, as plain text; nothing here parses or compares
 * them, and each stays null until set.
 */
package com.renneno.grimdefender.net.answer;

public class AVersion {
	private String version_android;
	private String version_ios;

	public String getVersion_android() {
		return this.version_android;
	}

	public String getVersion_ios() {
		return this.version_ios;
	}

	public void setVersion_android(String version_android) {
		this.version_android = version_android;
	}

	public void setVersion_ios(String version_ios) {
		this.version_ios = version_ios;
	}
}
