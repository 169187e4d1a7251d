package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

public class reps {

	
	long thresholdA, extraA, thresholdB, forgedA, forgedB, forgedC;
	String actionA, actionB;
	
	public reps(String source){
		
		String toFind = ",";
		String[] tokens;
		
		tokens = source.split(toFind);
		
		if(tokens.length > 7){

			if(isNumeric(tokens[0].replace(" ", "")) &&
					isNumeric(tokens[1].replace(" ", "")) &&
					isNumeric(tokens[2].replace(" ", "")) &&
					isNumeric(tokens[3].replace(" ", "")) &&
					isNumeric(tokens[4].replace(" ", "")) &&
					isNumeric(tokens[5].replace(" ", ""))){
				
				
				thresholdA = Long.parseLong(tokens[0].replace(" ", ""));
				extraA = Long.parseLong(tokens[1].replace(" ", ""));
				thresholdB = Long.parseLong(tokens[2].replace(" ", ""));
				forgedA = Long.parseLong(tokens[3].replace(" ", ""));
				
				forgedB = Long.parseLong(tokens[4].replace(" ", ""));
				if(forgedB < 1) forgedB = 1;
				
				forgedC = Long.parseLong(tokens[5].replace(" ", ""));
				actionA = tokens[6].replace(" ", "").toLowerCase();
				
				actionB = tokens[7].replace(" ", "");
				
				
			}else{
				
				thresholdA = 0;
				extraA = 0;
				thresholdB = 0;
				forgedA = 0;
				forgedB = 0;
				forgedC = 0;
				actionA = "";
				actionB = "";
				
			}
			
		}
		else{
			
			thresholdA = 0;
			extraA = 0;
			thresholdB = 0;
			forgedA = 0;
			forgedB = 0;
			forgedC = 0;
			actionA = "";
			actionB = "";
			
		}

		
	}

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
