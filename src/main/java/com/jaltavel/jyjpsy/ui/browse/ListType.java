/*
 * Four list kinds, each with a fixed int code from 0 to 3. fromCode maps a code back to its kind
 * and returns null for any other value. toString gives the code as a decimal string, so string
 * concatenation yields "1" rather than "RECOMMEND".
 */
package com.jaltavel.jyjpsy.ui.browse;

public enum ListType {
	SEARCH(0), RECOMMEND(1), NEW_GAME(2), NECESSARY(3);

	private int code;

	private ListType(int code) {
		this.code = code;
	}

	public static ListType fromCode(int code) {
		ListType type = null;
		switch (code) {
		case 0:
			type = SEARCH;
			break;
		case 1:
			type = RECOMMEND;
			break;
		case 2:
			type = NEW_GAME;
			break;
		case 3:
			type = NECESSARY;
			break;
		}
		return type;
	}

	public int getCode() {
		return code;
	}

	public String toString() {
		return Integer.toString(code);
	}
}
