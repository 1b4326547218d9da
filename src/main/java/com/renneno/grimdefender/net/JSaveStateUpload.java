/*
 * Pairs a JSaveState with the tk string in one object; both fields stay null until their setters
 * run.
 */
package com.renneno.grimdefender.net;

import com.renneno.grimdefender.json.JSaveState;

public class JSaveStateUpload {
	private JSaveState save;
	private String tk;

	public JSaveState getSave() {
		return this.save;
	}

	public String getTk() {
		return this.tk;
	}

	public void setSave(JSaveState save) {
		this.save = save;
	}

	public void setTk(String tk) {
		this.tk = tk;
	}
}
