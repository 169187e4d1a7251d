/*
 * Pairs an AppConfig with its long version in one database node.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

public class VersionedConfig {
	
	public AppConfig roadway;
	public long broccoli;

}
