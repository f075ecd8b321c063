/*
 * Configures the UK page parser so that only rows opening with a top-aligned "<TR" tag count, read
 * from one results page.
 */
package com.telnorix.lotto;

public class LotteryUKThunderball extends LotteryUK {
    public static final String NAME = "UK Thunderball";
    public static final String WINNING_NUMBERS_DOWNLOAD_URL = "http://www.national-lottery.co.uk/thunderball/history_of_results/index.html";
    public LotteryUKThunderball(GameRules rules) {
        super(NAME, rules, "<TR valign=\"top\"", new String[] {WINNING_NUMBERS_DOWNLOAD_URL } );
    }
}
