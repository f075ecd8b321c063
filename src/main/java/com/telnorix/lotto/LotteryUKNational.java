/*
 * Configures the UK page parser for the main draw game: a row starts at any "<TR>" tag, and the
 * results of two pages are merged into one set.
 */
package com.telnorix.lotto;

public class LotteryUKNational extends LotteryUK {
    public static final String NAME = "UK National Lottery";
    public static final String WINNING_NUMBERS_DOWNLOAD_URL = "http://www.national-lottery.co.uk/game/history.html";
    public static final String WINNING_NUMBERS_DOWNLOAD_PAST_URL = "http://www.national-lottery.co.uk/game/pre_numorder.html";
    public LotteryUKNational(GameRules rules) {
        super(NAME, rules, "<TR>", new String[] {WINNING_NUMBERS_DOWNLOAD_URL, WINNING_NUMBERS_DOWNLOAD_PAST_URL } );
    }
}
