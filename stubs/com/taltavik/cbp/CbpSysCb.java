/* Stand-in for the cbp message bus callback of the viewer SDK (the real bus lives in its native libraries). */
package com.taltavik.cbp;

public interface CbpSysCb {

    int onRecvMsg(CbpMessage msg);
}
