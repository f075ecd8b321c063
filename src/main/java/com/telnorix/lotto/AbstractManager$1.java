package com.telnorix.lotto;

/**
 * Declares no fields or methods, so instances carry no state.
 */
class AbstractManager$1 {

}
