// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime;

import com.contivo.transform.MessageInfo;

/** A message raised while a map runs, with the tags that tell how grave it is. */
public abstract class RuntimeMessageException extends RuntimeException {
    public abstract MessageInfo getInfo();
}
