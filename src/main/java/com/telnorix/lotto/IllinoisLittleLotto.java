/*
 * Passes its NAME, a second label and the rules to LotteryIllinois.
 */
package com.telnorix.lotto;

public class IllinoisLittleLotto extends LotteryIllinois {
    public static final String NAME = "Illinois Little Lotto";
    
    public IllinoisLittleLotto(GameRules rules) {
        super(NAME, "Little Lotto", rules);
    }
}
