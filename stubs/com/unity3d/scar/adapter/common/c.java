// Stand-in for Unity's SCAR adapter (not served by any registry): the ads error handler.
package com.unity3d.scar.adapter.common;

public interface c {
    void handleError(a_2 error);
}
