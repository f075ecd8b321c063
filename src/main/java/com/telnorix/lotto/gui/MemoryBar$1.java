package com.telnorix.lotto.gui;

class MemoryBar$1 {
}
