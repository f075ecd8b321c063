package com.telnorix.lotto.license;

/**
 * Hook used to update the licensing on shutdown
 */
class LicenseUpdateHook extends Thread {
    private final LicenseManager manager;

    LicenseUpdateHook(LicenseManager manager) {
        this.manager = manager;
    }

    public void run() {
        manager.update();
    }
}
