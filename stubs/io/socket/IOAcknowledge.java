/* Stand-in for IOAcknowledge of the old socket.io Java client (io.socket), which no registry
   serves: the answer handle of a message whose sender asked for an acknowledgement. */
package io.socket;

public interface IOAcknowledge {

    void ack(Object... args);
}
