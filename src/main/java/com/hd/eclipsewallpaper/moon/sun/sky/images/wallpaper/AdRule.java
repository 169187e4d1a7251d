/*
 * Parses a comma-separated rule into six long limits, a lowercase network name and an ad id. A
 * string with fewer than eight fields, or with a non-numeric value among the first six, gives an
 * all-zero rule with empty strings. Spaces are removed from every field before it is checked or
 * stored.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

public class AdRule {

	
	long viewLimit, durationMs, clickLimit, minViews, interval, maxClicks;
	String network, adId;
	
	public AdRule(String source){
		
		String toFind = ",";
		String[] tokens;
		
		tokens = source.split(toFind);
		
		// At least eight tokens are needed; tokens after the eighth are ignored.
		if(tokens.length > 7){

			if(isNumeric(tokens[0].replace(" ", "")) &&
					isNumeric(tokens[1].replace(" ", "")) &&
					isNumeric(tokens[2].replace(" ", "")) &&
					isNumeric(tokens[3].replace(" ", "")) &&
					isNumeric(tokens[4].replace(" ", "")) &&
					isNumeric(tokens[5].replace(" ", ""))){
				
				
				viewLimit = Long.parseLong(tokens[0].replace(" ", ""));
				durationMs = Long.parseLong(tokens[1].replace(" ", ""));
				clickLimit = Long.parseLong(tokens[2].replace(" ", ""));
				minViews = Long.parseLong(tokens[3].replace(" ", ""));
				
				interval = Long.parseLong(tokens[4].replace(" ", ""));
				// A parsed interval below 1, such as 0 or -4, becomes 1; the zero fallback below
				// keeps interval at 0.
				if(interval < 1) interval = 1;
				
				maxClicks = Long.parseLong(tokens[5].replace(" ", ""));
				network = tokens[6].replace(" ", "").toLowerCase();
				
				adId = tokens[7].replace(" ", "");
				
				
			}else{
				
				viewLimit = 0;
				durationMs = 0;
				clickLimit = 0;
				minViews = 0;
				interval = 0;
				maxClicks = 0;
				network = "";
				adId = "";
				
			}
			
		}
		else{
			
			viewLimit = 0;
			durationMs = 0;
			clickLimit = 0;
			minViews = 0;
			interval = 0;
			maxClicks = 0;
			network = "";
			adId = "";
			
		}

		
	}

	/**
	 * Returns true only when Long.parseLong accepts the string, so empty, decimal or out-of-range
	 * values return false.
	 */
	public boolean isNumeric(String string) {
		boolean result = false;
		try {
			Long.parseLong(string);
			result = true;
		} catch (NumberFormatException e) {
			result = false;
		}

		return result;
	}
	
}
