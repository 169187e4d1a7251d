package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

public class rewarded {
	
	public kularanjan roadway;
	public long broccoli;

}
