package com.valvinor.texas.manager;

import com.valvinor.texas.interfaces.SDKInterface;

/**
 * Holds the channel's SDKInterface, which MainActivity registers and AppActivity uses.
 */
public class SDKInterfaceManager {

	private static SDKInterface interfaceImpl;

	public static void setInterfaceImpl(SDKInterface impl) {
		interfaceImpl = impl;
	}

	public static SDKInterface getInterfaceImpl() {
		return interfaceImpl;
	}
}
