/*
 * Gives LotteryConnecticut a fixed game name and the caller's GameRules.
 */
package com.telnorix.lotto;

public class ConnecticutCash extends LotteryConnecticut {
	public ConnecticutCash(GameRules gameRules) {
		super("Connecticut Cash 5", gameRules);
	}
}
