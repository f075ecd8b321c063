package com.telnorix.lotto.gui.actions;

/**
 * Empty class with no members or behaviour.
 */
class WinnersAction$1 {
}
