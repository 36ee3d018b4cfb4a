/* Stand-in for SocketIOException of the old socket.io Java client (io.socket), which no registry
   serves: the error handed to IOCallback.onError for connect and transport failures. */
package io.socket;

public class SocketIOException extends Exception {

    public SocketIOException(String message) {
        super(message);
    }

    public SocketIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
