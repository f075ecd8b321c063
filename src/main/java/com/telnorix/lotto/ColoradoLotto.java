/*
 * Passes LotteryUsa the NAME constant, this game's yearly results page and the GameRules supplied
 * by the caller.
 */
package com.telnorix.lotto;

public class ColoradoLotto extends LotteryUsa {
	public static final String NAME = "Colorado Lotto";
	public static final String DATABASE_URL = "http://www.lotteryusa.com/lottery/CO/CO642_year.html";

	public ColoradoLotto(GameRules gameRules) {
		super(ColoradoLotto.NAME, gameRules, ColoradoLotto.DATABASE_URL);
	}
}
