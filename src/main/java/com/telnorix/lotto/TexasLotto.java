/*
 * Supplies the Texas Lotto name and CSV export address, with the given rules, to the LotteryTexas
 * constructor.
 */
package com.telnorix.lotto;

/**
 * TexasLotto is a thin wrapper class
 */
public class TexasLotto extends LotteryTexas {
	public static final String NAME = "Texas Lotto";
	public static final String DATABASE_URL = "http://www.txlottery.org/ExportFile/lotto.csv";

	public TexasLotto(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
