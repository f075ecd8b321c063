package com.telnorix.util;

import javax.jnlp.PersistenceService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * Wraps the JNLP persistence service. It can only be created when the program runs under Java
 * Web Start.
 */
public class JnlpPersistence {
    private final PersistenceService service;

    /**
     * @throws JnlpException when the persistence service is unavailable (not under Web Start)
     */
    public JnlpPersistence() throws JnlpException {
        try {
            service = (PersistenceService) ServiceManager
                    .lookup("javax.jnlp.PersistenceService");
        } catch (UnavailableServiceException e) {
            throw new JnlpException(e.toString());
        }
    }
}
