/*
 * Hands LotteryUsa this game's NAME and results page address, together with the GameRules the
 * caller supplies.
 */
package com.telnorix.lotto;

public class ArizonaPick extends LotteryUsa {
	public static final String NAME = "Arizona The Pick";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/AZ/AZ641_year.html";

	public ArizonaPick(GameRules gameRules) {
		super(ArizonaPick.NAME, gameRules, ArizonaPick.DATABASE_URL);
	}
}
