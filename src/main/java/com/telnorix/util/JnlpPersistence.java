package com.telnorix.util;

import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * Stands for the JNLP persistence service. It can only be created when the program runs under Java
 * Web Start.
 */
public class JnlpPersistence {
    /**
     * @throws JnlpException when the persistence service is unavailable (not under Web Start)
     */
    public JnlpPersistence() throws JnlpException {
        try {
            ServiceManager.lookup("javax.jnlp.PersistenceService");
        } catch (UnavailableServiceException e) {
            throw new JnlpException(e.toString());
        }
    }
}
