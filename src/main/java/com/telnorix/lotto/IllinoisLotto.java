/*
 * Passes its NAME, the label "Lotto" and the rules to LotteryIllinois.
 */
package com.telnorix.lotto;

public class IllinoisLotto extends LotteryIllinois {
    public static final String NAME = "Illinois Lotto";

    
    public IllinoisLotto(GameRules rules) {
        super(NAME, "Lotto", rules);
    }
}
