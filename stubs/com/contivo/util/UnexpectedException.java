// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.util;

public class UnexpectedException extends RuntimeException {
    public UnexpectedException(String message, Object[] arguments) {
        super(message);
    }

    public UnexpectedException(Throwable cause) {
        super(cause);
    }
}
