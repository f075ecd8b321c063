/*
 * Passes GAME_CLASSIC_LOTTO as the game name to LotteryConnecticut, together with the caller's
 * GameRules.
 */
package com.telnorix.lotto;

public class ConnecticutLotto extends LotteryConnecticut {
	public static final String GAME_CLASSIC_LOTTO = "Connecticut Classic Lotto";

	public ConnecticutLotto(GameRules gameRules) {
		super(ConnecticutLotto.GAME_CLASSIC_LOTTO, gameRules);
	}
}
