/*
 * Public long and string settings that Gson turns into and out of JSON, held by VersionedConfig.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

public class AppConfig {

	public long siddhartha, petitioner, induction, hooded, terre;
	public String swift, readily, damage, curse;
	
	public String aids31, aids32;
	
	public String aids41, aids42;
		
	
	public String aids11, aids12;
	public String aids21, aids22;
	
	

}
