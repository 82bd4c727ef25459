// Stand-in for the pjsua2 engine's camera input, which no registry serves: frames handed to it are dropped.
package org.pjsip;

public class PjCamera {
    public static void PushFrame(byte[] data, int length, long userData) {
    }
}
