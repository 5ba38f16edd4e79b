package com.garlelio.texas.ali;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
