// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime;

/** The ids of the messages that a map run adds. */
public interface MessageConstants {
    String NOT_A_NUMBER = "NotANumber";
    String OUT_OF_RANGE = "OutOfRange";
    String TOO_LONG = "TooLong";
    String TOO_SHORT = "TooShort";
    String TOO_FEW_ITERATIONS = "TooFewIterations";
}
