/*
 * Turns one object into bytes on a stream and back with Java object streams. Failure is reported
 * as null or false instead of an exception, and neither method closes the stream; DiskCache does
 * that.
 */
package com.alrolix.http.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Writes cached answers to disk with Java serialization and reads them back.
 */
public class SerializableDiskConverter {

    public Object load(InputStream source) {
        try {
            return new ObjectInputStream(source).readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    public boolean writer(OutputStream sink, Object data) {
        // Checked before any stream header is written, so a refusal leaves an empty file for
        // DiskCache to delete.
        if (!(data instanceof Serializable)) {
            return false;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            // Pushes buffered bytes into the sink before the caller closes it.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
