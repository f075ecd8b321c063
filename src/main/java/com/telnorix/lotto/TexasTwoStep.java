/*
 * Supplies the Texas Two Step name and CSV export address, with the given rules, to the
 * LotteryTexas constructor.
 */
package com.telnorix.lotto;

/**
 * TexasTwoStep is a thin wrapper class
 */
public class TexasTwoStep extends LotteryTexas {
	public static final String NAME = "Texas Two Step";
	public static final String DATABASE_URL = "http://www.txlottery.org/ExportFile/twostep.csv";

	public TexasTwoStep(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
