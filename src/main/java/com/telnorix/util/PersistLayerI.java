package com.telnorix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Storage of named files, backed by local files or by JNLP persistence.
 */
public interface PersistLayerI {

    /** @return the stream of the named file; FileNotFoundException if there is none */
    public InputStream getInputStream(String name) throws IOException;

    /** @return a reader of the named file; FileNotFoundException if there is none */
    public Reader getReader(String name) throws IOException;

    /** @return a stream that replaces the named file */
    public OutputStream getOutputStream(String name) throws IOException;

    /** @return a writer that replaces the named file */
    public Writer getWriter(String name) throws IOException;
}
