/*
 * Supplies the Texas Cash 5 name and CSV export address, with the given rules, to the LotteryTexas
 * constructor.
 */
package com.telnorix.lotto;

/**
 * TexasCash is a thin wrapper class
 */
public class TexasCash extends LotteryTexas {
	public static final String NAME = "Texas Cash 5";
	public static final String DATABASE_URL = "http://www.txlottery.org/ExportFile/cash.csv";

	public TexasCash(GameRules gr) {
		super(NAME, gr, DATABASE_URL);
	}
}
