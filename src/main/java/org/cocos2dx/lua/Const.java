/*
 * Holds LOGTAG, the log tag string texas, for shared use.
 */
package org.cocos2dx.lua;

public class Const {
	public final static String LOGTAG = "texas";
}
